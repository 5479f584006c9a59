package com.ralveto.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for streams.
 */
public class IOUtils {

	/**
	 * Closes the stream, ignoring null and any IOException.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				// Close failures are dropped, so this suits finally blocks where an earlier
				// exception must not be replaced.
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies the input stream to the output stream until the end of the input. Neither stream is
	 * closed.
	 * @return the number of bytes copied.
	 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long count = 0;
		int n;
		// read can return fewer bytes than the buffer, so only n bytes are written each pass. The
		// count is a long so large copies do not overflow it.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
}
