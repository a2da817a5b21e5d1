package com.talnero.whoisspy;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's stand-in for App in tests: the host plays the bundled music, then App starts as
 * on a device.
 */
public class TestApp extends App {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		super.onCreate();
	}
}
