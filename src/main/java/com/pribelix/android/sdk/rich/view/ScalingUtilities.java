/*
 * Helpers for fitting card images to the screen: the display's size in pixels, and a resize that
 * keeps proportions.
 */
package com.pribelix.android.sdk.rich.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;

/**
 * Sizes card images for the screen.
 */
public class ScalingUtilities {

	/** FIT: the whole image inside the given box, its aspect ratio kept. */
	public enum ScalingLogic {
		FIT
	}

	public static Point getDisplaySize(Display display) {
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, ScalingLogic scalingLogic) {
		// The smaller ratio wins so both sides fit: 400×200 into 100×100 gives 0.25 and 100×50.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Each side is rounded and kept at least 1 px, since a zero size is rejected; true turns
		// on filtering.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
