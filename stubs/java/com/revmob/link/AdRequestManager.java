// Stand-in for the RevMob SDK's AdRequestManager (the SDK is not shipped): the ad server client.
// Requests are JSON POSTs run one after another on a background thread, so a banner or full-screen
// fetch made right after start() sees the links of the session reply. Links may be relative to the
// app's server_url setting, which RevMob.start hands in; the session itself is at ads/revmob/session.
package com.revmob.link;

import com.revmob.web.RevLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AdRequestManager {
	private static AdRequestManager instance;
	private static String serverUrl;

	private final Map<String, String> links = new ConcurrentHashMap<String, String>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AdRequestManager");
			thread.setDaemon(true);
			return thread;
		}
	});
	private String appId;

	public static synchronized AdRequestManager getInstance() {
		if (instance == null) {
			instance = new AdRequestManager();
		}
		return instance;
	}

	public void startSession(String server, String appId, JSONObject deviceInfo, ResponseCallback callback) {
		serverUrl = server;
		this.appId = appId;
		post("ads/revmob/session", deviceInfo, callback);
	}

	public void setLink(String rel, String href) {
		links.put(rel, href);
	}

	public void fetchBanner(String adId, JSONObject deviceInfo, ResponseCallback callback) {
		try {
			deviceInfo.putOpt("ad_id", adId);
		} catch (JSONException e) {
		}
		postLink("banner", deviceInfo, callback);
	}

	public void fetchFullscreen(JSONObject deviceInfo, ResponseCallback callback) {
		postLink("fullscreen", deviceInfo, callback);
	}

	/** rel is the ad's impression link (see AdLoader.parseRel). */
	public void trackImpression(String rel, JSONObject deviceInfo) {
		if (rel != null) {
			post(rel, deviceInfo, null);
		}
	}

	public void registerInstall(JSONObject installData, ResponseCallback callback) {
		postLink("install", installData, callback);
	}

	private void postLink(final String rel, final JSONObject body, final ResponseCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String href = links.get(rel);
				if (href != null) {
					send(href, body, callback);
				} else if (callback != null) {
					callback.onError("No " + rel + " link: the session has not started");
				}
			}
		});
	}

	private void post(final String href, final JSONObject body, final ResponseCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				send(href, body, callback);
			}
		});
	}

	private void send(String href, JSONObject body, ResponseCallback callback) {
		String reply;
		try {
			body.put("app_id", appId);
			reply = new String(request(href, body.toString()), "UTF-8");
		} catch (Exception e) {
			RevLog.debugWithCause("Request failed: " + href, e);
			if (callback != null) callback.onError("Request failed: " + e.getMessage());
			return;
		}
		try {
			if (callback != null) callback.onResponse(reply);
		} catch (JSONException e) {
			callback.onError("Bad reply from " + href + ": " + e.getMessage());
		}
	}

	/** A link of the ad server as an absolute URL: relative ones are taken from server_url. */
	public static String resolve(String href) {
		try {
			return new URL(new URL(serverUrl), href).toString();
		} catch (MalformedURLException e) {
			return href;
		}
	}

	/** Blocking: a GET, or a JSON POST when body is given. Any reply but 2xx is an IOException. */
	public static byte[] request(String href, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(resolve(href)).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + href);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
