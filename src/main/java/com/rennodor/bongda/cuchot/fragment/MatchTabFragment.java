/*
 * Shows one tab of MainActivity, chosen by the tab_type and tab_index arguments. Non-league tabs
 * show a pull-to-refresh grid fed by MainActivity.getTabItems: "hot" shows the films in two
 * columns through ClipAdapter, and every other type groups them by date into DaySection rows shown
 * in one column through MatchListAdapter. League tabs instead borrow a web view owned by
 * MainActivity, attach its layout and wire the back, next, home and reload buttons to it.
 * refreshContent, showLoadingItem and clearGroups are public so that callers can push list changes
 * in. Pulling the grid asks MainActivity to refresh the tab, and tapping a film opens ViewActivity
 * with the film's fields as extras.
 */
package com.rennodor.bongda.cuchot.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.data.model.Match;
import com.elvalix.ttmanager.ads.WebPage;
import com.elvalix.ttmanager.dialogs.HtmlWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rennodor.bongda.cuchot.MainActivity;
import com.rennodor.bongda.cuchot.R;
import com.rennodor.bongda.cuchot.ViewActivity;
import com.rennodor.bongda.cuchot.model.DaySection;
import com.rennodor.bongda.cuchot.adapter.ClipAdapter;
import com.rennodor.bongda.cuchot.adapter.MatchListAdapter;
import com.rennodor.bongda.cuchot.utils.TimeUtils;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class MatchTabFragment extends Fragment {

    /**
     * The view this fragment inflated; setupWebView looks up its controls here, not in the view
     * passed to setupViews.
     */
    private View rootView;

    /**
     * Position of this tab in MainActivity, used to fetch its items or its web view and to ask for
     * reloads.
     */
    private int tabIndex;
    /**
     * Read from the tab_type argument: "league" shows a web view, "hot" a two-column grid, and any
     * other value a one-column list grouped by date.
     */
    private String tabType;
    private PullToRefreshGridView footballGrid;
    private GridView gridView;
    /**
     * Set only in the grid branch of setupViews, so it stays null for league tabs; showLoadingItem
     * relies on that.
     */
    private ArrayList<Match> films;
    /**
     * Rows for groupAdapter, built by groupFilms; they are kept when the view is recreated because
     * the list is only created while null.
     */
    private ArrayList<DaySection> groups;
    private ClipAdapter hotAdapter;
    private MatchListAdapter groupAdapter;
    /**
     * Number of films already placed in groups, so groupFilms only processes films added after
     * that; clearGroups resets it to zero.
     */
    private int groupedCount = 0;

    private HtmlWebView leagueView;
    private ProgressBar progressBar;
    private ImageView nextButton;
    private ImageView backButton;
    private ImageView refreshButton;
    private ImageView homeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.activity_grid, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onDestroyView() {
        // The HtmlWebView belongs to MainActivity and outlives this view. Its layout is detached
        // here so setupWebView can add it again, because Android refuses to add a view that still
        // has a parent.
        if (tabType.equals("league")) {
            ((ViewGroup) leagueView.getLayout().getParent()).removeView(leagueView.getLayout());
        }
        super.onDestroyView();
    }

    private void setupViews(View rootView) {
        if (groups == null) {
            groups = new ArrayList<DaySection>();
        }
        tabType = getArguments().getString("tab_type");
        tabIndex = getArguments().getInt("tab_index");
        if (!tabType.equals("league")) {
            rootView.findViewById(R.id.football_gdv).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.league_lst).setVisibility(View.GONE);
            footballGrid = (PullToRefreshGridView) rootView.findViewById(R.id.football_gdv);
            gridView = footballGrid.getRefreshableView();
            TextView empty = new TextView(getActivity());
            empty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            empty.setText(getActivity().getString(R.string.empty_label));
            footballGrid.setOnRefreshListener(refreshListener);
            footballGrid.setEmptyView(empty);
            footballGrid.getLoadingLayoutProxy().setPullLabel(getActivity().getString(R.string.pull_label));
            footballGrid.getLoadingLayoutProxy().setReleaseLabel(getActivity().getString(R.string.release_label));
            footballGrid.getLoadingLayoutProxy().setRefreshingLabel(getActivity().getString(R.string.refreshing_label));
            films = ((MainActivity) getActivity()).getTabItems(tabIndex);
            if (!tabType.equals("hot")) {
                groupFilms();
                // The adapters are created once and reused when the view is recreated, so their
                // state, such as the selected index, carries over.
                if (groupAdapter == null) {
                    groupAdapter = new MatchListAdapter(getActivity(), groups, filmClickListener);
                }
                groupAdapter.setFilter(tabType);
                gridView.setNumColumns(1);
                gridView.setAdapter(groupAdapter);
            } else {
                if (hotAdapter == null) {
                    hotAdapter = new ClipAdapter(getActivity(), films);
                }
                gridView.setNumColumns(2);
                gridView.setAdapter(hotAdapter);
                // Only the hot grid gets an item click listener; grouped rows report clicks
                // through the filmClickListener handed to MatchListAdapter.
                gridView.setOnItemClickListener(itemClickListener);
            }
            // Only the pull-from-start gesture is enabled, and it triggers onPullDownToRefresh.
            footballGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            rootView.findViewById(R.id.football_gdv).setVisibility(View.GONE);
            rootView.findViewById(R.id.league_lst).setVisibility(View.VISIBLE);
            setupWebView();
            // A page is requested only when the shared web view has no history, so a recreated tab
            // keeps the page it was showing.
            if (leagueView != null && leagueView.isHistoryEmpty()) {
                ((MainActivity) getActivity()).loadWapPage(tabIndex);
            }
        }
    }

    private void setupWebView() {
        leagueView = ((MainActivity) getActivity()).getWapTab(tabIndex);
        leagueView.setOnPageReadyListener(webListener);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_web);
        nextButton = (ImageView) rootView.findViewById(R.id.browser_next);
        backButton = (ImageView) rootView.findViewById(R.id.browser_back);
        refreshButton = (ImageView) rootView.findViewById(R.id.browser_f5);
        homeButton = (ImageView) rootView.findViewById(R.id.browser_home);
        LinearLayout webLayout = (LinearLayout) rootView.findViewById(R.id.webview_layout);
        webLayout.addView(leagueView.getLayout(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The button states start from the history the web view already has; webListener updates
        // them after each page load.
        if (!leagueView.hasPreviousPage()) {
            backButton.setEnabled(false);
        } else {
            backButton.setEnabled(true);
        }
        if (leagueView.hasNextPage()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leagueView.goPreviousPage();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leagueView.goNextPage();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button loads the web view's home page through appendPage.
                WebPage home = leagueView.getHomePage();
                leagueView.appendPage(home);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leagueView.reloadCurrentPage();
            }
        });
    }


    public void refreshContent(boolean isRefresh) {
        // Does nothing before setupViews has set tabType, and nothing for league tabs, whose
        // content is the web view.
        if (tabType != null && !tabType.equals("league")) {
            if (tabType.equals("hot")) {
                hotAdapter.notifyDataSetChanged();
            } else {
                // Regrouping before notifying adds only the films past groupedCount, unless
                // clearGroups has reset it.
                groupFilms();
                groupAdapter.notifyDataSetChanged();
            }
            if (isRefresh) {
                // Passing true ends the pull-to-refresh indicator that the gesture started.
                footballGrid.onRefreshComplete();
            }
        }
    }

    public void showLoadingItem() {
        // League tabs pass the tabType check, but their films list is null, so the films check
        // keeps the never-created groupAdapter from being touched.
        if (tabType != null && !tabType.equals("hot")) {
            if (films != null && films.size() > 0 && films.get(0).getType().equals(Match.LOADING_TYPE)) {
                // When the first film is a loading item, the adapter's selected index moves up by
                // one (0 becomes 1, for example) and the list is redrawn.
                groupAdapter.setSelected(groupAdapter.getSelected() + 1);
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearGroups() {
        if (groups != null) {
            groups.clear();
        }
        groupedCount = 0;
    }

    // Splits films into per-date sections of at most two items; a new date starts
    // two sections and pads the previous section with an empty film.
    private void groupFilms() {
        // A missing or empty list leaves groups and groupedCount unchanged.
        if (films == null || films.size() <= 0) {
            return;
        }
        if (groups == null || groups.size() <= 0) {
            String date = TimeUtils.formatDate(films.get(0).getTime());
            groups.add(new DaySection(date));
            groups.add(new DaySection(date));
        }
        // For dates A, A, A, B starting from empty groups: the two initial A sections are empty;
        // f0 and f1 fill the second; f2 opens a third A section; B pads that third section with an
        // empty Match and adds two B sections, giving A[], A[f0,f1], A[f2,pad], B[], B[f3]. The
        // final section stays unpadded until a film with a different date arrives.
        for (int i = groupedCount; i < films.size(); i++) {
            String date = TimeUtils.formatDate(films.get(i).getTime());

            if (date.equals(groups.get(groups.size() - 1).getDate())) {
                if (groups.get(groups.size() - 1).getMatches().size() >= 2) {
                    groups.add(new DaySection(date));
                }
                groups.get(groups.size() - 1).getMatches().add(films.get(i));
            } else {
                if (groups.get(groups.size() - 1).getMatches().size() < 2) {
                    groups.get(groups.size() - 1).getMatches().add(new Match(getActivity()));
                }
                groups.add(new DaySection(date));
                groups.add(new DaySection(date));
                groups.get(groups.size() - 1).getMatches().add(films.get(i));
            }
        }
        // Recording the size means a later call with no new films adds nothing.
        groupedCount = films.size();
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> refreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Clearing before refreshTab makes the next groupFilms rebuild every section from the
            // first film.
            clearGroups();
            ((MainActivity) getActivity()).refreshTab(tabIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            ((MainActivity) getActivity()).reloadTab(tabIndex);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes films directly because hotAdapter is built on that list.
            Match item = films.get(position);
            Intent intent = new Intent(getActivity(), ViewActivity.class);
            intent.putExtra("filmid", item.getId());
            intent.putExtra("filmname", item.getName());
            intent.putExtra("filmnotice", item.getNotice());
            intent.putExtra("filmtype", item.getType());
            intent.putExtra("filmtime", item.getTime());
            intent.putExtra("filmactive", item.isActive());
            intent.putExtra("advURL", ((MainActivity) getActivity()).getName());
            intent.putExtra("advIMG", ((MainActivity) getActivity()).getDescription());
            // The static flag is set to false before startActivity, so it is already false when
            // MainActivity is left.
            MainActivity.resumed = false;
            startActivity(intent);
        }
    };

    private MatchListAdapter.OnMatchClickListener filmClickListener = new MatchListAdapter.OnMatchClickListener() {
        @Override
        public void onMatchSelected(Match item) {
            Intent intent = new Intent(getActivity(), ViewActivity.class);
            intent.putExtra("filmid", item.getId());
            intent.putExtra("filmname", item.getName());
            intent.putExtra("filmnotice", item.getNotice());
            intent.putExtra("filmtype", item.getType());
            intent.putExtra("filmtime", item.getTime());
            intent.putExtra("filmactive", item.isActive());
            intent.putExtra("advURL", ((MainActivity) getActivity()).getName());
            intent.putExtra("advIMG", ((MainActivity) getActivity()).getDescription());
            MainActivity.resumed = false;
            startActivity(intent);
        }
    };

    private HtmlWebView.OnPageReadyListener webListener = new HtmlWebView.OnPageReadyListener() {
        @Override
        public void onPageReady() {
            // Runs after each page load, keeping back and next in step with the web view's
            // history, and then hides the progress bar.
            if (leagueView.hasPreviousPage()) {
                backButton.setEnabled(true);
            } else {
                backButton.setEnabled(false);
            }
            if (leagueView.hasNextPage()) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
            progressBar.setVisibility(View.GONE);
        }
    };
}
