/*
 * Static helpers shared across the app: one private preferences file for strings and ints, date
 * formatting, pixel sizing, JPEG sampling, rotating and saving, and the MD5 request signature.
 * Each call opens the preferences again and writes with commit, which is synchronous, so a value
 * is on disk when a put returns.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preferences, dates, screen sizes, photo handling and the request signature.
 */
public class TimeUtil {

	private static final String PREFS = "whoisspy";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key gives null here and 0 from getInt.
		return prefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	public static String formatDate(Date date, String pattern) {
		// Locale.US keeps digits and month names in ASCII whatever the device language, and a new
		// formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Returns null when the text does not match the pattern.
	 */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// giving 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The power of two by which to shrink an image of outWidth x outHeight so that it has at most
	 * maxNumOfPixels pixels (-1: no limit) and its shorter side stays at least minSideLength
	 * (-1: no limit).
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lower is the smallest factor that fits the pixel budget: 4000 x 3000 with 1,000,000
		// pixels gives ceil(sqrt(12)) = 4.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? Integer.MAX_VALUE
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int size = Math.max(1, Math.min(lower, upper));
		int sampleSize = 1;
		// Rounds up to a power of two, so a size of 3 becomes 4; a size below 1 has already been
		// clamped to 1.
		while (sampleSize < size) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the result; the new bitmap's width and height swap at 90 or 270
		// degrees.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Saves the bitmap as a JPEG in the app's folder on the external storage and returns its
	 * path, or null when it cannot be written.
	 */
	public static String saveBitmap(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "whoisspy");
		dir.mkdirs();
		// The file name is the current time in milliseconds.
		File file = new File(dir, now() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			DebugLog.logException(e);
			return null;
		}
	}

	/**
	 * The request signature: the MD5 of the key followed by the current time in seconds, in hex.
	 */
	public static String makeSecData(String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			// The time is in whole seconds, so the same key gives the same hash for up to a
			// second; each byte becomes two lowercase hex digits, 32 characters in all.
			for (byte b : md5.digest((key + now() / 1000).getBytes())) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
