package com.mivorio.dev623844.app664011;

import com.bumptech.glide.GlideBuilder;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	@Override
	public void a(GlideBuilder builder) {
		// Prefers 32-bit ARGB_8888 decoding, trading memory for colour quality.
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
