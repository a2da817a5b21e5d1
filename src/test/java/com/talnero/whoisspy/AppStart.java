/*
 * Drives the real start of the app in Robolectric with Chinese resources: the app and
 * StartActivity are created, and the test waits until the home screen has its pack list. It then
 * dumps the visible view tree and any showing popup to stdout and renders both to PNG files. It
 * asserts nothing; its output is for reading.
 */
package com.talnero.whoisspy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnero.whoisspy.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start example, not a test: the host's part of starting the app. It starts StartActivity
 * from the manifest (App first) with the game servers' stand-in answering, prints what the home
 * screen shows, and saves pictures of it under target/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws IOException {
		TestSupport.server();
		StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.waitFor(() -> StartActivity.getPackList(home) != null);
		View screen = home.getWindow().getDecorView();
		System.out.println("Home screen:");
		print(screen, "  ");
		save(screen, "target/app-start.png");
		// Only the most recent popup is checked, and only if it is still showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("Popup:");
			print(popup.getContentView(), "  ");
			save(popup.getContentView(), "target/app-start-popup.png");
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id report View.NO_ID, which is negative, so they print no name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		// Buttons and other TextView subclasses print their text too.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void save(View view, String file) throws IOException {
		// The view's laid-out size is used; createBitmap throws if either side is 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes this draw real pixels.
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
