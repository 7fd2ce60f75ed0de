/*
 * Reads the hardware canvas's maximum bitmap width and height into TextureLimits on its first
 * draw, then turns its own drawing off so the check runs once.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default; this turns drawing on so the first pass reaches
		// onDraw.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/* Records the canvas's maximum bitmap size once, then stops drawing. */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only a hardware-accelerated canvas on API 14 or later reports the texture limit;
		// otherwise the TextureLimits fields are left as they were.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
		}
		// Turns drawing off after the first pass, so the limits are read once per view.
		setWillNotDraw(true);
	}
}
