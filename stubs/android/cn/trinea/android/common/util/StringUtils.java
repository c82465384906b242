/*
 * Stand-in for the StringUtils of the cn.trinea Android common library, which no registry serves:
 * only the members this app calls, written from its callers.
 */
package cn.trinea.android.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

	/**
	 * The MD5 digest of str in lower-case hex.
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isMobile(String str) {
		return str != null && str.matches("1\\d{10}");
	}
}
