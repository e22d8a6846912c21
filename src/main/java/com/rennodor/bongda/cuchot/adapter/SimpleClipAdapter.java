/*
 * Shows Match items in clip_icon rows with a remote icon, the name and an optional tournament
 * name, and always hides the stamp. The constructor gets the inflater and configures the shared
 * Universal Image Loader. getView binds reused rows through SimpleClipViewHolder and logs each
 * item's name and image URL under tag RELATIVE. Unlike ClipAdapter it has no padding helper and
 * ignores the match type.
 */
package com.rennodor.bongda.cuchot.adapter;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

public class SimpleClipAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Activity activity;

    private ArrayList<Match> items;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private ImageLoaderConfiguration config;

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
        // Returns the Match at position through getItemAt; an index out of range throws from
        // ArrayList.get.
        return getItemAt(position);
    }

    public SimpleClipAdapter(Activity activity, ArrayList<Match> items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        initImageLoader(activity);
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
        return items.size();
    }

    public Match getItemAt(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // When the entry is null, the view is returned unchanged, with whatever content it last
        // showed.
        final Match item = items.get(position);
        SimpleClipViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clip_icon, null);
            holder = new SimpleClipViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.tourName = (TextView) convertView.findViewById(R.id.item_tour_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.stamp = (ImageView) convertView.findViewById(R.id.item_stamp);

            convertView.setTag(holder);
        } else {
            holder = (SimpleClipViewHolder) convertView.getTag();
        }
        if (item != null) {

            // These log lines run on every bind, so scrolling back and forth logs the same item
            // again.
            Log.d("RELATIVE", "name = " + item.getName());
            Log.d("RELATIVE", "image = " + item.getImageUrl());

            // Not wrapped in a try block, so an exception from displayImage leaves getView before
            // the name is set.
            imageLoader.displayImage(item.getImageUrl(), holder.icon, options);
            holder.name.setText(item.getName());

            // A null tournament name hides the view with GONE; VISIBLE is restored because a
            // reused row may have hidden it.
            if (item.getTourName() != null) {
                holder.tourName.setVisibility(View.VISIBLE);
                holder.tourName.setText(item.getTourName());
            } else {
                holder.tourName.setVisibility(View.GONE);
            }

            // The stamp view from the shared clip_icon layout is hidden for every bound item.
            holder.stamp.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row views found once per inflated view; stamp is kept only so it can be hidden.
     */
    public static class SimpleClipViewHolder {

        public TextView name;

        public TextView tourName;

        public ImageView icon;

        public ImageView stamp;
    }
}
