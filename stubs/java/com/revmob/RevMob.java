// Stand-in for the RevMob SDK's entry point (the SDK is not shipped). start() opens one session per
// application with the ad server at the app's server_url setting and registers the install once.
package com.revmob;

import android.app.Activity;
import android.app.Application;

import com.revmob.ads.banner.BannerView;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.revmob.internal.InstallRegistrar;
import com.revmob.link.AdRequestManager;
import com.revmob.link.LinkCallback;
import com.revmob.util.AdUtils;

public class RevMob {
	private static RevMob session;
	private static Application application;

	public static synchronized RevMob start(Activity activity, String appId) {
		if (application != activity.getApplication()) {
			session = new RevMob();
			application = activity.getApplication();
			String server = activity.getString(activity.getResources().getIdentifier("server_url", "string", activity.getPackageName()));
			boolean registerInstall = !new InstallRegistrar(activity).isInstallRegistered();
			AdRequestManager.getInstance().startSession(server, appId, AdUtils.getDeviceInfo(activity),
					new LinkCallback(activity, registerInstall));
		}
		return session;
	}

	public RevMobFullscreen createFullscreen(Activity activity, AdListener listener) {
		return new RevMobFullscreen(activity, listener);
	}

	public BannerView createBanner(Activity activity) {
		BannerView banner = new BannerView(activity, null);
		banner.load(null);
		return banner;
	}
}
