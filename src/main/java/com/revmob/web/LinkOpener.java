/*
 * AsyncTask that opens a LinkData when executed. In the background it reports the click to the
 * AdListener, then either resolves the href with UrlResolver and opens the result, or opens the
 * href directly. The link's type and internal flag choose among FullscreenActivity, a
 * FullscreenWebView and an external browser intent. The optional LinkListener gets onStart before
 * and onFinish after the background work, both on the UI thread.
 */
package com.revmob.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.revmob.AdListener;
import com.revmob.ads.fullscreen.FullscreenActivity;
import com.revmob.ads.fullscreen.control.FullscreenWebView;
import com.revmob.link.LinkData;

public class LinkOpener extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private AdListener callback;
    private LinkData link;
    private LinkListener listener;

    public LinkOpener(Activity activity, LinkData link, AdListener callback) {
        this(activity, link, callback, null);
    }

    public LinkOpener(Activity activity, LinkData link, AdListener callback,
                      LinkListener listener) {
        this.activity = activity;
        this.callback = callback;
        this.link = link;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The click is reported before anything opens, so it counts even when resolution yields
        // nothing to show.
        if (callback != null) callback.onAdClicked();
        openLink();
        return null;
    }

    public void openLink() {
        if (link.isResolve()) {
            resolveAndOpen(link.getHref());
        } else {
            openUrl(link.getHref());
        }
    }

    public void resolveAndOpen(String urlToResolve) {
        UrlResolver resolver = new UrlResolver(urlToResolve);
        String marketURL = resolver.resolve();
        // Nothing opens when resolution returns null or the unchanged URL. A changed URL goes to
        // the fullscreen activity only for internal "site" links that FullscreenActivity can show;
        // otherwise it goes to the browser.
        if (marketURL != null && !urlToResolve.equals(marketURL)) {
            boolean fullscreenAvailable = FullscreenActivity
                    .canShowFullscreen(activity);
            if ("site".equals(link.getType()) && link.isInternal()
                    && fullscreenAvailable) {
                openFullscreen(marketURL);
            } else {
                openExternal(marketURL);
            }
        }
    }

    public void openUrl(String url) {
        if (link.isInternal()) {
            loadInWebView(link.getHref());
        } else {
            openExternal(link.getHref());
        }
    }

    public void openFullscreen(final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(activity, FullscreenActivity.class);
                intent.putExtra("marketURL", url);
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    public void loadInWebView(final String url) {
        // The FullscreenWebView is built on the UI thread, because this code is reached from
        // doInBackground.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FullscreenWebView fullscreenWebView = new FullscreenWebView(
                        activity, new ContentWebViewClient(null, null) {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // When the posted page finishes loading, its URL is handed to the external
                        // browser instead of being shown in place.
                        openExternal(url);
                    }
                });
                // Sends a POST request with an empty body.
                fullscreenWebView.postUrl(url, "".getBytes());
            }
        });
    }

    public void openExternal(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onStart();
    }

    @Override
    protected void onPostExecute(Void v) {
        finishLoad(v);
    }

    protected void finishLoad(Void v) {
        if (listener != null)
            listener.onFinish();
    }

    public interface LinkListener {
        public void onStart();

        public void onFinish();
    }

}
