/*
 * Writes messages tagged "sswd" to the Android log and can dump a string to a file on external
 * storage. Every path is gated on a single level that is fixed at VERBOSE.
 */
package com.talnero.whoisspy;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.FileWriter;

/**
 * 调试日志
 */
public class DebugLog {

	private static int getLogLevel() {
		// VERBOSE is the lowest Android priority, so each check below passes and all messages are
		// logged.
		return Log.VERBOSE;
	}

	/** info级日志 **/
	public static void info(Object obj) {
		if (getLogLevel() <= Log.INFO) {
			Log.i("sswd", obj.toString());
		}
	}

	/** debug级日志 **/
	public static void debug(Object obj) {
		if (getLogLevel() <= Log.DEBUG) {
			Log.d("sswd", obj.toString());
		}
	}

	/** 错误日志 **/
	public static void error(Object obj) {
		if (getLogLevel() <= Log.ERROR) {
			Log.e("sswd", obj.toString());
		}
	}

	/** 记录异常信息 **/
	public static void logException(Throwable e) {
		if (getLogLevel() <= Log.ERROR) {
			Log.e("sswd", e.getMessage(), e);
		}
	}

	@SuppressLint("SdCardPath")
	public static void saveToSdcard(String log) {
		if (getLogLevel() == Log.VERBOSE && log != null) {
			try {
				log = log.replaceAll(
						System.getProperty("line.separator"), "\r\n");
				// Passing false overwrites the file, so each save replaces the previous dump.
				FileWriter fw = new FileWriter("/sdcard/sswd.txt", false);

				try {
					fw.write(log);
					fw.flush();
				} finally {
					fw.close();
				}
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}
	}
}
