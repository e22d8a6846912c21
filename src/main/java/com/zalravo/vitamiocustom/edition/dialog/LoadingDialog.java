/*
 * Shows a title-less, undimmed, wrap-sized dialog whose content is inflated from message_view.
 * Text given to setLoadingText is kept in a field because the TextView only exists after onCreate;
 * bindTitleView copies it in, and later calls write to the view directly.
 */
package com.zalravo.vitamiocustom.edition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalravo.vitamiocustom.edition.ResourceIds;

public class LoadingDialog extends Dialog {
    private Context context;
    private View contentView;
    private TextView titleView;

    private String title;

    public LoadingDialog(Context context) {
        super(context, ResourceIds.Styles.Dialog);

        this.context = context;

        // Must come before onCreate adds content, since Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(ResourceIds.Colors.Transparent);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Leaves the screen behind the dialog undimmed, whatever the theme asks for.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(ResourceIds.Layouts.message_view, null);
        // The content fills the wrap-sized window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bindTitleView();
        addContentView(contentView, layoutParams);
    }

    private void bindTitleView() {
        titleView = (TextView) contentView.findViewById(ResourceIds.Ids.loading_title);
        // An empty or null saved title leaves the layout's own text in place.
        if ((title != null) && (!title.equals("")))
            titleView.setText(title);
    }

    public void setLoadingText(String title) {
        this.title = title;
        if (titleView != null)
            titleView.setText(title);
    }
}
