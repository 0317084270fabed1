/*
 * Sends form data by HTTP POST and reads the whole reply as UTF-8 text in chunks of 4096
 * characters.
 */
package com.elvovex.constants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class SimpleHTTPConnection {

	/* POSTs the pairs as a URL-encoded form and returns the reply's body; a failure throws */
	public static String sendByPOST(String url, List<NameValuePair> params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Enabling output makes HttpURLConnection send a POST carrying the encoded body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();

			// getInputStream throws IOException on an HTTP error status, so such replies reach the
			// caller as exceptions rather than as text.
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringWriter body = new StringWriter();
			char[] buffer = new char[4096];
			for (int n; (n = reader.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			reader.close();
			return body.toString();
		} finally {
			// Runs on both return and throw, so the connection is released even when writing or
			// reading fails.
			connection.disconnect();
		}
	}
}
