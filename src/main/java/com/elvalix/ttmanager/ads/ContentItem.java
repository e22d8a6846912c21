/*
 * Describes one content entry parsed from server JSON and stores lists of such entries in the
 * app's Preferences store under keys numbered per item. fillFromJson reads a JSON object field by
 * field. saveItems and loadItems write and read items 0 to n-1 through saveItem and loadItem,
 * which turn the two enums into integer codes and back with the to… and …Code mappers. Separate
 * single-key getters and setters keep page and count values beside the list.
 */
package com.elvalix.ttmanager.ads;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.elvalix.ttmanager.support.Preferences;

public class ContentItem {
	private String contentId;
	private String title;
	private String subtype;
	private DisplayType displayType;
	private String url;
	private String vipUrl;
	private UrlType urlType;
	private UrlType vipUrlType;
	private Object tag;

	/**
	 * Keys from subtypeKey to vipTypeKey are prefixes: saveItem and loadItem append the item
	 * index, so the title of item 2 is stored under "content_name2". firstPageKey, mainPageKey,
	 * freeCountKey and totalCountKey are used as whole keys.
	 */
	public static String displayListKey = "displaylist";
	public static String firstPageKey = "content_first";
	public static String mainPageKey = "content_main";
	public static String freeCountKey = "content_free";
	public static String totalCountKey = "content_total";
	public static String subtypeKey = "content_subtype";
	public static String typeKey = "content_type";
	public static String contentIdKey = "content_content";
	public static String nameKey = "content_name";
	public static String memKey = "content_mem";
	public static String vipKey = "content_vip";
	public static String memTypeKey = "content_memtype";
	public static String vipTypeKey = "content_viptype";

	/**
	 * Stored and received as codes 0 to 5 in declaration order; see toDisplayType and
	 * displayTypeCode.
	 */
	public enum DisplayType {
		TAB, MENU, HEADER, CONTENT, WAP, OTHER3
	}

	/**
	 * Stored and received as codes 0 to 4 in declaration order; see toUrlType and urlTypeCode.
	 */
	public enum UrlType {
		TYPE0, TYPE1, TYPEWAP, GETDIRECT, POSTDIRECT
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getContentId() {
		return this.contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DisplayType getDisplayType() {
		return this.displayType;
	}

	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
	}

	public String getSubtype() {
		return this.subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVipUrl() {
		return this.vipUrl;
	}

	public void setVipUrl(String vipUrl) {
		this.vipUrl = vipUrl;
	}

	public UrlType getUrlType() {
		return this.urlType;
	}

	public void setUrlType(UrlType urlType) {
		this.urlType = urlType;
	}

	public UrlType getVipUrlType() {
		return this.vipUrlType;
	}

	public void setVipUrlType(UrlType vipUrlType) {
		this.vipUrlType = vipUrlType;
	}

	/**
	 * Each key is read in its own try block, so a missing key only logs a stack trace and leaves
	 * that field at its previous value, while the remaining fields are still read.
	 */
	public void fillFromJson(JSONObject json) {
		try {
			contentId = json.getString("contentid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			title = json.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			subtype = json.getString("subtype");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Type codes arrive as strings and are parsed to int before mapping, so "3" becomes
			// CONTENT.
			String type = json.getString("displaytype");
			this.displayType = toDisplayType(Integer.parseInt(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.url = json.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.vipUrl = json.getString("url_vip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Url codes outside 0 to 4 fall back to TYPE0 inside toUrlType.
			String type = json.getString("url_type");
			this.urlType = toUrlType(Integer.parseInt(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			String type = json.getString("url_vip_type");
			this.vipUrlType = toUrlType(Integer.parseInt(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads back one item written by saveItem at the same index; each key is the prefix plus the
	 * index, so index 0 reads its id from "content_content0".
	 */
	public static ContentItem loadItem(Context context, int index) {
		ContentItem item = new ContentItem();
		item.setContentId(Preferences.getInstance(context).getString(
				contentIdKey + index));
		item.setTitle(Preferences.getInstance(context).getString(nameKey + index));
		item.setDisplayType(toDisplayType(Preferences.getInstance(context)
				.getInt(
						typeKey + index)));
		item.setSubtype(Preferences.getInstance(context).getString(
				subtypeKey + index));
		item.setUrl(Preferences.getInstance(context).getString(memKey + index));
		item.setVipUrl(Preferences.getInstance(context).getString(vipKey + index));
		// toUrlType is a private instance method, so it is called through the new item rather than
		// statically.
		item.setUrlType(item.toUrlType(Preferences.getInstance(context).getInt(memTypeKey + index)));
		item.setVipUrlType(item.toUrlType(Preferences.getInstance(context).getInt(
				vipTypeKey + index)));
		return item;
	}

	/**
	 * Writes every field under its prefix plus the index, converting the enums with
	 * displayTypeCode and urlTypeCode so that loadItem maps them back to the same constants.
	 */
	public static void saveItem(Context context, ContentItem item, int index) {
		Preferences.getInstance(context).putInt(typeKey + index,
				displayTypeCode(item.getDisplayType()));
		Preferences.getInstance(context).putString(nameKey + index, item.getTitle());
		Preferences.getInstance(context).putString(contentIdKey + index,
				item.getContentId());
		Preferences.getInstance(context).putString(subtypeKey + index,
				item.getSubtype());
		Preferences.getInstance(context).putString(memKey + index, item.getUrl());
		Preferences.getInstance(context).putString(vipKey + index, item.getVipUrl());
		Preferences.getInstance(context).putInt(memTypeKey + index,
				item.urlTypeCode(item.getUrlType()));
		Preferences.getInstance(context).putInt(vipTypeKey + index,
				item.urlTypeCode(item.getVipUrlType()));
	}

	/**
	 * Builds items from indexes 0 to count-1; the count is not stored here and must come from the
	 * caller, and a count of 0 or less gives an empty list.
	 */
	public static ArrayList<ContentItem> loadItems(Context context, int count) {
		ArrayList<ContentItem> result = new ArrayList<ContentItem>();
		for (int i = 0; i < count; i++) {
			ContentItem item = loadItem(context, i);
			result.add(item);
		}
		return result;
	}

	/**
	 * Saves items at indexes 0 to size-1 and writes nothing for a null or empty list; keys at
	 * indexes beyond the list's size are not cleared.
	 */
	public static void saveItems(Context context, ArrayList<ContentItem> items) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				saveItem(context, items.get(i), i);
			}
		}
	}

	public static void setTotalCount(Context context, int totalCount) {
		Preferences.getInstance(context).putInt(totalCountKey, totalCount);
	}

	public static int getTotalCount(Context context) {
		return Preferences.getInstance(context).getInt(totalCountKey);
	}

	public static void setFirstPage(Context context, int index) {
		Preferences.getInstance(context).putInt(firstPageKey, index);
	}

	public static int getFirstPage(Context context) {
		return Preferences.getInstance(context).getInt(firstPageKey);
	}

	public static void setFreeCount(Context context, int freeCount) {
		Preferences.getInstance(context).putInt(freeCountKey, freeCount);
	}

	public static int getFreeCount(Context context) {
		return Preferences.getInstance(context).getInt(freeCountKey);
	}

	public static void setMainPage(Context context, int page) {
		Preferences.getInstance(context).putInt(mainPageKey, page);
	}

	/**
	 * Codes outside 0 to 5 fall back to OTHER3, so 7 and 5 both give OTHER3.
	 */
	public static DisplayType toDisplayType(int value) {
		DisplayType result = DisplayType.OTHER3;
		switch (value) {
		case 0:
			result = DisplayType.TAB;
			break;
		case 1:
			result = DisplayType.MENU;
			break;
		case 2:
			result = DisplayType.HEADER;
			break;
		case 3:
			result = DisplayType.CONTENT;
			break;
		case 4:
			result = DisplayType.WAP;
			break;
		case 5:
			result = DisplayType.OTHER3;
			break;
		}
		return result;
	}

	/**
	 * Inverse of toDisplayType: each of the six constants has a case, so every constant maps to a
	 * code from 0 to 5.
	 */
	public static int displayTypeCode(DisplayType displayType) {
		int result = -1;
		switch (displayType) {
		case TAB:
			result = 0;
			break;
		case MENU:
			result = 1;
			break;
		case HEADER:
			result = 2;
			break;
		case CONTENT:
			result = 3;
			break;
		case WAP:
			result = 4;
			break;
		case OTHER3:
			result = 5;
			break;
		}
		return result;
	}

	/**
	 * Codes outside 0 to 4 fall back to TYPE0, so -1 and 0 both give TYPE0.
	 */
	private UrlType toUrlType(int value) {
		UrlType result = UrlType.TYPE0;
		switch (value) {
		case 0:
			result = UrlType.TYPE0;
			break;
		case 1:
			result = UrlType.TYPE1;
			break;
		case 2:
			result = UrlType.TYPEWAP;
			break;
		case 3:
			result = UrlType.GETDIRECT;
			break;
		case 4:
			result = UrlType.POSTDIRECT;
			break;
		}
		return result;
	}

	/**
	 * Inverse of toUrlType: each constant maps to its position 0 to 4 in declaration order.
	 */
	private int urlTypeCode(UrlType urlType) {
		int result = 0;
		switch (urlType) {
		case TYPE0:
			result = 0;
			break;
		case TYPE1:
			result = 1;
			break;
		case TYPEWAP:
			result = 2;
			break;
		case GETDIRECT:
			result = 3;
			break;
		case POSTDIRECT:
			result = 4;
			break;
		}
		return result;
	}
}
