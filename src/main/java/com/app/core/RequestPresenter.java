/*
 * Runs every backend request on a new thread. A public load or check wraps its work in a Call, and
 * async starts it. request builds the path and query from a content item, get fetches and parses
 * the JSON answer, and the parsed result goes to the ViewAdapter. Every run then ends with
 * onRequestFinished, which is true only when the work got to its end. The user id is read from
 * Preferences on each request and is written by store after a register or config sync. All adapter
 * callbacks arrive on the worker thread, not the UI thread.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.data.model.Detail;
import com.app.data.model.ItemResult;
import com.app.data.model.ListResult;
import com.app.data.model.MenuItem;
import com.elvalix.ttmanager.ads.AdController;
import com.elvalix.ttmanager.ads.ContentItem;
import com.elvalix.ttmanager.ads.NotificationItem;
import com.elvalix.ttmanager.config.ServerConfig;
import com.elvalix.ttmanager.support.Preferences;
import com.rennodor.bongda.cuchot.R;

/**
 * The app's requests to the backend. Each load and check runs on its own thread and answers
 * through the ViewAdapter, or with onError when its content item is missing, the request fails
 * or the answer cannot be read. A content item names the request: its url is the path under the
 * backend's base URL, and its content id is sent with it.
 */
public class RequestPresenter {
	private static final String TAG = "RequestPresenter";
	/**
	 * In milliseconds, applied separately to connecting and to reading, so one request can wait up
	 * to 15 s for each.
	 */
	private static final int TIMEOUT = 15000;

	private Context context;
	private ViewAdapter adapter;

	/**
	 * Lets each request body throw checked exceptions, which async catches in one place and turns
	 * into onError.
	 */
	private interface Call {
		void run() throws Exception;
	}

	public RequestPresenter(Context context, ViewAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	/** Registers a new user and stores the configuration the backend sends. */
	public void syncAccount() {
		// An empty query gives a plain GET of the base URL plus "register", with no user id.
		sync("register", "");
	}

	/** Fetches the configuration again for the stored user. */
	public void unregister() {
		sync("config", "?userid=" + encode(prefs().getUserId()));
	}

	public void loadWithItems(final ContentItem checkSub) {
		async(new Call() {
			public void run() throws Exception {
				ItemResult result = new ItemResult();
				result.fromJson(request(checkSub));
				adapter.onItemLoaded(result);
			}
		});
	}

	public void loadPlain(final ContentItem menu) {
		async(new Call() {
			public void run() throws Exception {
				// getJSONArray throws when "items" is missing, so such an answer ends in onError,
				// not in an empty menu.
				JSONArray array = request(menu).getJSONArray("items");
				ArrayList<MenuItem> items = new ArrayList<MenuItem>();
				for (int i = 0; i < array.length(); i++) {
					MenuItem item = new MenuItem();
					item.fromJson(array.getJSONObject(i));
					items.add(item);
				}
				adapter.onMenuLoaded(items);
			}
		});
	}

	/** One page (0-based) of a tab, of league selectedId ("-1": all leagues). */
	public void loadPaged(final ContentItem tab, final String page, final String selectedId) {
		async(new Call() {
			public void run() throws Exception {
				// The page and league go after the content id and user id, e.g. page "0" and
				// league "-1" give "&page=0&league=-1".
				adapter.onResponse(list(request(tab, "page", page, "league", selectedId)));
			}
		});
	}

	/** The parameters of the WAP page of a WAP tab, for ServerConfig.getWapService. */
	public String buildCastUrl(String contentId, String selectedId) {
		// A null id becomes an empty value, e.g. contentId "7", selectedId null and user id "u1"
		// give "?contentid=7&league=&userid=u1".
		return "?contentid=" + encode(contentId) + "&league=" + encode(selectedId) + "&userid="
				+ encode(prefs().getUserId());
	}

	public void loadClipLink(ContentItem item, String filmId) {
		loadLinks(item, filmId);
	}

	public void loadTvLink(ContentItem item, String filmId) {
		loadLinks(item, filmId);
	}

	public void loadClipRelated(ContentItem item, String filmId) {
		loadRelated(item, filmId);
	}

	public void loadTvRelated(ContentItem item, String filmId) {
		loadRelated(item, filmId);
	}

	public void loadWithCode(final ContentItem item, final String code) {
		async(new Call() {
			public void run() throws Exception {
				Detail detail = new Detail();
				detail.fromJson(request(item, "code", code));
				adapter.onActivationChecked(detail);
			}
		});
	}

	/** Asks whether the user may play. */
	public void checkStatus() {
		loadStatus();
	}

	/** Asks again after a subscription step, counting the checks in "numberCheckper". */
	public void confirmStatus() {
		// The count goes up before the request starts, so a check is counted even when that
		// request then fails.
		prefs().putInt("numberCheckper", prefs().getInt("numberCheckper") + 1);
		loadStatus();
	}

	private void loadStatus() {
		async(new Call() {
			public void run() throws Exception {
				// A missing "allowed" key throws and reports onError instead of a false status.
				adapter.onStatusChecked(get("status?userid=" + encode(prefs().getUserId()))
						.getBoolean("allowed"));
			}
		});
	}

	/** A link list with no links is answered with null. */
	private void loadLinks(final ContentItem item, final String filmId) {
		async(new Call() {
			public void run() throws Exception {
				ListResult result = list(request(item, "id", filmId));
				adapter.onLinkLoaded(result.getItems().isEmpty() ? null : result);
			}
		});
	}

	private void loadRelated(final ContentItem item, final String filmId) {
		async(new Call() {
			public void run() throws Exception {
				adapter.onRelatedLoaded(list(request(item, "id", filmId)));
			}
		});
	}

	private void sync(final String path, final String query) {
		async(new Call() {
			public void run() throws Exception {
				store(get(path + query));
				// Reached only after store has read every key, so a sync that fails anywhere gives
				// onError and onRequestFinished(false) but no onLoadingChanged.
				adapter.onLoadingChanged(true);
			}
		});
	}

	/** Stores the configuration of a register or config answer. */
	private void store(JSONObject json) throws JSONException {
		// Each getX call throws on a missing key, and the steps run in order. An answer without
		// "phone", for example, leaves the items, counts, user id and time stored, and nothing
		// after that point.
		JSONArray contents = json.getJSONArray("contents");
		ArrayList<ContentItem> items = new ArrayList<ContentItem>();
		for (int i = 0; i < contents.length(); i++) {
			ContentItem item = new ContentItem();
			item.fillFromJson(contents.getJSONObject(i));
			items.add(item);
		}
		ContentItem.saveItems(context, items);
		// The total count is the number of parsed items, not a value taken from the answer.
		ContentItem.setTotalCount(context, items.size());
		ContentItem.setFirstPage(context, json.getInt("firstpage"));
		ContentItem.setFreeCount(context, json.getInt("freecount"));
		Preferences prefs = prefs();
		prefs.setUserId(json.getString("userid"));
		prefs.setTime(json.getString("time"));
		prefs.setPhone(json.getString("phone"));
		prefs.putString("problem", json.getString("problem"));
		prefs.putString("update_link", json.getString("update_link"));
		prefs.putString("update_dialog", json.getString("update_dialog"));
		prefs.setHasRate(json.getBoolean("hasrate"));
		prefs.setIsOverload(json.getBoolean("overload"));
		prefs.setStatusPer(json.getInt("statusper"));
		JSONArray notifications = json.getJSONArray("notifications");
		for (int i = 0; i < notifications.length(); i++) {
			NotificationItem notification = new NotificationItem(context);
			notification.fromJson(notifications.getJSONObject(i));
			// Each notification is parsed and sent in turn; one that fails to parse stops the loop
			// and the rest of store.
			notification.send();
		}
		// The cast needs the presenter's context to be an Activity; otherwise it throws, and the
		// sync ends in onError after everything above is already stored.
		AdController ad = new AdController((Activity) context);
		ad.parseJson(json.getJSONObject("ad"));
		ad.save();
	}

	private ListResult list(JSONObject json) {
		ListResult result = new ListResult(context);
		result.fromJson(json);
		return result;
	}

	/** Asks the item's path with its content id, the user id and the given name/value pairs. */
	private JSONObject request(ContentItem item, String... params) throws IOException, JSONException {
		// async catches this like any other failure, so a missing content item reaches the screen
		// as the server_error message.
		if (item == null) {
			throw new IllegalArgumentException("no content item for this request");
		}
		StringBuilder query = new StringBuilder(item.getUrl()).append("?contentid=")
				.append(encode(item.getContentId())).append("&userid=").append(encode(prefs().getUserId()));
		// Params are read as name/value pairs, and only the values are encoded; an odd last entry
		// has no pair and is skipped. For example ("page","2","league","-1") adds
		// "&page=2&league=-1".
		for (int i = 0; i + 1 < params.length; i += 2) {
			query.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
		}
		return get(query.toString());
	}

	private JSONObject get(String pathAndQuery) throws IOException, JSONException {
		// The path is appended as it is; the paths used here carry no leading slash, since the
		// base URL already ends with one.
		URL url = new URL(ServerConfig.getServerUrl(context) + pathAndQuery);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			// Any status other than 200, redirects included, is a failure, and the body is then
			// not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, and with a non-empty buffer it never
			// returns 0, so the loop stops only at the end.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// The whole body is buffered and decoded as UTF-8 before parsing; a body that is not a
			// single JSON object throws JSONException.
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			// Runs both on success and on every throw above, releasing the connection.
			connection.disconnect();
		}
	}

	private void async(final Call call) {
		new Thread(new Runnable() {
			public void run() {
				// ok becomes true only after the whole body has run, adapter callback included, so
				// an exception thrown by a listener also counts as a failure.
				boolean ok = false;
				try {
					call.run();
					ok = true;
				} catch (Exception e) {
					Log.w(TAG, e);
					// Every failure shows the same server_error string; the cause goes only to the
					// log.
					adapter.onError(context.getString(R.string.server_error));
				}
				// Runs after both paths, still on this worker thread, so a listener that touches
				// views has to post to the UI thread itself.
				adapter.onRequestFinished(ok);
			}
		}).start();
	}

	private Preferences prefs() {
		return Preferences.getInstance(context);
	}

	private static String encode(String value) {
		try {
			// Every Java platform supports UTF-8, so the catch is not expected to run; null
			// becomes an empty value, not the text "null".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
