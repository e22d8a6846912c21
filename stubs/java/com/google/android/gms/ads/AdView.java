// Stand-in for Google Mobile Ads' banner AdView (public SDK name): no network; a loaded banner is a
// plain placeholder, a solid bar with the word "Ad", of the requested size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId; // kept as set; no network is asked
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		AdSize size = adSize != null ? adSize : AdSize.SMART_BANNER;
		float density = getResources().getDisplayMetrics().density;
		setMinHeight((int) (size.height * density));
		setMinWidth(size.width < 0 ? getResources().getDisplayMetrics().widthPixels
				: (int) (size.width * density));
		setBackgroundColor(0xFF546E7A);
		setText("Ad");
	}
}
