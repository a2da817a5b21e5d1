/*
 * Gives the app's screens a fixed start-up order and a full-screen switch; subclasses override the
 * empty hooks they need and call init() themselves.
 */
package com.talnero.whoisspy;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Common set-up of the app's screens: init() runs initData, initViews, setupListeners and
 * loadContent in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected boolean initFlag;

	/**
	 * Each hook does nothing unless overridden, and the fixed order lets a later hook use what an
	 * earlier one set up.
	 */
	protected void init() {
		initData();
		initViews();
		setupListeners();
		loadContent();
	}

	protected void initData() {
	}

	protected void initViews() {
	}

	protected void setupListeners() {
	}

	protected void loadContent() {
	}

	protected void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	protected void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
