package com.ralveto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Utility methods for network access.
 */
public class NetUtils {

	/**
	 * HTTP GET of the URL.
	 * @return the body read as UTF-8, or null if the body is empty.
	 * @throws IOException if the request fails, or with the reason phrase (e.g. "No Content")
	 * as its message if the status is not 200.
	 */
	public static String httpGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status but 200 throws, including other success codes such as 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			try {
				Reader reader = new InputStreamReader(in, "UTF-8");
				StringBuilder sb = new StringBuilder();
				char[] buffer = new char[4096];
				int n;
				while ((n = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, n);
				}
				// An empty body gives null, so callers must test for null, as LocationUtils does.
				return sb.length() == 0 ? null : sb.toString();
			} finally {
				in.close();
			}
		} finally {
			// Disconnects in every case, including after the non-200 throw.
			connection.disconnect();
		}
	}
}
