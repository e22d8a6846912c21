/*
 * Builds a set of swipeable pages from stored content items and keeps each page's data in its
 * item's tag. List pages fetch paged match lists into an ArrayList, and web pages load a built URL
 * in an HtmlWebView. onCreate builds tabs and fragments, loads the first page and starts a
 * repeating loading-item refresh; page changes load empty lists or unvisited web pages and toggle
 * the ad and load-more bars. The side menu fetches league entries on its first open, and picking
 * one sets selectedId, clears every tab and reloads the page shown. pageIndexes and totalCounts
 * run parallel to tabs and fragments by index.
 */
package com.rennodor.bongda.cuchot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.app.core.RequestPresenter;
import com.app.core.ViewAdapter;
import com.app.data.model.Detail;
import com.app.data.model.ItemResult;
import com.app.data.model.Match;
import com.app.data.model.ListResult;
import com.app.data.model.MenuItem;
import com.elvalix.ttmanager.ads.AdController;
import com.elvalix.ttmanager.ads.ContentItem;
import com.elvalix.ttmanager.ads.ContentItem.DisplayType;
import com.elvalix.ttmanager.ads.WebPage;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.config.ServerConfig;
import com.elvalix.ttmanager.dialogs.HtmlWebView;
import com.elvalix.ttmanager.dialogs.RateDialog;
import com.viewpagerindicator.TabPageIndicator;
import com.rennodor.bongda.cuchot.fragment.MatchTabFragment;
import com.rennodor.bongda.cuchot.adapter.LeagueAdapter;
import com.rennodor.bongda.cuchot.utils.NetworkUtils;
import com.rennodor.bongda.cuchot.view.AppListDialog;
import com.rennodor.bongda.cuchot.view.SlideHolder;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class MainActivity extends FragmentActivity {
	/**
	 * Used only to re-show the ad bar after the user closes it.
	 */
	private final Handler handler = new Handler();
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private ListView leagueList;
	private SlideHolder slideHolder;
	/**
	 * Fragment i belongs to tab i; its arguments carry the same index as tab_index.
	 */
	private ArrayList<MatchTabFragment> fragments;
	private ArrayList<ContentItem> tabs;
	/**
	 * Holds the last MENU-type item found by loadTabs; it is the request loadMenuContent sends.
	 */
	private ContentItem menuTab;
	/**
	 * "-1" means no league filter; the value is sent with every list request and built into every
	 * web page URL.
	 */
	private String selectedId = "-1";
	private LeagueAdapter listAdapter;
	/**
	 * Side menu entries; positions 0 to 3 are placeholders, so league entries start at position 4.
	 */
	private ArrayList<MenuItem> listItems;
	/**
	 * Zero-based page number last requested for each tab; reset to 0 when a tab is cleared.
	 */
	private ArrayList<Integer> pageIndexes;
	/**
	 * Total reported by the server for each tab: -1 before any response, 0 after resetTabs.
	 */
	private ArrayList<Integer> totalCounts;
	private int firstPage;
	/**
	 * Set in onCreate so the anonymous listeners below have a context.
	 */
	private MainActivity activity;
	private boolean isFirstLoad = true;
	private Handler refreshHandler = new Handler();
	// Updates the current tab's loading item every 300 ms
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			// The fragment's list is touched only on the UI thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Targets whichever page is current at each tick, so swiping moves the loading
					// item with it.
					fragments.get(viewPager.getCurrentItem()).showLoadingItem();
				}
			});
			
			// The runnable schedules itself again, so once started it keeps running every 300 ms
			// until the activity is destroyed.
			refreshHandler.postDelayed(refreshRunnable, 300);
		}
		
	};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int page) {
			// Keeps the tab strip in step when the page is changed by swiping or code.
			tabIndicator.setCurrentItem(page);
			findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
			if (tabs.get(page).getDisplayType()
					.equals(ContentItem.DisplayType.TAB)) {
				// A list is fetched only while empty, so revisiting a loaded tab keeps its entries
				// and page position.
				if (getTabItems(page) == null
						|| getTabItems(page).size() <= 0) {
					if (NetworkUtils.isNetworkAvailable(activity)) {
						loadTabData(page);						
					} else {
						Toast.makeText(activity,
								activity.getString(R.string.connection_error),
								Toast.LENGTH_SHORT).show();
					}					
				}
				
				showAdLayout();
				// Any full-screen custom view left open in a web tab is closed when a list tab is
				// shown.
				for (int i = 0; i < tabs.size(); i++) {
					if (tabs.get(i).getDisplayType()
							.equals(ContentItem.DisplayType.WAP)) {
						HtmlWebView wapTab = (HtmlWebView) tabs.get(i).getTag();
						if (wapTab != null && wapTab.isShowingCustom()) {
							wapTab.hideCustomView();
						}
					}
				}
				setLoadMoreVisible(true);
			} else if (tabs.get(page).getDisplayType()
					.equals(ContentItem.DisplayType.WAP)) {
				HtmlWebView wapTab = (HtmlWebView) tabs.get(page).getTag();
				// A web page is requested only on the first visit, while its history is empty.
				if (wapTab.isHistoryEmpty()) {
					loadWapPage(page);					
				}
				// Web pages hide both the ad bar and the load-more bar.
				closeAdv();
				setLoadMoreVisible(false);				
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	};
	private ViewAdapter.Listener dataCallback = new ViewAdapter.Listener() {
		@Override
		public void onLoadingChanged(boolean loading) {
		}

		@Override
		public void onError(final String errorMessage) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onMenuLoaded(final ArrayList<MenuItem> items) {
			// A null list is reported as a server error; a list is merged only when no entries
			// exist yet, so a repeated response adds no duplicates.
			if (items != null) {
				if (listItems == null || listItems.size() <= 0) {
					// Four empty entries are placed ahead of the received items
					for (int i = -4; i < items.size(); i++) {
						// With three received items, i runs from -4 to 2: four blank entries then
						// items 0 to 2, seven in all, so menu position 4 is items[0].
						if (i < 0) {
							listItems.add(new MenuItem());
						} else {
							listItems.add(items.get(i));
						}
					}
				}
				try {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							// The adapter is created once; later responses only refresh it. Images
							// are hidden when the menu item's title is "dm" in any case.
							if (listAdapter == null) {
								listAdapter = new LeagueAdapter(activity,
										listItems);
								listAdapter.setShowImages(!menuTab
										.getTitle().toLowerCase()
										.equals("dm"));
								leagueList.setAdapter(listAdapter);
							} else {
								listAdapter.notifyDataSetChanged();
							}							
							// The ad view is built after the first successful load if none exists
							// yet.
							if (adHelper == null) {
								initAdView();
							}
						}
					});
				} catch (Exception ex) {
				}
			} else {
				onError(activity.getString(R.string.server_error));
			}
		}

		@Override
		public void onItemLoaded(ItemResult item) {
			// Stores the result's subtype and SMS fields in preferences under fixed keys for use
			// elsewhere.
			Preferences.getInstance(activity).putInt("subtype", item.getSubtype());
			Preferences.getInstance(activity).putString("smscode", item.getSmsCode());
			Preferences.getInstance(activity).putString("smsmessage", item.getSmsMessage());
		}
	};
	/**
	 * Static, so shared by every instance; onPause pauses ads only while it is true.
	 */
	public static boolean resumed = true;
	private String homeContent;
	private String menuContent;
	/**
	 * Passed to the fragment on the next tab response, then set back to false.
	 */
	private boolean isRefreshing;
	private AdController adHelper;
	/**
	 * Posted by closeAdv(View) to bring the ad bar back.
	 */
	private Runnable showAdRunnable = new Runnable() {
		
		@Override
		public void run() {
			showAdLayout();
		}
	};
	private String name;
	private String description;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		activity = this;
		
		// listItems must exist before any menu response appends to it.
		initItemList();
		checkSubscriptions();
		// Builds tabs, loads the first page and attaches the pager.
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void initViews() {
		// Must run first: selectFirstPage and the pager adapter read tabs and fragments.
		loadTabs();
		leagueList = (ListView) findViewById(R.id.league_lst);
		slideHolder = (SlideHolder) findViewById(R.id.slide_holder);
		slideHolder.setOnSlideListener(slideListener);
		findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setTabWidthOffset(-100);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		// Runs before setupPager because setupPager passes firstPage to the tab indicator.
		selectFirstPage();
		setupPager();
		
	}

	private void selectFirstPage() {
		// A stored page outside the tab range falls back to 0; for example, a stored 5 with three
		// tabs opens page 0.
		firstPage = ContentItem.getFirstPage(activity);
		Log.d("PAGES", "first page = " + firstPage);
		Log.d("PAGES", "content size = " + tabs.size());
		ContentItem firstTab;
		if (firstPage < 0 || firstPage >= tabs.size()) {
			firstPage = 0;
			firstTab = tabs.get(firstPage);
			Log.d("PAGES", "illegal first page");
		} else {
			firstTab = tabs.get(firstPage);
			Log.d("PAGES", "legal first page");
		}
		Log.d("PAGES", "first page = " + firstPage);
		// List pages are fetched now and show load-more; web pages only hide load-more here.
		if (firstTab.getDisplayType().equals(ContentItem.DisplayType.TAB)) {
			loadTabData(firstPage);					
			setLoadMoreVisible(true);					
		} else if (firstTab.getDisplayType().equals(ContentItem.DisplayType.WAP)) {
			setLoadMoreVisible(false);
		}
		
		// The first loading-item refresh runs after 2 seconds, then every 300 ms.
		startRefreshTimer();
	}
	
	/**
	 * Clears every tab's content: lists are emptied with page 0 and total 0, web views drop their
	 * pages, and every fragment clears its groups.
	 */
	private void resetTabs() {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getDisplayType()
					.equals(ContentItem.DisplayType.TAB)) {
				((ArrayList<Match>) tabs.get(i)
						.getTag()).clear();
				pageIndexes.set(i, 0);
				totalCounts.set(i, 0);
			} else if (tabs.get(i)
					.getDisplayType()
					.equals(ContentItem.DisplayType.WAP)) {
				HtmlWebView tab = (HtmlWebView) tabs.get(i)
						.getTag();
				tab.clearPages();
			}
		}
		
		for (int i = 0; i < fragments.size(); i++) {
			fragments.get(i).clearGroups();
		}
	}

	private void initItemList() {
		listItems = new ArrayList<MenuItem>();
	}

	private void setupPager() {
		leagueList
				.setOnItemClickListener(itemClickListener);
		viewPager.setAdapter(pagerAdapter);
		// 4 dp converted to pixels; at density 2.0 the margin is 8 px.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(margin);
		// The indicator opens on firstPage, which selectFirstPage has already loaded.
		tabIndicator.setViewPager(viewPager,
				firstPage);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Only TAB and WAP items become pages; a MENU item is kept apart, and every other type is
	 * skipped.
	 */
	private void loadTabs() {
		pageIndexes = new ArrayList<Integer>();
		totalCounts = new ArrayList<Integer>();
		tabs = new ArrayList<ContentItem>();
		int count = ContentItem.getTotalCount(this);
		ArrayList<ContentItem> contents = ContentItem.loadItems(this,
				count);
		for (int i = 0; i < contents.size(); i++) {
			ContentItem item = contents.get(i);
			if (item.getDisplayType().equals(ContentItem.DisplayType.TAB)
					|| item.getDisplayType().equals(ContentItem.DisplayType.WAP)) {
				tabs.add(item);
			} else if (item.getDisplayType().equals(ContentItem.DisplayType.MENU)) {
				menuTab = item;
			}
		}
		
		fragments = new ArrayList<MatchTabFragment>();
		for (int i = 0; i < tabs.size(); i++) {
			MatchTabFragment fragment = new MatchTabFragment();
			pageIndexes.add(0);
			// -1 marks a tab that has had no response yet.
			totalCounts.add(-1);
			if (tabs.get(i).getDisplayType()
					.equals(ContentItem.DisplayType.TAB)) {
				tabs.get(i).setTag(
						new ArrayList<Match>());
			} else if (tabs.get(i)
					.getDisplayType()
					.equals(ContentItem.DisplayType.WAP)) {
				HtmlWebView wapView = new HtmlWebView(
						activity);
				wapView.setBackgroundColor(activity.getResources().getColor(R.color.white));
				tabs.get(i).setTag(wapView);
			}
			
			Bundle args = new Bundle();
			args.putInt("tab_index", i);
			// Tells the fragment which kind of content its page holds.
			args.putString("tab_type", getTabType(tabs.get(i).getDisplayType(), tabs.get(i).getSubtype()));
			fragment.setArguments(args);
			fragments.add(fragment);
		}
	}
	
	/**
	 * WAP maps to "league"; TAB maps to "hot" when its subtype is "homelist", else "clip"; any
	 * other type gives an empty string.
	 */
	private String getTabType(DisplayType displayType, String subtype) {
		if (displayType.equals(ContentItem.DisplayType.WAP)) {
			return "league";
		} else if(displayType.equals(ContentItem.DisplayType.TAB)) {
			return subtype.equals("homelist") ? "hot" : "clip";
		}
		return "";		
	}

	private void startRefreshTimer() {
		refreshHandler.postDelayed(refreshRunnable, 2000);
	}

	/**
	 * Menu position 0 clears the filter, 2 asks for a rating, 3 shares the store page of this
	 * package, and 4 or more picks a league; position 1 does nothing.
	 */
	public void onItemClicked(int position) {
		if (position == 0) {
			homeOnClick(null);
			slideHolder.close();
		} else if (position == 2) {
			RateDialog dialog = new RateDialog(activity);
			dialog.setMessage(getString(R.string.rate_message));
			dialog.show();
		} else if (position == 3) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(share, getString(R.string.static_share)));
		} else if (position > 3) {
			// A league filters every tab: the lists are cleared and the page shown loads again.
			selectedId = listItems.get(position).getId();
			resetTabs();
			int page = viewPager.getCurrentItem();
			if (tabs.get(page).getDisplayType().equals(DisplayType.TAB)) {
				loadTabData(page);
			} else {
				loadWapPage(page);
			}
			slideHolder.close();
		}
	}
	
	/**
	 * Shows the app list dialog in the app's colour scheme.
	 */
	public void showAppDialog() {
		AppListDialog dialog = new AppListDialog(this);
		dialog.setAppId(getString(R.string.appid));
        dialog.setBackgroundColor(getResources().getColor(R.color.bg_dialog));
        dialog.setHeaderColor(getResources().getColor(R.color.main_color));
        dialog.setHeaderTextColor(getResources().getColor(R.color.white));
        dialog.setTextColor(getResources().getColor(R.color.Black));
        dialog.setButtonColor(getResources().getColor(R.color.main_color));
        dialog.setButtonTextColor(getResources().getColor(R.color.white));
		dialog.show();
	}
	
	/**
	 * Reads the content list again and starts one request for each item titled "CHECKSUB"; results
	 * go to dataCallback.
	 */
	private void checkSubscriptions() {
		int count = ContentItem.getTotalCount(this);
		ArrayList<ContentItem> contents = ContentItem.loadItems(this,
				count);
		
		for (int i = 0; i < contents.size(); i++) {
			ContentItem item = contents.get(i);
			if (item.getTitle().equals("CHECKSUB")) {
				ViewAdapter adapter = new ViewAdapter(dataCallback);				
				RequestPresenter presenter = new RequestPresenter(this, adapter);
				presenter.loadWithItems(item);
				Log.d("SMS", "checkSub() " + item.getTitle());
			}
		}
	}
	
	/**
	 * Requests the side menu; the entries arrive in dataCallback.onMenuLoaded.
	 */
	private void loadMenuContent() {
		ViewAdapter adapter = new ViewAdapter(dataCallback);		
		RequestPresenter presenter = new RequestPresenter(this, adapter);
		presenter.loadPlain(menuTab);
	}
	
	/** One page of a tab list: the entries go to the page whose loadTabData asked for them. */
	private void onTabResponse(final int page, ListResult response) {
		// A non-empty response is appended to the tab's list and its total stored; a null or empty
		// one shows the load-more error.
		if (response != null && response.getItems().size() > 0) {
			for (int i = 0; i < response.getItems().size(); i++) {
				getTabItems(page).add(
						response.getItems().get(i));
			}
			setTotalCount(page, response.getTotal());
		} else {
			if (response == null) {
				dataCallback.onError(activity.getString(R.string.loadmore_error));
			} else {
				dataCallback.onError(activity.getString(R.string.loadmore_error));
			}
		}
		
		// The fragment is refreshed whether or not entries arrived, with the refresh flag as it
		// stood.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((MatchTabFragment) pagerAdapter.getItem(page))
					.refreshContent(isRefreshing);
				if (adHelper == null) {
					initAdView();
				}
				isRefreshing = false;
			}
		});
	}

	/**
	 * The page index is captured in the adapter, so a response lands in the tab that asked for it
	 * even after the user has swiped away.
	 */
	private void loadTabData(final int pageIndex) {
		ViewAdapter adapter = new ViewAdapter(dataCallback) {
			@Override
			public void onResponse(ListResult response) {
				onTabResponse(pageIndex, response);
			}
		};
		RequestPresenter presenter = new RequestPresenter(this, adapter);
		// The request carries this tab's current page number as a string and the league filter.
		presenter.loadPaged(tabs.get(pageIndex), String.valueOf(pageIndexes.get(pageIndex)),
				selectedId);
	}

	/**
	 * Returns the tab's list from its tag, or null for a web page.
	 */
	public ArrayList<Match> getTabItems(int pageIndex) {
		if (tabs.get(pageIndex).getDisplayType()
				.equals(ContentItem.DisplayType.TAB)) {
			return (ArrayList<Match>) tabs.get(
					pageIndex).getTag();
		}
		return null;
	}

	private void setTotalCount(int index, int total) {
		totalCounts.set(index, total);
	}

	private void setPageIndex(int index, int page) {
		pageIndexes.set(index, page);
	}

	private void incrementPage(int index) {
		int page = pageIndexes.get(index);
		page++;
		pageIndexes.set(index, page);
	}

	/**
	 * Tracing the condition: with a total of 3, pages 0 to 2 return false and page 3 returns true.
	 * A total of 0 always returns false, and a total of -1 returns true for any page 0 or above.
	 */
	public boolean isAllLoaded(int index) {
		return pageIndexes.get(index) > totalCounts.get(index) - 1
				&& totalCounts.get(index) != 0;
	}

	/**
	 * Moves to the next page unless isAllLoaded holds; when it holds, the same page is requested
	 * again.
	 */
	public void loadMoreOnClick(View view) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			isRefreshing = false;
			if (!isAllLoaded(viewPager.getCurrentItem())) {
				incrementPage(viewPager.getCurrentItem());
			}
			loadTabData(viewPager.getCurrentItem());			
		} else {
			Toast.makeText(this,
					getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same paging step as load more, but flags the response as a refresh.
	 */
	public void reloadTab(int pageIndex) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			isRefreshing = true;
			if (!isAllLoaded(pageIndex)) {
				incrementPage(pageIndex);
			}
			loadTabData(pageIndex);
		} else {
			Toast.makeText(this,
					getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Acts only when a league filter is set. On page 0 it reloads directly; otherwise switching
	 * pages leaves the load to onPageSelected, which fetches because the list is now empty.
	 */
	public void homeOnClick(View v) {
		if (!selectedId.equals("-1")) {
			selectedId = "-1";
			resetTabs();
			
			if (viewPager.getCurrentItem() == 0) {
				loadTabData(0);				
			} else {
				viewPager.setCurrentItem(0, true);
			}
		}
	}
	
	public void menuOnClick(View v) {
		showAppDialog();
	}
	


	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Restarts a list tab from page 0 with an unknown total; web tabs are left untouched.
	 */
	public void refreshTab(int pageIndex) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (tabs.get(pageIndex).getDisplayType()
					.equals(ContentItem.DisplayType.TAB)) {
				isRefreshing = true;
				getTabItems(pageIndex).clear();
				setPageIndex(pageIndex, 0);
				setTotalCount(pageIndex, -1);
				loadTabData(pageIndex);		
			}
		} else {
			Toast.makeText(this,
					getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Serves the fragments list as pages and takes each page title from the matching tab.
	 */
	public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int pageIndex) {
			return fragments.get(pageIndex);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).getTitle();
		}
	}

	
	/**
	 * Back shows a rate prompt when rating is enabled and not yet done, and the exit then comes
	 * from exitListener; otherwise ads pause and the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		final Preferences preferences = Preferences.getInstance(activity);
		if (preferences.getHasRate() && !preferences.getRate()) {
			RateDialog dialog = 
					new RateDialog(activity);
			dialog.setMessage(getString(R.string.rate_message));
			dialog.setListener(exitListener);
			dialog.show();
			
		} else {
			if (adHelper != null) {
				adHelper.pause();
			}			
			finish();			
		}
		
	}
	
	private RateDialog.Listener exitListener = new RateDialog.Listener() {
		
		@Override
		public void onRate() {
			// Ads are paused unless the controller reports one particular network.
			if (adHelper != null && adHelper.getNetwork() != AdController.AdNetwork.STARTAPP) {
				adHelper.pause();
			}
			finish();
		}
	};
	
	/**
	 * Stops the repeating refresh and resets the stored permission status to 0.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshHandler.removeCallbacks(refreshRunnable);
		if (Preferences.getInstance(activity).getStatusPer() == -1) {
			Log.d("PERMISSION", "change per by finish");
		}
		Preferences.getInstance(activity).setStatusPer(0);
	}
	
	/**
	 * Any slide closes a web tab's custom view; opening the menu fetches entries only while the
	 * list is empty.
	 */
	private SlideHolder.OnSlideListener slideListener = new SlideHolder.OnSlideListener() {
		
		@Override
		public void onSlideChanged(boolean opened) {
			int pageNum = viewPager.getCurrentItem(); 
			if (tabs.get(pageNum).getDisplayType().equals(DisplayType.WAP)) {
				HtmlWebView wap = (HtmlWebView) tabs.get(pageNum).getTag(); 
				if (wap != null &&wap.isShowingCustom()) {
					wap.hideCustomView();
				}
			}
			
			if (opened && (listItems == null || listItems.size() <= 0)) {
				if (NetworkUtils.isNetworkAvailable(activity)) {
					loadMenuContent();
				} else {
					Toast.makeText(activity,
							activity.getString(R.string.connection_error),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onItemClicked(position);			
		}
	};
	
	// Hides the ad container and shows it again after 30 seconds
	public void closeAdv(View view) {
		// The re-show is scheduled before the bar, the clicked view's parent, is hidden.
		handler.postDelayed(showAdRunnable, 30000);
		((View) view.getParent())
			.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the ad bar with no timer to bring it back.
	 */
	private void closeAdv() {
		View adLayout = findViewById(R.id.ad_layout);
		if (adLayout.getVisibility() == View.VISIBLE) {
			adLayout.setVisibility(View.GONE);			
		}
	}
	
	private void showAdLayout() {
		View adLayout = findViewById(R.id.ad_layout);
		if (adLayout.getVisibility() == View.GONE) {
			adLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		// Ads are paused only while the static resumed flag is set.
		if (adHelper != null && resumed) {
			adHelper.pause();							
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
		
			Log.d("RESUME", "main activity resume");
	}
	
	public void setLoadMoreVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * The presenter builds the URL from the tab's content id and the league filter; the wap
	 * service address and URL form the page the tab's web view loads.
	 */
	public void loadWapPage(int pageIndex) {
		String pageId = tabs.get(pageIndex).getContentId();
		ViewAdapter adapter = new ViewAdapter(dataCallback);
		RequestPresenter presenter = new RequestPresenter(this, adapter);
		String url = presenter.buildCastUrl(pageId, selectedId);
		String wapService = ServerConfig.getWapService(activity);
		WebPage page = new WebPage(wapService, url);
		Log.d("DATA-POST", "wapService " + wapService);
		Log.d("DATA-POST", url);
		((HtmlWebView) tabs.get(pageIndex).getTag())
				.navigateTo(page);
		if (adHelper == null) {
			initAdView();
		}
	}
	
	/**
	 * Returns the tab's web view, or null for a list tab.
	 */
	public HtmlWebView getWapTab(int pageIndex) {
		if (tabs.get(pageIndex).getDisplayType().equals(DisplayType.WAP)) {
			return (HtmlWebView) tabs.get(pageIndex).getTag();
		}
		return null;
	}

	/**
	 * restore may return null; adHelper then stays null and the next response or web page load
	 * tries again.
	 */
	public void initAdView() {
		adHelper = AdController.restore(this);
		if (adHelper != null) {
			adHelper.refresh();
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
			adLayout.removeAllViews();
			addAdView(adLayout);			
		}
	}
	
	/**
	 * The ad bar is made visible only when the controller actually produced a view.
	 */
	public void addAdView(ViewGroup adLayout) {
		if (adHelper != null) {
			View adView = adHelper.createView();			
			if (adView != null) {
				adLayout.setVisibility(View.VISIBLE);
				adLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));				
			}
		}
	}
}
