/*
 * Runs one ad request on the loader's executor thread and reports the outcome to the loader's
 * resultHandler. It fills an overlay or full-screen request with device, app, location and network
 * data and sends it with the blocking AdClient call. It then picks a parser from the ad type in
 * the response. The outcome becomes message 200 with the ad, 300 for no ad, or 500 with error
 * text.
 */
package com.mobvista.sdk.ad;

import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;

import com.mobvista.sdk.AdRequest;
import com.mobvista.sdk.AdResponse;
import com.mobvista.sdk.AdType;

import android.location.Location;

import java.net.SocketTimeoutException;

final class FetchRunnable implements Runnable {
	final AdLoader loader;
	private AdType requestType;

	public FetchRunnable(AdLoader loader, AdType requestType) {
		this.loader = loader;
		this.requestType = requestType;
	}

	@Override
	public final void run() {

		try {
			AdRequest request = null;
			// Only overlay uses the image request. Any other type gets the full-screen request
			// with the loader's color and style as they are now.
			if(requestType == AdType.overlay){
				request = new ImageAdRequest(requestType);
			}
			else {
				request = new FullScreenAdRequest(requestType);
				((FullScreenAdRequest) request).setColor(this.loader.color);
				((FullScreenAdRequest) request).setStyle(this.loader.style);
			}
			request.setAndroidId(this.loader.deviceInfo.getAndroidId());
	        request.setAppId(this.loader.appInfo.getAppId());
	        request.setPlatform(this.loader.appInfo.getPlatform());
	        request.setDeviceModel(Build.MODEL);
	        request.setImei(this.loader.deviceInfo.getImei());
	        request.setLanguage(this.loader.deviceInfo.getLanguage());
	        Location location = this.loader.locationProvider.getLocation();
	        // With no known location, both coordinates are sent as 0.
	        request.setLatitude(location==null?0:location.getLatitude());
	        request.setLongitude(location==null?0:location.getLongitude());
	        request.setNetworkType(this.loader.networkInfo.getNetworkType());
	        request.setUserAgent(this.loader.userAgent);
	        request.setTimestamp(com.mobvista.sdk.util.TimeUtil.getTimestamp());
	        request.setOrientation(this.loader.deviceInfo.getOrientation());
	        request.setMac(this.loader.deviceInfo.getMac());
	        DisplayMetrics displayMetrics = this.loader.context.getResources()
	                .getDisplayMetrics();
	        // Screen size is width, "x", height in pixels, e.g. 720 by 1280 gives "720x1280".
	        request.setScreenSize(new StringBuilder(
	                String.valueOf(displayMetrics.widthPixels)).append("x")
	                .append(displayMetrics.heightPixels).toString());

			// Blocks this worker thread until the server answers or the client throws.
			AdResponse result = this.loader.adClient.requestAd(request);
			// Response codes other than 200, 300 and 500 send no message, so no listener callback
			// follows.
			if (result.getCode() == 200) {
				com.mobvista.sdk.model.AdInfo adInfo = null;
				// The response's ad type, not the requested one, picks the parser: a full-screen
				// request answered with "overlay" yields an OverlayAd.
				if (AdType.overlay.toString().equalsIgnoreCase(result.getAdType())) {
					adInfo = com.mobvista.sdk.model.OverlayAd.parse(result.getData());
				} else {
					adInfo = com.mobvista.sdk.model.RichMediaAd.parse(result
							.getData());
				}

				if (adInfo != null) {
					Message message = new Message();
					message.what = 200;
					message.obj = adInfo;
					this.loader.resultHandler.sendMessage(message);
				} else {
					this.loader.resultHandler
							.sendEmptyMessage(300);
				}
			} else if (result.getCode() == 300) {
				this.loader.resultHandler.sendEmptyMessage(300);
			} else if (result.getCode() == 500) {
				Message errorMessage = new Message();
				errorMessage.what = 500;
				errorMessage.obj = result.getMessage();
				this.loader.resultHandler.sendMessage(errorMessage);
			}
		} catch (SocketTimeoutException e) {
			// This catch sits before the general catch, which would otherwise also take timeouts.
			// A timeout reports the fixed text "request time out".
			Message msg = new Message();
			msg.what = 500;
			msg.obj = "request time out";
			this.loader.resultHandler.sendMessage(msg);
		} catch (Exception e) {
			Message errorMessage = new Message();
			errorMessage.what = 500;
			// getLocalizedMessage can be null, and AdHandler then substitutes its fallback text.
			errorMessage.obj = e.getLocalizedMessage();
			this.loader.resultHandler.sendMessage(errorMessage);
			e.printStackTrace();
		}

	}
}
