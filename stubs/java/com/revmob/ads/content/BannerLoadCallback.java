// Stand-in for the RevMob SDK's banner loader (the SDK is not shipped): reads the banner reply
// {"banner": {type, internal, follow, links}}, loads its image and hands the ad to the banner.
// Content links: "html" (a page shown as is), "dsp_html" (markup) or "dsp_url" (a page), else "image".
package com.revmob.ads.content;

import android.graphics.Bitmap;

import com.revmob.AdListener;
import com.revmob.ads.common.AdLoadListener;
import com.revmob.ads.common.AdLoader;
import com.revmob.ads.common.CloseTransition;
import com.revmob.ads.common.ShowTransition;
import com.revmob.link.AdRequestManager;
import com.revmob.web.AssetLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerLoadCallback extends AdLoader {

	public BannerLoadCallback(AdLoadListener adLoadListener, AdListener listener) {
		super(adLoadListener, listener);
	}

	@Override
	public void load(String response) throws JSONException {
		JSONObject banner = new JSONObject(response).getJSONObject("banner");
		JSONArray links = banner.getJSONArray("links");
		String html = findLink(links, "html");
		String dspHtml = findLink(links, "dsp_html");
		String dspUrl = findLink(links, "dsp_url");
		Bitmap image = null;
		if (html == null && dspHtml == null && dspUrl == null) {
			image = new AssetLoader().loadImage(findLink(links, "image"));
			if (image == null) {
				onError("Banner has no content");
				return;
			}
		}
		adLoadListener.onAdLoaded(new AdContent(parseRel(links), parseHref(links), parseFollow(banner), image,
				html == null ? null : AdRequestManager.resolve(html), dspHtml,
				dspUrl == null ? null : AdRequestManager.resolve(dspUrl),
				new ShowTransition(), new CloseTransition(), parseType(banner), parseRevmobParameter(banner)));
	}
}
