/*
 * Launch screen that obtains an ad, then opens either the film screen or the main screen once the
 * account request reports progress. When the launching intent carries extras, a Match is read from
 * them and a ringtone starts on the alarm stream; whether that read succeeded later decides the
 * destination. With a network, AdRequestTask calls adListener, which places any ad in the ad
 * layout and then calls loadData. loadData runs syncAccount or unregister on a worker thread, and
 * updateListener then either navigates or shows an error dialog that finishes the activity. The
 * ringtone is stopped before the film screen opens and again in onDestroy.
 */
package com.rennodor.bongda.cuchot;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.core.RequestPresenter;
import com.app.core.ViewAdapter;
import com.app.data.model.Detail;
import com.app.data.model.Match;
import com.app.data.model.ItemResult;
import com.app.data.model.ListResult;
import com.app.data.model.MenuItem;
import com.elvalix.ttmanager.ads.AdController;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.dialogs.NotifyDialog;
import com.elvalix.ttmanager.dialogs.UpdateDialog;
import com.elvalix.ttmanager.services.AdRequestTask;
import com.elvalix.ttmanager.services.DeviceInfo;
import com.rennodor.bongda.cuchot.utils.NetworkUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SplashActivity extends Activity {

    /**
     * Same object as this; the anonymous listeners use it as their Context and to reach
     * runOnUiThread.
     */
    private Activity activity;
    /**
     * Ad delivered to adListener; while it is null, addAdView adds nothing.
     */
    private AdController adView;

    private Match film;
    /**
     * Decides the route in updateListener: true opens InstantsViewActivity, false opens
     * MainActivity.
     */
    private boolean hasFilm = false;
    /**
     * Stays null unless a film was read and a ringtone was found, which is why the play and stop
     * helpers check for null.
     */
    private Ringtone ringtone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;

        setup();
    }

    private void setup(){
        // Both values are written on every launch, before any network check.
        Preferences.getInstance(activity).putInt("permitted", 1);
        Preferences.getInstance(activity).setHasRate(true);
        readFilmFromIntent();
        // The ringtone starts before the network check, so it also plays when the no-connection
        // dialog appears.
        if(hasFilm){
            initRingtone();
        }
        // With no network, nothing is requested; closing the dialog finishes this activity. The
        // saved ad is restored first; its callback shows it and then loads the data.
        if(NetworkUtils.isNetworkAvailable(this)){
            new AdRequestTask(this, adListener).start();
        } else {
            NotifyDialog notifyDialog = new NotifyDialog(this);
            notifyDialog.setDialogTitle(getString(R.string.connection_error));
            notifyDialog.setFinishOnClose(true);
            notifyDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRingtone();
    }

    private void readFilmFromIntent() {
        try {
            // Without extras film stays null, so hasFilm becomes false and the main screen is
            // opened later.
            if (!(getIntent().getExtras() == null)) {
                film = new Match(activity);
                film.readFromIntent(getIntent());
            }
            hasFilm = film!=null;
        } catch (Exception e) {
            hasFilm = false;
        }
    }

    private void playRingtone(){
        // The isPlaying check keeps a sound that is already playing from being restarted.
        if(ringtone != null && !ringtone.isPlaying()){
            ringtone.play();
        }
    }

    public void stopRingtone(){
        if(ringtone != null){
            ringtone.stop();
        }
    }

    private void initRingtone() {
        Uri uri;
        // The alarm sound URI is looked up by reflection; fall back to the notification sound.
        try{
            Class<?> settings = Settings.System.class;
            Field field = settings.getField("DEFAULT_ALARM_ALERT_URI");
            uri = (Uri) field.get(null);
        }catch(Exception e){
            uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        // getRingtone can return null for a URI it cannot resolve; the second lookup then uses any
        // valid ringtone URI on the device.
        ringtone = RingtoneManager.getRingtone(this, uri);
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this,RingtoneManager.getValidRingtoneUri(this));
        }
        if(ringtone != null){
            // The stream type is set before playRingtone, so the sound plays on the alarm stream
            // at alarm volume.
            ringtone.setStreamType(AudioManager.STREAM_ALARM);
        }
        playRingtone();
    }

    /**
     * True only when getUserId() is neither null nor empty and the stored "versionapp" equals the
     * running version name.
     */
    private boolean isVersionUpToDate(){
        return Preferences.getInstance(this).getUserId() != null
                && !Preferences.getInstance(this).getUserId().equals("") && Preferences.getInstance(this).getString("versionapp") != null
                && Preferences.getInstance(this).getString("versionapp").equals(DeviceInfo.getVersionName(this));
    }

    public void loadData() {
        ViewAdapter adapter = new ViewAdapter(updateListener);
        final RequestPresenter presenter = new RequestPresenter(this, adapter);
        // A stale version or an empty user id runs syncAccount, otherwise unregister runs; either
        // call works off the UI thread and reports back through updateListener.
        if(!isVersionUpToDate()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.syncAccount();
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.unregister();
                }
            }).start();
        }
    }

    private ViewAdapter.Listener updateListener = new ViewAdapter.Listener() {
        @Override
        public void onLoadingChanged(boolean show) {
            // Only a true value acts; false leaves the screen as it is.
            if(show){
                // Storing the current version name here lets isVersionUpToDate pass on the next
                // launch, provided getUserId() is also non-empty.
                Preferences.getInstance(activity).putString("versionapp", DeviceInfo.getVersionName(activity));
                if(hasFilm){
                    try {
                        // Lets the ringtone play for five seconds before it is stopped and the
                        // film screen opens.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    stopRingtone();
                    openFilmActivity(film);
                } else {
                    openMainActivity();
                }
            }
        }

        @Override
        public void onError(final String message) {
            // Closing this dialog finishes the splash screen, because no further request is made
            // after an error.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotifyDialog notifyDialog = new NotifyDialog(activity);
                    notifyDialog.setDialogTitle(message);
                    notifyDialog.setFinishOnClose(true);
                    notifyDialog.show();
                }
            });
        }

        @Override
        public void onResponse(ListResult result) {
        }
    };

    private AdRequestTask.AdListener adListener = new AdRequestTask.AdListener(){
        @Override
        public void onAdLoaded(AdController ad) {
            // Both branches reach loadData through runOnUiThread, so view changes and the request
            // start happen on the UI thread whichever thread delivers this callback.
            if(ad==null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            } else {
                adView = ad;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
                        // Clearing the layout first means a repeated callback still leaves only
                        // one ad view.
                        adLayout.removeAllViews();
                        addAdView(adLayout);
                        loadData();
                    }
                });
            }
        }
    };

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of starting
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void openFilmActivity(Match film) {
        Intent intent = new Intent(activity, InstantsViewActivity.class);
        Log.d("FILMID", "film id = " +  film.getId());
        // These extras use the same keys, filmid through filmactive, that MatchTabFragment sends
        // to ViewActivity.
        intent.putExtra("filmid", film.getId());
        intent.putExtra("filmname", film.getName());
        intent.putExtra("filmnotice", film.getNotice());
        intent.putExtra("filmtype", film.getType());
        intent.putExtra("filmtime", film.getTime());
        intent.putExtra("filmactive", film.isActive());
        startActivity(intent);
        finish();
    }

    public void addAdView(ViewGroup wrapper) {
        if(adView==null){
            return;
        }
        View view = adView.createView();
        // The wrapper is made visible only when the ad produced a view; otherwise it keeps the
        // visibility set in the layout.
        if(view!=null){
            wrapper.setVisibility(View.VISIBLE);
            wrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static void showUpdateDialog(Activity activity, String docid) {
        String updateLink = Preferences.getInstance(activity).getString("update_link");
        if (updateLink.contains("web://")) {
            updateLink = updateLink.replace("web://", "http://") + "&id=" + docid;
        }
        String updateText = Preferences.getInstance(activity).getString("update_dialog");
        UpdateDialog updateDialog = new UpdateDialog(activity);
        updateDialog.setUrl(updateLink);
        updateDialog.setDialogMessage(updateText);
        // Unlike the error dialogs in this class, closing this dialog leaves the calling activity
        // open.
        updateDialog.setFinishOnClose(false);
        updateDialog.show();
    }
}
