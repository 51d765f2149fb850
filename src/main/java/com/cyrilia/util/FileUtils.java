/*
 * Static helpers to test, write and read files; each turns null arguments and I/O failures into a
 * false or null result instead of throwing. Writes replace the whole file and create missing
 * directories; reads rebuild the text line by line in the given charset.
 */
package com.cyrilia.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 文件读写
 */
public class FileUtils {

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 写入 dir/fileName，必要时创建目录；data 为 null 或出错返回 false
	 */
	public static boolean writeFile(String dir, String fileName, byte[] data) {
		if (data == null || dir == null || fileName == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			File folder = new File(dir);
			// exists() is checked first because mkdirs() returns false for a directory that
			// already exists.
			if (!folder.exists() && !folder.mkdirs()) {
				return false;
			}
			// Opened without append, so an existing file is truncated and ends up holding only
			// data.
			fos = new FileOutputStream(new File(folder, fileName));
			fos.write(data);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按行读取文件（行之间以 \n 连接）；文件不存在或出错返回 null
	 */
	public static StringBuilder readFile(String path, String charset) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		// isFile() also turns away directories, not only missing paths.
		if (!file.isFile()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// The separator goes before every line but the first, so there is no trailing
				// newline: lines "a" and "b" give "a\nb", and \r\n endings come back as \n.
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
			return sb;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
