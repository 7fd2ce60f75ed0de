/*
 * Builds one viewer page from its arguments: the title and caption texts, a flag for whether
 * captions show, and an asset path whose image comes from ImageLoader. The image view is tagged
 * with the path before loading, so a late ThumbnailCallback fills only this view.
 * setCaptionsVisible stores the flag in the arguments before touching any view, so it works before
 * the view exists and survives recreation.
 */
package com.mivorio.dev623844.app664011;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader loader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        titleView = view.findViewById(R.id.photo_title);
        captionView = view.findViewById(R.id.photo_caption);
        titleView.setText(args.getString(TITLE));
        captionView.setText(args.getString(CAPTION));
        // The text views are bound first, so this applies the stored flag without animation.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press opens the activity's wallpaper and share menu.
        registerForContextMenu(photo);
        // A page restored by the pager's state was not made by newInstance and has no loader yet.
        if (loader == null) {
            loader = ImageLoader.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag must be set before loading, so the callback finds the path it is waiting for.
        photo.setTag(assetPath);
        BitmapDrawable bitmap = loader.loadThumbnail(assetPath, new ThumbnailCallback(photo, assetPath));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            // A cached image returns without queueing any callback; the cleared tag marks the view
            // as no longer waiting.
            photo.setTag(null);
        }
        return view;
    }

    /**
     * The state is kept in the arguments, so a page the pager recreates keeps it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Requires the arguments Bundle, which newInstance always sets.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Before onCreateView only the flag is stored, and onCreateView applies it later.
        if (titleView == null) {
            return;
        }
        for (TextView view : new TextView[]{titleView, captionView}) {
            if (animate) {
                // Fades in to show and out to hide over 300 ms, while the visibility changes at
                // once.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
