/*
 * Gives the install a stable UUID read from the app preferences under device_id, creating and
 * saving a random one when none is stored.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id made on first use and kept in the preferences, so the device keeps it.
 */
public class DeviceId {

	private final Context context;

	public DeviceId(Context context) {
		this.context = context;
	}

	public UUID getId() {
		String id = TimeUtil.getString(context, "device_id");
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			TimeUtil.putString(context, "device_id", id);
		}
		// A stored value that is not UUID text makes fromString throw IllegalArgumentException.
		return UUID.fromString(id);
	}
}
