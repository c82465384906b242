package com.fendevel.util;

import com.fendevel.finance.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtil {
	private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * Turns the backslash-u escapes (four hex digits) left in a server message into their characters; other text stays.
	 */
	public static String Unicode2GBK(String text) {
		Matcher matcher = UNICODE_ESCAPE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			char c = (char) Integer.parseInt(matcher.group(1), 16);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The icon of a movie's play type.
	 */
	public static int getMovieType(int type) {
		switch (type) {
		case 1:
			return R.drawable.movie_type_1;
		case 2:
			return R.drawable.movie_type_2;
		case 3:
			return R.drawable.movie_type_3;
		default:
			return R.drawable.movie_type_other;
		}
	}
}
