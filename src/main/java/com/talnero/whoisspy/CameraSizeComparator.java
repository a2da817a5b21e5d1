/*
 * Raw Comparator that casts both arguments to Camera.Size, so it fits only lists of sizes.
 */
package com.talnero.whoisspy;

import android.hardware.Camera;

import java.util.Comparator;

/** 
 * Orders camera sizes by area, largest first.
 */  
class CameraSizeComparator implements Comparator {

	@Override
	public int compare(Object object, Object object2) {
		return compareSizes((Camera.Size) object, (Camera.Size) object2);
	}

	public int compareSizes(Camera.Size size, Camera.Size size2) {
		int area = size.height * size.width;
		int area2 = size2.height * size2.width;
		// 640x480 against 320x240 returns -1, so the larger area sorts first. Equal areas return
		// 0.
		return area2 >= area ? ((area2 <= area) ? 0 : 1) : -1;
	}
}
