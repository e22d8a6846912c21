/*
 * Builds the view for a static-image fullscreen ad. A full-size image runs the controller's
 * click-and-close path, and a 40dp close button set 20dp in from the top right corner dismisses
 * without a click. refresh reads the current orientation and swaps in the matching bitmap, so
 * calling it again shows the right image for the orientation.
 */
package com.revmob.ads.fullscreen.control;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.revmob.ads.common.CloseIcons;
import com.revmob.ads.fullscreen.data.FullscreenAd;
import com.revmob.web.DisplayUtils;

public class FullscreenLayout extends RelativeLayout implements Refreshable {

	private FullscreenAd ad;
	private ImageView image;

	public FullscreenLayout(final Activity activity, FullscreenAd ad, final FullscreenController controller) {
		super(activity);
		this.ad = ad;

		LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// createImageView assigns the image field before calling refresh, because refresh does
		// nothing while image is null.
		addView(createImageView(controller), layoutParams);

		int closeButtonSize = DisplayUtils.dpToPx(activity, 40);
		int closeButtonMargin = DisplayUtils.dpToPx(activity, 20);
		LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(
				closeButtonSize,
				closeButtonSize);
		layoutParamsButton.rightMargin = closeButtonMargin;
		layoutParamsButton.topMargin = closeButtonMargin;
		layoutParamsButton.addRule(ALIGN_PARENT_RIGHT);
		layoutParamsButton.addRule(ALIGN_TOP);
		// The button is added after the image so it is drawn on top of it.
		addView(createCloseButton(controller), layoutParamsButton);
	}

	@Override
	public void refresh() {
		if(image != null) {
			int orientation = getResources().getConfiguration().orientation;
			image.setImageBitmap(ad.getImageForOrientation(orientation));
			// A portrait and landscape pair is stretched to fill the view. A single shared image
			// is scaled to cover the view with its aspect ratio kept, so parts of it are cropped.
			if(ad.hasOrientationImages()) {
				image.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else {
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}

	private View createImageView(final FullscreenController controller) {
		image = new ImageView(getContext());
		refresh();
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the image counts as a click and opens the link; the close button below
				// only dismisses.
				controller.requestClose();
			}
		});
		return image;
	}

	private View createCloseButton(final FullscreenController controller) {
		ImageView closeButton = new ImageView(getContext());
		closeButton.setImageDrawable(CloseIcons.getCloseIcon());
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				controller.dismiss();
			}
		});
		return closeButton;
	}

}
