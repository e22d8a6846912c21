/*
 * Parses one page of results: pagecount and currentpage from the nested pageinfo object, and each
 * element of the list array into a Notice through its parse method. Each part has its own try
 * block, so a missing pageinfo still lets the list be read.
 */
package com.elvalix.ttmanager.ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedResult {
	private int pageCount;
	private int currentPage;
	private ArrayList<Notice> items;

	public void fromJson(JSONObject json) {
		try {
			pageCount = json.getJSONObject("pageinfo").getInt("pagecount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			currentPage = json.getJSONObject("pageinfo").getInt("currentpage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// items is replaced only when list exists; a failing element ends the loop and keeps
			// the notices parsed before it.
			JSONArray array = json.getJSONArray("list");
			items = new ArrayList<Notice>();
			for (int i = 0; i < array.length(); i++) {
				Notice notice = new Notice();
				notice.parse(array.getJSONObject(i));
				items.add(notice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
