/*
 * Shows short or long toasts through one shared Toast. The first call creates it, and every later
 * message reuses it by changing its duration and text.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	private static Toast toast;
	private static String lastMessage;
	
	public static void show(Context context, String message){
		// Null messages are dropped without showing anything.
		if (message != null) {
			showToast(context, message, Toast.LENGTH_SHORT);
		}
	}
	
	public static void showLong(Context context, String message) {
		if (message != null) {
			showToast(context, message, Toast.LENGTH_LONG);
		}
	}
	
	private static void showToast(Context context, String message, int duration) {
		if (toast == null) {
			// The application context keeps the static toast from holding an Activity. Later calls
			// set their own duration.
			toast = Toast.makeText(context.getApplicationContext(), message, duration);
			toast.show();
		} else {
			toast.setDuration(duration);
			// The same text as last time skips setText and only shows the toast again.
			if (message.equals(lastMessage)) {
				toast.show();
			} else {
				lastMessage = message;
				toast.setText(message);
				toast.show();
			}
		}
	}
	
}
