/*
 * Holds base URL constants for loading H5 pages either from the app's bundled assets or through a
 * content provider path; for example, AssetsFile.INDEX_URL is BASE_URL plus "/index.html".
 */
package com.cyrilia.H5.ntv;

public class NativeFileUrl {

	public static class AssetsFile {

		private static String BASE_FILE = "/android_asset";
		public static final String BASE_URL = "file://" + BASE_FILE;
		public static final String INDEX_URL = BASE_URL + "/index.html";

	}

	public static class SdcardFile {
		private static String BASE_FILE = "htmlfileprovider/sdcard";

		/**
		 * H5在SD卡的基本目录
		 */
		public static final String BASE_URL = "content://com.android."
				+ BASE_FILE;
	}
}
