// Stand-in for the RevMob SDK's AssetLoader (the SDK is not shipped): blocking downloads of ad assets.
package com.revmob.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.revmob.link.AdRequestManager;

import java.io.IOException;

public class AssetLoader {

	/** Null for a null link or a failed download. */
	public String loadHtml(String url) {
		byte[] bytes = load(url);
		try {
			return bytes == null ? null : new String(bytes, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** Null for a null link, a failed download or data that is no image. */
	public Bitmap loadImage(String url) {
		byte[] bytes = load(url);
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private byte[] load(String url) {
		if (url == null) {
			return null;
		}
		try {
			return AdRequestManager.request(url, null);
		} catch (IOException e) {
			RevLog.debugWithCause("Asset not loaded: " + url, e);
			return null;
		}
	}
}
