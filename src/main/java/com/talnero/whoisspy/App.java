/*
 * Sets the app-wide state once per process before any screen starts: the language flags that pick
 * a card library, the image loader, and the sound switches read back from preferences.
 */
package com.talnero.whoisspy;

import android.app.Application;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

	// true on a device whose language is not Chinese
	public static boolean isEnglish;
	// true on an English device in India, which uses the Indian card library
	public static boolean isIndian;
	// games started in this process
	public static int gameCount;

	@Override
	public void onCreate() {
		super.onCreate();
		isEnglish = !CommonUtils.isChinese(this);
		// isEnglish must be set first, since India counts only on a non-Chinese device.
		isIndian = isEnglish && CommonUtils.isIndia(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// SoundManager is set up here before the two switches below are applied to it.
		SoundManager.init(this);
		// A stored "0" turns a switch off; anything else leaves it on.
		SoundManager.setMusicEnabled(!TextUtils.equals("0", TimeUtil.getString(this, "cb_bei_jing")));
		SoundManager.setSoundEnabled(!TextUtils.equals("0", TimeUtil.getString(this, "cb_an_jian")));
	}
}
