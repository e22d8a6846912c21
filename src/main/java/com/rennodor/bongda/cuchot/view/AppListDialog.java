/*
 * Builds its views in onCreate from colours and an app id set beforehand. loadApps then fetches
 * the list on a new thread and hands the parsed names and links back to the UI thread. names and
 * links are filled in the same order, so a list position is also the index of its link. Any
 * failure leaves both lists empty, and the dialog can still be closed.
 */
package com.rennodor.bongda.cuchot.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalix.ttmanager.config.ServerConfig;
import com.elvalix.ttmanager.services.ActionLauncher;
import com.rennodor.bongda.cuchot.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The maker's other apps, fetched from the backend by this app's id: a header and a list in the
 * colours set; tapping an app opens its link.
 */
public class AppListDialog extends Dialog {

	private final Activity activity;
	/**
	 * names backs the ArrayAdapter, so it is changed only on the UI thread.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> links = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String appId;
	/**
	 * Each colour is read once in onCreate; one that was never set stays 0, which as a colour is
	 * fully transparent.
	 */
	private int backgroundColor, headerColor, headerTextColor, textColor, buttonColor, buttonTextColor;

	public AppListDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_view);
		findViewById(R.id.apps_layout).setBackgroundColor(backgroundColor);
		TextView header = (TextView) findViewById(R.id.apps_header);
		header.setBackgroundColor(headerColor);
		header.setTextColor(headerTextColor);
		Button close = (Button) findViewById(R.id.apps_close);
		close.setBackgroundColor(buttonColor);
		close.setTextColor(buttonTextColor);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// getView is overridden only to colour each row's text.
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(textColor);
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.app_gdv);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes links directly, because both lists grow together.
				ActionLauncher.openUrl(activity, links.get(position));
			}
		});
		loadApps();
	}

	private void loadApps() {
		// appId is read when the thread runs, which happens from onCreate, so setAppId must come
		// before show.
		final String url = ServerConfig.getServerUrl(activity) + "apps?appid=";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url + URLEncoder.encode(appId, "UTF-8")).openStream();
					// The \A delimiter makes the whole body a single token; an empty body throws
					// here and lands in the catch.
					JSONArray items = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("items");
					in.close();
					// Parsing fills local lists first. An item missing "name" or "link" therefore
					// throws before anything reaches the adapter, and the list stays empty rather
					// than half filled.
					final ArrayList<String> fetchedNames = new ArrayList<String>();
					final ArrayList<String> fetchedLinks = new ArrayList<String>();
					for (int i = 0; i < items.length(); i++) {
						fetchedNames.add(items.getJSONObject(i).getString("name"));
						fetchedLinks.add(items.getJSONObject(i).getString("link"));
					}
					// An ArrayAdapter's data may change only on the UI thread, so the merge and
					// notifyDataSetChanged run there.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							names.addAll(fetchedNames);
							links.addAll(fetchedLinks);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// No list: the dialog stays with its header and close button.
				}
			}
		}).start();
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Like the other colour setters, this takes effect only if called before the first show.
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setHeaderColor(int color) {
		headerColor = color;
	}

	public void setHeaderTextColor(int color) {
		headerTextColor = color;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setButtonColor(int color) {
		buttonColor = color;
	}

	public void setButtonTextColor(int color) {
		buttonTextColor = color;
	}
}
