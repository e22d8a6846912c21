/*
 * Shows a schedule as a list of DaySection rows. A section with no matches is drawn as a date
 * header. A section with matches is drawn as up to two match slots side by side, taken from
 * indices 0 and 1 of its list. The caller supplies the sections and an OnMatchClickListener, and
 * tapping a filled slot passes that slot's Match to onMatchSelected. The constructor configures
 * the shared Universal Image Loader and a DensityUtils helper. getView reuses row_layout views
 * through MatchViewHolder and keeps each icon's last requested URL in the icon's tag to skip
 * reloading an unchanged image.
 */
package com.rennodor.bongda.cuchot.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.app.data.model.Match;
import com.rennodor.bongda.cuchot.R;
import com.rennodor.bongda.cuchot.model.DaySection;
import com.rennodor.bongda.cuchot.utils.DensityUtils;

import java.util.ArrayList;

/**
 * Tells lint that the class is meant for HONEYCOMB and later.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MatchListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Activity activity;

    /**
     * Receives the Match of whichever slot is tapped.
     */
    private OnMatchClickListener listener;

    /**
     * One entry per list row; a section with no matches becomes a header row.
     */
    private ArrayList<DaySection> sections;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private ImageLoaderConfiguration config;

    private DensityUtils displayHelper;

    private String filter;
    /**
     * Starts at 0 and changes only through setSelected.
     */
    private int selected = 0;

    // Builds the image loader configuration and display options, then initialises the loader
    private void initImageLoader(Context context) {
        // Screen size bounds the bitmaps kept in memory, three threads load images, and only one
        // decoded size per URI stays in memory. The disk cache is capped by total size and by file
        // count.
        config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(getScreenSize(context).x, getScreenSize(context).y).threadPoolSize(3).threadPriority(4).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCacheSize(52428800).diskCacheFileCount(100)
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(true).build();
        // The process-wide loader, shared with the other adapters that configure it the same way.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public Object getItem(int position) {
        // Returns the DaySection at position, not a single Match.
        return getItemAt(position);
    }

    public MatchListAdapter(Activity mainActivity, ArrayList<DaySection> sections, OnMatchClickListener listener) {
        this.activity = mainActivity;
        this.listener = listener;
        this.sections = sections;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        initImageLoader(activity);
        displayHelper = new DensityUtils(activity);
    }

    @SuppressLint("NewApi")
    public Point getScreenSize(Context context) {
        Point size = new Point();
        // Display.getSize needs API 13 (HONEYCOMB_MR2), so older devices read width and height
        // through the older getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getSize(size);
        } else {
            size.x = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();

            size.y = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }
        return size;
    }

    public int getCount() {
        // Row count is the number of sections, not the number of matches.
        return sections.size();
    }

    public DaySection getItemAt(int position) {
        return sections.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final DaySection section = sections.get(position);
        final MatchViewHolder holder;
        // Only the ten views in the holder are cached. The header, data and slot layouts and the
        // date text are looked up again from convertView on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_layout, null);
            holder = new MatchViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.tourName = (TextView) convertView.findViewById(R.id.item_tour_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);

            holder.name2 = (TextView) convertView.findViewById(R.id.item_name2);
            holder.tourName2 = (TextView) convertView.findViewById(R.id.item_tour_name2);
            holder.icon2 = (ImageView) convertView.findViewById(R.id.item_icon2);

            holder.time1 = (TextView) convertView.findViewById(R.id.time_txt1);
            holder.time2 = (TextView) convertView.findViewById(R.id.time_txt2);

            holder.timeImage1 = (ImageView) convertView.findViewById(R.id.time_img1);
            holder.timeImage2 = (ImageView) convertView.findViewById(R.id.time_img2);

            convertView.setTag(holder);
        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }
        if (section != null) {
            // Header mode: data_layout is hidden and section_layout shows the date, which is also
            // logged under tag DATE. Both visibilities are set because a reused view may be in
            // data mode.
            if (section.getMatches().size() < 1) {
                convertView.findViewById(R.id.data_layout).setVisibility(View.GONE);
                convertView.findViewById(R.id.section_layout).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.time_txt)).setText(section.getDate());
                Log.d("DATE", section.getDate());
            } else {
                // Data mode reverses both visibilities. get(0) below cannot fail here, since the
                // list has at least one match.
                convertView.findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.section_layout).setVisibility(View.GONE);
                final Match first = section.getMatches().get(0);
                // The left slot is filled only when the first match has a non-null, non-empty
                // name. Otherwise it is made INVISIBLE, which keeps its space so the right slot
                // stays in place.
                if (first.getName() != null && !first.getName().equals("")) {
                    convertView.findViewById(R.id.sub1_layout).setVisibility(View.VISIBLE);
                    // A new click listener is attached on each bind and replaces the one from the
                    // view's previous row, so a tap always reports the match now shown. first is
                    // final so the anonymous class can capture it.
                    convertView.findViewById(R.id.sub1_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onMatchSelected(first);
                        }
                    });
                    if (first.getTourName() != null) {
                        holder.tourName.setVisibility(View.VISIBLE);
                        holder.tourName.setText(first.getTourName());
                    } else {
                        holder.tourName.setVisibility(View.GONE);
                    }

                    holder.name.setPadding(displayHelper.dpToPx(2.5),
                            displayHelper.dpToPx(0.0), displayHelper.dpToPx(2.5),
                            displayHelper.dpToPx(0.0));
                    holder.tourName.setPadding(
                            displayHelper.dpToPx(2.5), displayHelper.dpToPx(2.5),
                            displayHelper.dpToPx(2.5), displayHelper.dpToPx(2.5));
                    // The time text and time image are hidden whenever the slot shows a match.
                    holder.time1.setVisibility(View.GONE);
                    holder.timeImage1.setVisibility(View.GONE);
                    holder.name.setText(first.getName());

                    try {
                        String url;
                        // The icon's own tag holds the URL last requested for that ImageView,
                        // separate from the holder in convertView's tag. A view reused from a row
                        // with URL A now bound to URL B sees A differ from B, stores B and loads
                        // it. The same URL skips the load, so the shown bitmap is not reloaded.
                        url = (String) holder.icon.getTag();
                        // only reload the image when the row shows a different one
                        if (url == null || !url.equals(first.getImageUrl())) {
                            holder.icon.setTag(first.getImageUrl());
                            imageLoader.displayImage(first.getImageUrl(), holder.icon, options);
                        }
                    } catch (Exception e) {
                        // An exception from the tag cast or displayImage is swallowed and only a
                        // garbage collection is requested; the text set above stays.
                        System.gc();
                    }
                } else {
                    // hide left layout
                    convertView.findViewById(R.id.sub1_layout).setVisibility(View.INVISIBLE);
                }
                // A right slot exists only when the section holds two or more matches; matches
                // past index 1 are never shown.
                if (section.getMatches().size() > 1) {
                    final Match second = section.getMatches().get(1);
                    // The right slot follows the same rules as the left: a name is required, the
                    // time views are hidden, and the icon tag stops a reload of the same URL.
                    if (second.getName() != null && !second.getName().equals("")) {
                        convertView.findViewById(R.id.sub2_layout).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.sub2_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onMatchSelected(second);
                            }
                        });
                        if (second.getTourName() != null) {
                            holder.tourName2.setVisibility(View.VISIBLE);
                            holder.tourName2.setText(second.getTourName());
                        } else {
                            holder.tourName2.setVisibility(View.GONE);
                        }
                        holder.name2.setPadding(displayHelper.dpToPx(2.5),
                                displayHelper.dpToPx(0.0), displayHelper.dpToPx(2.5),
                                displayHelper.dpToPx(0.0));
                        holder.tourName2.setPadding(
                                displayHelper.dpToPx(2.5), displayHelper.dpToPx(2.5),
                                displayHelper.dpToPx(2.5), displayHelper.dpToPx(2.5));
                        holder.time2.setVisibility(View.GONE);
                        holder.timeImage2.setVisibility(View.GONE);
                        holder.name2.setText(second.getName());


                        try {
                            String url2;
                            url2 = (String) holder.icon2.getTag();
                            if (url2 == null || !url2.equals(second.getImageUrl())) {
                                holder.icon2.setTag(second.getImageUrl());
                                imageLoader.displayImage(second.getImageUrl(), holder.icon2, options);
                            }
                        } catch (Exception e) {
                            System.gc();
                        }

                    } else {
                        // The second match has no name, so the slot is made INVISIBLE and keeps
                        // its space.
                        convertView.findViewById(R.id.sub2_layout).setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A section with exactly one match leaves the right slot INVISIBLE, so the
                    // left slot keeps its half width.
                    convertView.findViewById(R.id.sub2_layout).setVisibility(View.INVISIBLE);
                }
            }

        }

        return convertView;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Only stores the index; rows are not redrawn by this call.
        this.selected = selected;
    }

    public static class MatchViewHolder {

        public TextView name;

        public TextView tourName;

        public ImageView icon;

        public TextView name2;

        public TextView tourName2;

        public ImageView icon2;

        public TextView time1;

        public TextView time2;

        public ImageView timeImage1;

        public ImageView timeImage2;
    }

    /**
     * Called from a slot's click handler, so it runs on the UI thread, with the Match bound to
     * that slot.
     */
    public interface OnMatchClickListener {

        void onMatchSelected(Match match);
    }
}
