// Stand-in for the Mobvista SDK's AdClient (the SDK is not shipped): POSTs a request's JSON to
// ads/mobvista/ad under the server_url setting and reads the reply.
package com.mobvista.sdk;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdClient {

	/** Blocking; a timeout is a SocketTimeoutException. */
	public AdResponse requestAd(AdRequest request) throws IOException {
		HttpURLConnection connection = open(AppInfo.resolve("ads/mobvista/ad"));
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toJson().getBytes("UTF-8"));
			out.close();
			return new AdResponse(new String(read(connection), "UTF-8"));
		} catch (JSONException e) {
			throw new IOException("Bad ad reply: " + e.getMessage());
		} finally {
			connection.disconnect();
		}
	}

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	/** The body of a 200 reply; any other reply is an IOException. */
	public static byte[] read(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code != 200) {
			throw new IOException("HTTP " + code + " from " + connection.getURL());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
