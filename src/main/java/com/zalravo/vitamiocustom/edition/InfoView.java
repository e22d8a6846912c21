package com.zalravo.vitamiocustom.edition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown over the video by the media controller, e.g. the position while seeking.
 */
public class InfoView extends TextView {

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
