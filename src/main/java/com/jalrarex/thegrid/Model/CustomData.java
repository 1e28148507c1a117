/*
 * Holds, for one list row, an enabled flag with a drawable for each of the enabled and disabled
 * states, and a selectable flag with its own drawable; the constructor sets every field, and
 * nothing changes them afterwards.
 */
package com.jalrarex.thegrid.Model;

/**
 * One row of CustomArrayAdapter: whether it is enabled or selectable, and the background drawable
 * for each state.
 */
public class CustomData {

	private boolean enabled;
	private int enableImage;
	private int disableImage;
	private boolean selectable;
	private int selectImage;

	public CustomData(boolean enabled, int enableImage, int disableImage, boolean selectable, int selectImage) {
		this.enabled = enabled;
		this.enableImage = enableImage;
		this.disableImage = disableImage;
		this.selectable = selectable;
		this.selectImage = selectImage;
	}

	/**
	 * Returns the enabled flag.
	 */
	public boolean getBoolean() {
		return enabled;
	}

	public int getEnableImage() {
		return enableImage;
	}

	public int getDisableImage() {
		return disableImage;
	}

	public boolean getSelectable() {
		return selectable;
	}

	public int getSelectImage() {
		return selectImage;
	}
}
