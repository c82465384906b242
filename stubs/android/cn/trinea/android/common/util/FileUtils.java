/*
 * Stand-in for the FileUtils of the cn.trinea Android common library, which no registry serves:
 * only the members this app calls, written from its callers.
 */
package cn.trinea.android.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

	public static boolean isFileExist(String filePath) {
		return new File(filePath).isFile();
	}

	/**
	 * The file's lines joined by line breaks, or null when there is no such file.
	 */
	public static StringBuilder readFile(String filePath, String charsetName) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(file), charsetName))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (content.length() > 0) {
					content.append("\r\n");
				}
				content.append(line);
			}
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		}
		return content;
	}

	/**
	 * Writes content to the file, making its parent folders; false when content is empty.
	 */
	public static boolean writeFile(String filePath, String content, boolean append) {
		if (content == null || content.isEmpty()) {
			return false;
		}
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
			writer.write(content);
			return true;
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
