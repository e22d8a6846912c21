/*
 * Builds a side menu from a list of MenuItem. Positions 0 to 3 are fixed entries (home, account,
 * rate, share) with bundled icons and strings. Every later position shows its MenuItem's name and,
 * when showImages is true, its remote image. The constructor configures the shared Universal Image
 * Loader, the inflater and a DensityUtils helper. getView reuses league_layout rows through
 * LeagueViewHolder and then colours the title by position. Row count equals items.size(), so the
 * first four entries of items occupy the fixed rows and their own contents are not shown.
 * setShowImages has to be called before any row past position 3 is bound.
 */
package com.rennodor.bongda.cuchot.adapter;

import android.annotation.SuppressLint;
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
import com.app.data.model.MenuItem;
import com.elvalix.ttmanager.support.Preferences;
import com.rennodor.bongda.cuchot.R;
import com.rennodor.bongda.cuchot.utils.DensityUtils;

import java.util.ArrayList;

public class LeagueAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private ImageLoaderConfiguration config;

    private Boolean showImages;

    private Context context;

    private ArrayList<MenuItem> items;

    private DensityUtils displayHelper;

    // Builds the image loader configuration and display options, then initialises the loader
    private void initImageLoader(Context context) {
        // Screen size bounds the bitmaps kept in memory, three threads load images, and only one
        // decoded size per URI stays in memory. The disk cache is capped by total size and by file
        // count.
        config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(getScreenSize(context).x, getScreenSize(context).y).threadPoolSize(3).threadPriority(4).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCacheSize(52428800).diskCacheFileCount(100)
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon).showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(true).build();
        // getInstance returns the process-wide loader, shared with the other adapters that run the
        // same initialisation.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public Object getItem(int position) {
        // Returns the MenuItem at position through getItemAt, including the entries behind the
        // four fixed rows.
        return getItemAt(position);
    }

    public LeagueAdapter(Context mainActivity, ArrayList<MenuItem> items) {
        context = mainActivity;
        this.items = items;
        initImageLoader(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayHelper = new DensityUtils(context);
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

    public MenuItem getItemAt(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Read for every position, but only used when position is above 3.
        final MenuItem item = items.get(position);
        LeagueViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.league_layout, null);
            holder = new LeagueViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.barText = (TextView) convertView.findViewById(R.id.bar_txt);

            convertView.setTag(holder);
        } else {
            holder = (LeagueViewHolder) convertView.getTag();
        }
        // Each fixed row sets padding, drawable, icon background, text and barText visibility
        // explicitly. A reused view may come from a MenuItem row with other padding and a remote
        // image.
        if (position == 0) {

            // The fixed rows pad their icons 15 dp left and right and 5 dp top and bottom,
            // converted to pixels by displayHelper.
            holder.icon.setPadding(displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0), displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_icon));
            holder.icon.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_icon1));
            holder.name.setText(context.getString(R.string.static_home));
            holder.barText.setVisibility(View.GONE);

        } else if (position == 1) {

            holder.icon.setPadding(displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0), displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_taikhoan));
            holder.icon.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_icon2));
            // The account row shows the phone value from Preferences when it is non-null and not
            // empty; otherwise it shows the static_account string.
            if (Preferences.getInstance(context).getPhone() != null && !Preferences.getInstance(context).getPhone().equals("")) {
                holder.name.setText(Preferences.getInstance(context).getPhone());
            } else {
                holder.name.setText(context.getString(R.string.static_account));
            }
            holder.barText.setVisibility(View.GONE);

        } else if (position == 2) {

            holder.icon.setPadding(displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0), displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.rate_icon));
            holder.icon.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_icon1));
            holder.name.setText(context.getString(R.string.static_rate));
            holder.barText.setVisibility(View.GONE);

        } else if (position == 3) {
            holder.icon.setPadding(displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0), displayHelper.dpToPx(15.0),
                    displayHelper.dpToPx(5.0));
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.face_icon));
            holder.icon.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_icon2));
            holder.name.setText(context.getString(R.string.static_share));
            // barText is shown only on the share row at position 3; every other branch sets it to
            // GONE, so reused views don't keep it.
            holder.barText.setVisibility(View.VISIBLE);

        } else {

            // MenuItem rows pad their icon 5 dp on every side and use the third icon background
            // colour.
            holder.icon.setPadding(displayHelper.dpToPx(5.0),
                    displayHelper.dpToPx(5.0), displayHelper.dpToPx(5.0),
                    displayHelper.dpToPx(5.0));

            holder.icon.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_icon3));

            // showImages is a Boolean unboxed here, so it must be set before this line runs. When
            // false, the divider drawable is shown instead of loading the item's URL.
            if (showImages) {
                imageLoader.displayImage(item.getImageUrl(), holder.icon, options);
            } else {
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.custom_tab_indicator_divider));
            }

            holder.name.setText(item.getName());
            holder.barText.setVisibility(View.GONE);
        }

        // Title background by position: even positions above 3 use bg_cata_item_icon2, positions 0
        // and 2 use bg_cata_item_title1, and every odd position uses bg_cata_item_title2. For
        // example, 4 gives icon2, 5 gives title2 and 2 gives title1.
        if (position % 2 == 0) {
            if (position > 3) {
                holder.name.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_icon2));
            } else {
                holder.name.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_title1));
            }
        } else {
            holder.name.setBackgroundColor(context.getResources().getColor(R.color.bg_cata_item_title2));
        }

        return convertView;
    }

    /**
     * Caches the row's title, icon and bar views, found once per inflated view.
     */
    public static class LeagueViewHolder {

        public TextView name;
        public ImageView icon;
        public TextView barText;

    }

    /**
     * Only stores the flag; rows already on screen keep their icons until they are bound again.
     */
    public void setShowImages(Boolean showImages) {
        this.showImages = showImages;
    }
}
