/*
 * Cycles the crop zoom through three levels on a double tap, animating each change around the tap
 * point.
 */
package com.solnevik.selector.crop;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	private CropHelper cropHelper;

	public OnDoubleTapListener(CropHelper cropHelper) {
		this.cropHelper = cropHelper;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (cropHelper == null) {
			return false;
		}
		try {
			float scale = cropHelper.getScale();
			float x = e.getX();
			float y = e.getY();

			float max = cropHelper.getMaxScale();
			float min = cropHelper.getMinScale();
			// The middle level lies a quarter of maxScale above minScale; e.g. min 1.44 and max 4
			// give 2.44. Below middle zooms to middle, from middle up to max zooms to max, and at
			// or above max returns to min.
			float middle = min+(max/4);
			if (scale < middle) {
				cropHelper.zoomTo(middle, x, y, true);
			} else if (scale >= middle && scale < max) {
				cropHelper.zoomTo(max, x, y, true);
			} else {
				cropHelper.zoomTo(min, x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e2) {
			// ignored
		}
		// Returns false, so the event is not reported as consumed.
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

}
