package com.drarilio.gamecensus.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views as fractions of a window size given once with setWidthAndHighByActivity.
 */
public class ScreenUtil {

	/**
	 * Both stay 0 until setWidthAndHighByActivity is called, and every size computed before then
	 * is 0.
	 */
	private int width;
	private int high;

	public void setWidthAndHighByActivity(int width, int high) {
		this.width = width;
		this.high = high;
	}

	public void setViewLayoutHeight(View view, float fraction) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (high * fraction);
		view.setLayoutParams(params);
	}

	public void setViewLayoutWidth(View view, float fraction) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (width * fraction);
		view.setLayoutParams(params);
	}

	/**
	 * Sets one margin: side 0 left and 2 right, as a fraction of the width; 1 top and 3 bottom,
	 * as a fraction of the height.
	 */
	public void setViewLayoutMagin(View view, float fraction, int side) {
		// The view's layout params must be margin params, or this cast throws.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Even sides use the width and odd sides the height. For example, width 1080 at 0.1 gives
		// 108; the cast truncates any fraction.
		int margin = (int) ((side % 2 == 0 ? width : high) * fraction);
		switch (side) {
			case 0:
				params.leftMargin = margin;
				break;
			case 1:
				params.topMargin = margin;
				break;
			case 2:
				params.rightMargin = margin;
				break;
			case 3:
				params.bottomMargin = margin;
				break;
		}
		view.setLayoutParams(params);
	}
}
