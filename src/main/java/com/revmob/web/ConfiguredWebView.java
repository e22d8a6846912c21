/*
 * WebView that applies fixed settings at construction: no scrollbars, JavaScript on, and no app
 * cache, saved form data or passwords. It attaches an optional client and loads either inline HTML
 * or a URL. Inline HTML goes through the overridden loadData, which percent-escapes three
 * characters first.
 */
package com.revmob.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView that implements the default behavior and settings of the SDK's views.
 */
public class ConfiguredWebView extends WebView {

    /**
     * Builds the configured view with its client but loads nothing, because both url and data are
     * null.
     */
    public ConfiguredWebView(Context context, ContentWebViewClient callback) {
        this(context, null, null, callback);
    }

    public ConfiguredWebView(Context context, String url, String data,
                             ContentWebViewClient callback) {
        super(context);
        setScrollContainer(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        getSettings().setAppCacheEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSaveFormData(false);
        getSettings().setSavePassword(false);
        if (callback != null)
            setWebViewClient(callback);
        // Non-empty data takes precedence over url, and with neither the view stays blank.
        if (data != null && !data.equals("")) {
            loadData(data, "text/html; charset=UTF-8", "utf-8");
        } else if (url != null) {
            loadUrl(url);
        }
    }

    /**
     * Escapes '#', '%' and '\'' in the data before loading it.
     */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(escapeData(data), mimeType, encoding);
    }

    private String escapeData(String data) {
        // Reserves 100 spare characters because each escaped character grows from one to three.
        StringBuilder buffer = new StringBuilder(data.length() + 100);
        char[] dataChars = data.toCharArray();
        for (int i = 0; i < dataChars.length; i++) {
            char c = data.charAt(i);
            switch (c) {
                // For example, "50% off #1" becomes "50%25 off %231", so '%' cannot start a bogus
                // escape and '#' cannot cut the data off as a fragment.
                case '%':
                    buffer.append("%25");
                    break;
                case '\'':
                    buffer.append("%27");
                    break;
                case '#':
                    buffer.append("%23");
                    break;
                default:
                    buffer.append(c);
                    break;
            }
        }
        return buffer.toString();
    }

}
