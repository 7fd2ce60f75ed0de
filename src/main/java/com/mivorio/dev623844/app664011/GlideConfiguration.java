/*
 * Sets Glide to prefer full 32-bit ARGB_8888 bitmap decoding instead of lower-memory formats, and
 * registers no extra components.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		// Nothing to register.
	}
}
