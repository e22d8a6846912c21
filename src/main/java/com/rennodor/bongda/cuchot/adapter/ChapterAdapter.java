/*
 * Lists count numbered chapter labels, 1 through count, in chap_layout rows, drawing the row at
 * index selected in white and all others in gray. Each row view is recycled through a
 * ChapterViewHolder kept in the view's tag. selected starts at 0, so the first label is
 * highlighted until setSelected changes it.
 */
package com.rennodor.bongda.cuchot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennodor.bongda.cuchot.R;

public class ChapterAdapter extends BaseAdapter {
    private Context context;

    private int count;

    private int selected;

    private LayoutInflater inflater = null;

    public ChapterAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selected = 0;
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // convertView is null only when the list has no spare row to reuse; a reused view already
        // carries the holder in its tag, so findViewById runs once per row view, not once per
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chap_layout, null);
            holder = new ChapterViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.chapName);

            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        // Setting all values in listview
        holder.label.setText(new StringBuilder().append(position + 1).toString());
        // The label text is position + 1, so position 0 reads "1". The colour is set in both
        // branches because a reused label may still carry the other colour.
        if(position == selected){
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    public static class ChapterViewHolder {

        public TextView label;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the index: rows already on screen keep their colour until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
