// Stand-in for the Mobvista SDK's full-screen ad activity (the SDK is not shipped): shows the extra
// "richmedia_ad" with a close button, and reports its impression.
package com.mobvista.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mobvista.sdk.model.RichMediaAd;
import com.mobvista.sdk.task.ReportTask;

public class RichMediaActivity extends Activity implements Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RichMediaAd ad = (RichMediaAd) getIntent().getSerializableExtra("richmedia_ad");
		if (ad == null) {
			finish();
			return;
		}
		FrameLayout root = new FrameLayout(this);
		root.addView(new RichMediaWebView(this, ad, this));
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
		new Thread(new ReportTask(ad.getImpressionUrl())).start();
	}

	/** A link of the ad was followed. */
	@Override
	public void onDone() {
		finish();
	}
}
