/*
 * Shows a list of Match items as clip_icon rows, each with a remote icon, the match name, an
 * optional tournament name and a stamp chosen by the match type. The constructor gets the layout
 * inflater and configures the shared Universal Image Loader through initImageLoader. It also makes
 * a DensityUtils helper whose dpToPx values pad the text for clips. getView then binds each reused
 * row through a ClipViewHolder. getScreenSize supplies the screen width and height that bound
 * decoded images in the loader's memory cache.
 */
package com.rennodor.bongda.cuchot.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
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
import com.rennodor.bongda.cuchot.utils.DensityUtils;

import java.util.ArrayList;

public class ClipAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private Activity activity;

    private ArrayList<Match> items;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private ImageLoaderConfiguration config;

    private DensityUtils displayHelper;

    // Builds the image loader configuration and display options, then initialises the loader
    private void initImageLoader(Context context) {
        // Bitmaps kept in memory are limited to the screen size, and three loader threads do the
        // work. denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI in memory.
        // The disk cache is capped both by total size and by file count, and writeDebugLogs turns
        // on the library's own logging.
        config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(getScreenSize(context).x, getScreenSize(context).y).threadPoolSize(3).threadPriority(4).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCacheSize(52428800).diskCacheFileCount(100)
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
        // The bundled icon drawable is shown while loading, for an empty URI and on failure, so
        // the icon slot always has an image. cacheInMemory lets a row that scrolls back reuse the
        // decoded bitmap.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(true).build();
        // getInstance returns one process-wide loader, so every adapter that runs initImageLoader
        // configures the same object and shares its caches.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public Object getItem(int position) {
        // Delegates to getItemAt so callers holding a plain BaseAdapter still get the Match. An
        // index outside the list throws from ArrayList.get.
        return getItemAt(position);
    }

    public ClipAdapter(Activity mainActivity, ArrayList<Match> items) {
        this.activity = mainActivity;
        this.items = items;
        inflater = (LayoutInflater) mainActivity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        initImageLoader(activity);
        displayHelper = new DensityUtils(activity);
    }

    @SuppressLint("NewApi")
    public Point getScreenSize(Context context) {
        Point size = new Point();
        // Display.getSize exists from API 13 (HONEYCOMB_MR2). Older devices read width and height
        // through the older Display getters instead. @SuppressLint keeps lint from flagging the
        // newer call.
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
        // When the entry is null, the if block below is skipped and the view is returned with
        // whatever content it last showed.
        final Match item = items.get(position);
        ClipViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clip_icon, null);
            holder = new ClipViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.tourName = (TextView) convertView.findViewById(R.id.item_tour_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.stamp = (ImageView) convertView.findViewById(R.id.item_stamp);

            convertView.setTag(holder);
        } else {
            holder = (ClipViewHolder) convertView.getTag();
        }
        if (item != null) {
            // Any exception from displayImage is caught and only a garbage collection is
            // requested, so the name, tournament and stamp are still set for the row.
            try {

                imageLoader.displayImage(item.getImageUrl(), holder.icon, options);
            } catch (Exception e) {
                System.gc();
            }
            holder.name.setText(item.getName());
            // A null tournament name hides its view with GONE, so it takes no space. VISIBLE is
            // set again because a reused row may have hidden it.
            if (item.getTourName() != null) {
                holder.tourName.setVisibility(View.VISIBLE);
                holder.tourName.setText(item.getTourName());
            } else {
                holder.tourName.setVisibility(View.GONE);
            }

            // hien thi stamp
            if (item.getType().equals(Match.TYPE_LIVE)) {
                //live
                holder.stamp.setVisibility(View.VISIBLE);
                // getType is compared with equals against the Match constants: TYPE_LIVE shows
                // live_stamp and TYPE_REPLAY shows replay_stamp, each making the stamp visible
                // again.
                holder.stamp.setImageResource(R.drawable.live_stamp);

            } else if (item.getType().equals(Match.TYPE_REPLAY)) {
                //replay
                holder.stamp.setVisibility(View.VISIBLE);
                holder.stamp.setImageResource(R.drawable.replay_stamp);
            } else if (item.getType().equals(Match.TYPE_CLIP)) {
                //clip
                holder.stamp.setVisibility(View.GONE);
                // For clips the stamp is hidden and the text is padded instead: 2.5 dp left and
                // right on the name, and 2.5 dp on all sides of the tournament name, with each
                // value converted to pixels by displayHelper.
                holder.name.setPadding(displayHelper.dpToPx(2.5),
                        displayHelper.dpToPx(0.0), displayHelper.dpToPx(2.5),
                        displayHelper.dpToPx(0.0));
                holder.tourName.setPadding(
                        displayHelper.dpToPx(2.5), displayHelper.dpToPx(2.5),
                        displayHelper.dpToPx(2.5), displayHelper.dpToPx(2.5));
                holder.stamp.setImageResource(R.drawable.clip_stamp);
            }

        }
        return convertView;
    }

    /**
     * Caches the four row views found once in getView so later binds skip findViewById.
     */
    public static class ClipViewHolder {

        public TextView name;

        public TextView tourName;

        public ImageView icon;

        public ImageView stamp;

    }

}
