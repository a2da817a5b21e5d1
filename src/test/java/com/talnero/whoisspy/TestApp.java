package com.talnero.whoisspy;

import android.net.ConnectivityManager;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's stand-in for App in tests: the host plays the bundled music and names its mobile
 * network, then App starts as on a device.
 */
public class TestApp extends App {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TestSupport.network(this, ConnectivityManager.TYPE_MOBILE, "MOBILE");
		super.onCreate();
	}
}
