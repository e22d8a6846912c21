package com.rennodor.bongda.cuchot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Sliding container of the main screen: the first child is the menu, the second the content. The
 * content slides right by the menu's width to open the menu, by a swipe right from the left edge; a
 * swipe left closes it.
 */
public class SlideHolder extends FrameLayout {

	public interface OnSlideListener {
		void onSlideChanged(boolean opened);
	}

	private OnSlideListener slideListener;
	private boolean opened;
	private float downX;
	private final int touchSlop;
	/** A drag that opens the menu starts this close to the left edge. */
	private final float edgeWidth;

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeWidth = 20 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		slideListener = listener;
	}

	public void close() {
		setOpened(false);
	}

	private void setOpened(boolean open) {
		opened = open;
		View menu = getChildAt(0);
		getChildAt(1).setTranslationX(open ? menu.getWidth() : 0);
		menu.setVisibility(open ? VISIBLE : INVISIBLE);
		if (slideListener != null) {
			slideListener.onSlideChanged(open);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The menu takes a drag while it is open, or a rightward one from the left edge; other
			// drags go on to the content, whose pager turns its pages.
			float dx = event.getX() - downX;
			return opened ? Math.abs(dx) > touchSlop : downX < edgeWidth && dx > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// A swipe right opens the menu, a swipe left closes it.
			if (Math.abs(dx) > touchSlop && (dx > 0) != opened) {
				setOpened(!opened);
			}
		}
		return true;
	}
}
