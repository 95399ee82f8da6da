package com.obrerel.tvcp.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The reply cache: files under the app's temporary folder. */
public class CSTFile {

	/** The path of file name in folder type/sub of the cache; the folder is made if missing. */
	public static String GetFullPathFileName(byte type, byte sub, String name) {
		// For example, (2, 0, "a.xml") gives <tmpdir>/tvcp/2/0/a.xml. The result of mkdirs is
		// ignored, so a folder that could not be made shows up only when writing.
		File dir = new File(new File(System.getProperty("java.io.tmpdir"), "tvcp"), type + File.separator + sub);
		dir.mkdirs();
		return new File(dir, name).getPath();
	}

	/** Writes len bytes of data from off to path; mode 0 replaces the file, any other appends. */
	public static void write(String path, byte[] data, int off, int len, int mode) throws IOException {
		FileOutputStream out = new FileOutputStream(path, mode != 0);
		try {
			out.write(data, off, len);
		} finally {
			// Closed even when the write fails.
			out.close();
		}
	}
}
