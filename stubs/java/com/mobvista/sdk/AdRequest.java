// Stand-in for the Mobvista SDK's AdRequest (the SDK is not shipped): the fields of an ad request,
// which each request type writes out as JSON.
package com.mobvista.sdk;

import java.math.BigInteger;
import java.security.MessageDigest;

public abstract class AdRequest {
	private AdType adType;
	private String appId, platform, androidId, imei, language, networkType, mac, deviceModel, userAgent, screenSize;
	private long timestamp;
	private int orientation;
	private double latitude, longitude;

	public abstract String toJson();

	public void setAdType(AdType adType) { this.adType = adType; }
	public void setAppId(String appId) { this.appId = appId; }
	public void setPlatform(String platform) { this.platform = platform; }
	public void setAndroidId(String androidId) { this.androidId = androidId; }
	public void setImei(String imei) { this.imei = imei; }
	public void setLanguage(String language) { this.language = language; }
	public void setNetworkType(String networkType) { this.networkType = networkType; }
	public void setMac(String mac) { this.mac = mac; }
	public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
	public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
	public void setScreenSize(String screenSize) { this.screenSize = screenSize; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }

	protected String getAdType() { return adType == null ? null : adType.toString(); }
	protected String getAppId() { return appId; }
	protected String getPlatform() { return platform; }
	protected String getAndroidId() { return androidId; }
	protected String getImei() { return imei; }
	protected String getLanguage() { return language; }
	protected String getNetworkType() { return networkType; }
	protected String getMac() { return mac; }
	protected String getDeviceModel() { return deviceModel; }
	protected String getUserAgent() { return userAgent; }
	protected String getScreenSize() { return screenSize; }
	protected long getTimestamp() { return timestamp; }
	protected int getOrientation() { return orientation; }
	protected double getLatitude() { return latitude; }
	protected double getLongitude() { return longitude; }

	/** MD5 (hex) of the app id and the timestamp, so the server can check the two belong together. */
	protected String getSign() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((appId + timestamp).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}
}
