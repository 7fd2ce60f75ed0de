package com.mivorio.dev623844.app664011;

/**
 * Told which grid position was tapped.
 */
public interface OnPhotoSelectedListener {
    void onPhotoSelected(int position);
}
