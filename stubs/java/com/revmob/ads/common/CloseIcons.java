// Stand-in for the RevMob SDK's CloseIcons (the SDK is not shipped): the close button, drawn in code.
package com.revmob.ads.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CloseIcons {

	/** A white cross on a dark disc, filling the bounds it is given. */
	public static Drawable getCloseIcon() {
		return new Drawable() {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			public void draw(Canvas canvas) {
				Rect bounds = getBounds();
				float r = Math.min(bounds.width(), bounds.height()) / 2f;
				float x = bounds.exactCenterX(), y = bounds.exactCenterY(), d = r / 2f;
				paint.setColor(0xCC000000);
				canvas.drawCircle(x, y, r, paint);
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(r / 5f);
				canvas.drawLine(x - d, y - d, x + d, y + d, paint);
				canvas.drawLine(x - d, y + d, x + d, y - d, paint);
			}

			@Override
			public void setAlpha(int alpha) {
				paint.setAlpha(alpha);
			}

			@Override
			public void setColorFilter(ColorFilter filter) {
				paint.setColorFilter(filter);
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};
	}
}
