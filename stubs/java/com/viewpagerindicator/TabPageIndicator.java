// Stand-in for the ViewPagerIndicator library's TabPageIndicator (the served 2.4.1 does not build on
// SDK 35 and has no setTabWidthOffset). Own code, written from MainActivity's calls: a scrolling row
// of one tab per pager page, titled with the adapter's page title.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private int tabWidthOffset;
	/** Width each tab gets at least: an even share of the indicator plus the offset. */
	private int tabWidth;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(0xFF263238);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** Added to the width of every tab (pixels). */
	public void setTabWidthOffset(int offset) {
		tabWidthOffset = offset;
		requestLayout();
	}

	/** Builds one tab per page of the pager's adapter and selects the initial page. */
	public void setViewPager(ViewPager pager, int initialPosition) {
		viewPager = pager;
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext()) {
				@Override
				protected void onMeasure(int widthSpec, int heightSpec) {
					super.onMeasure(widthSpec, heightSpec);
					if (getMeasuredWidth() < tabWidth) {
						super.onMeasure(MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY), heightSpec);
					}
				}
			};
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			int pad = (int) (12 * density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setCurrentItem(initialPosition);
	}

	/** Shows the page in the pager and marks its tab as the selected one. */
	public void setCurrentItem(int item) {
		if (viewPager != null && viewPager.getCurrentItem() != item) {
			viewPager.setCurrentItem(item);
		}
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? Color.WHITE : 0xFFB0BEC5);
			tab.setBackgroundColor(selected ? 0xFF1B7F3A : 0xFF263238);
		}
		final View tab = tabLayout.getChildAt(item);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int count = tabLayout.getChildCount();
		tabWidth = count == 0 ? 0 : MeasureSpec.getSize(widthSpec) / count + tabWidthOffset;
		super.onMeasure(widthSpec, heightSpec);
	}
}
