package com.app.data.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** One answer of matches or links; total is the number of pages of a paged list. */
public class ListResult {
	private Context context;
	private ArrayList<Match> items = new ArrayList<Match>();
	private int total;

	public ListResult(Context context) {
		this.context = context;
	}

	public void fromJson(JSONObject json) {
		total = json.optInt("total");
		JSONArray array = json.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			Match match = new Match(context);
			match.fromJson(array.optJSONObject(i));
			items.add(match);
		}
	}

	public ArrayList<Match> getItems() {
		return items;
	}

	public int getTotal() {
		return total;
	}
}
