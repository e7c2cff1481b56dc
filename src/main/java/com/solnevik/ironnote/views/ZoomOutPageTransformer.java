package com.solnevik.ironnote.views;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.88f;
	//最小透明度
	private static final float ALPHA_WEIGHT =0.5f;
	private static float offscreenScale = MIN_SCALE;
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			page.setAlpha(0.0f);
			// Pre-scaling hidden pages lets them enter at MIN_SCALE without a size jump.
			page.setScaleX(offscreenScale);
			page.setScaleY(offscreenScale);
		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(MIN_SCALE, 1.0f-Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			if (position < 0) {
				page.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				page.setTranslationX(-horzMargin + vertMargin / 2);
			}
			// Scale the page down (between MIN_SCALE and 1)
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
			// Fade the page relative to its size.
			page.setAlpha(ALPHA_WEIGHT +(((scaleFactor - MIN_SCALE) /
			(1 - MIN_SCALE)) * (1 - ALPHA_WEIGHT)));
		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			page.setAlpha(0);
			page.setScaleX(offscreenScale);
			page.setScaleY(offscreenScale);
		}
	}
}
