/*
 * Records analytics calls by writing one DebugLog info line for each: events with their optional
 * parameter map and value, page starts and ends, and activity resume and pause. No other work is
 * done here, and the Context is used only to name the screen in onResume and onPause.
 */
package com.talnero.whoisspy;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics service: it logs each event, page and session call.
 */
public class Analytics {

	public static void onEvent(Context context, String event) {
		DebugLog.info("event " + event);
	}

	public static void onEvent(Context context, String event, Map<String, String> params) {
		// The map prints through its toString, and a null map prints as null.
		DebugLog.info("event " + event + " " + params);
	}

	public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
		DebugLog.info("event " + event + " " + params + " value " + value);
	}

	public static void onPageStart(String page) {
		DebugLog.info("page start " + page);
	}

	public static void onPageEnd(String page) {
		DebugLog.info("page end " + page);
	}

	public static void onResume(Context context) {
		DebugLog.info("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		DebugLog.info("pause " + context.getClass().getSimpleName());
	}
}
