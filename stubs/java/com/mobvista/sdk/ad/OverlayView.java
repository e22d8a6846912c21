// Stand-in for the Mobvista SDK's overlay (the SDK is not shipped): an OverlayAd's image over the
// activity's screen, with a close button; a tap on the image opens the ad's link.
package com.mobvista.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobvista.sdk.AdClient;
import com.mobvista.sdk.model.OverlayAd;
import com.mobvista.sdk.task.ReportTask;
import com.mobvista.sdk.util.LinkOpener;

import java.io.IOException;

final class OverlayView extends FrameLayout {
	private final ImageView image;
	private OverlayAd ad;

	OverlayView(Context context) {
		super(context);
		setBackgroundColor(0x99000000);
		image = new ImageView(context);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkOpener.open(getContext(), ad.getClickUrl());
				setVisibility(GONE);
			}
		});
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(GONE);
			}
		});
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	void setAd(OverlayAd ad) {
		this.ad = ad;
		image.setImageBitmap(null);
	}

	/** Over an activity's content only; loads the image and reports the impression in the background. */
	void show() {
		if (getParent() == null && getContext() instanceof Activity) {
			((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setVisibility(VISIBLE);
		final OverlayAd shown = ad;
		new Thread(new Runnable() {
			@Override
			public void run() {
				new ReportTask(shown.getImpressionUrl()).run();
				try {
					byte[] bytes = AdClient.read(AdClient.open(shown.getImageUrl()));
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					post(new Runnable() {
						@Override
						public void run() {
							if (ad == shown) image.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					Log.w("MobvistaSDK", "overlay image not loaded", e);
				}
			}
		}).start();
	}
}
