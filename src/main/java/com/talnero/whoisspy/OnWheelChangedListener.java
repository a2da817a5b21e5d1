/*
 * Callback a WheelView uses to report the item it snapped to.
 */
package com.talnero.whoisspy;

/**
 * Told the item a WheelView settles on: its index, counting the padding items, and its text.
 */
public interface OnWheelChangedListener {

	void onSelected(int selectedIndex, String item);
}
