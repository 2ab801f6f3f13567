/*
 * Serves a fixed string array to a wheel, returning null for any index outside it.
 */
package com.zaldeno.skininstrument.adapter;

/**
 * Wheel adapter over a fixed array of strings.
 */
public class StrericWheelAdapter implements WheelAdapter {
	private String[] strContents;

	public StrericWheelAdapter(String[] strContents) {
		this.strContents = strContents;
	}

	@Override
	public int getItemsCount() {
		return strContents == null ? 0 : strContents.length;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes, including negative ones, return null instead of throwing.
		if (strContents == null || index < 0 || index >= strContents.length) {
			return null;
		}
		return strContents[index];
	}

	@Override
	public int getMaximumLength() {
		// The width is fixed at 7 whatever the strings' lengths.
		return 7;
	}

	@Override
	public String getCurrentId(int index) {
		return null;
	}
}
