/*
 * Decides whether an update is needed by comparing dotted numeric versions segment by segment,
 * with missing segments taken as 0, so "1.2" equals "1.2.0".
 */
package com.cyrilia.util;

public class VersionUtils {

	/**
	 * 比较服务器版本和本地版本（如 "1.0.10" 与 "1.0.9"，逐段按数字比较）。
	 * @return true 表示无需更新（服务器版本不高于本地版本，或服务器版本无法解析）
	 */
	public static boolean checkVersion(String serverVersion, String localVersion) {
		int[] server = parse(serverVersion);
		if (server == null) {
			return true;
		}
		int[] local = parse(localVersion);
		// A readable server version against an unreadable local one counts as newer.
		if (local == null) {
			return false;
		}
		int n = Math.max(server.length, local.length);
		for (int i = 0; i < n; i++) {
			int s = i < server.length ? server[i] : 0;
			int l = i < local.length ? local[i] : 0;
			if (s != l) {
				// E.g. server "1.0.9" and local "1.0.10": the third segments differ, 9 < 10
				// returns true, no update.
				return s < l;
			}
		}
		return true;
	}

	/**
	 * 解析点分数字版本号，无法解析（null、空、非数字的段）返回 null
	 */
	private static int[] parse(String version) {
		if (version == null) {
			return null;
		}
		try {
			// With limit -1 trailing empty parts are kept, so "1.0." or "" fails parseInt and
			// yields null.
			String[] parts = version.trim().split("\\.", -1);
			int[] result = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				result[i] = Integer.parseInt(parts[i].trim());
			}
			return result;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
