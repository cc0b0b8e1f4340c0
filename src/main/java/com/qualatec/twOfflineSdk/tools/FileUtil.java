/*
 * Reads and writes a whole file as UTF-8 text. Failures are logged rather than thrown: a read
 * failure gives null and a write failure is lost.
 */
package com.qualatec.twOfflineSdk.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Small text files on the external storage. */
public class FileUtil {
	/** The file's text, or null if it can't be read. */
	public static String readSDFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			// The buffer is sized from the file's length. The loop is needed because read may
			// return fewer bytes than asked.
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				// End of stream comes before the buffer is full when the file shrank, so only the
				// n bytes read are decoded.
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} catch (Exception e) {
			LogUtils.w("readSDFile error:" + e.getMessage());
			return null;
		}
	}

	public static void writeSDFile(String path, String text) {
		File file = new File(path);
		// Creates any missing parent folders first; the file itself is overwritten, not appended
		// to.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// String.valueOf turns a null text into the four characters "null".
			out.write(String.valueOf(text).getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtils.w("writeSDFile error:" + e.getMessage());
		}
	}
}
