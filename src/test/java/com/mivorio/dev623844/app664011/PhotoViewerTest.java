/*
 * Robolectric tests for the photo viewer Gallery102125_Content, opened at position 2 through the
 * "index_position" extra, and for AspectRatioImageView's measuring. The viewer tests check the
 * opened page's title, caption and decoded bitmap, check that the captions menu item hides and
 * shows the text on pages 1 to 3, and check that hidden captions survive a recreation. Pages are
 * reached through the pager adapter's fragments. The measuring test gives each view a 200x100
 * drawable and measures it under exact 300x300 specs, with or without a parent.
 */
package com.mivorio.dev623844.app664011;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own viewer,
     * already created, started and resumed at position 2.
     */
    private final ActivityController<Gallery102125_Content> controller = Robolectric.buildActivity(Gallery102125_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery102125_Content.class).putExtra("index_position", 2)).setup();

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() throws Exception {
        Gallery102125_Content viewer = controller.get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Lake", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("Blue water under a clear sky.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        final ImageView photo = page.findViewById(R.id.photo);
        // The photo is decoded off the main thread, so the drawable is still null right after
        // setup; waitFor keeps idling the main looper until the image lands.
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        // The bitmap must keep its full 200x100 size; a scaled or sampled decode would fail these
        // two checks.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(100, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void captionsItemTogglesEveryLivePage() {
        Gallery102125_Content viewer = controller.get();
        // Each selection flips the state, so a second selection must bring every page back to
        // VISIBLE.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertCaptions(viewer, View.GONE);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertCaptions(viewer, View.VISIBLE);
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRecreation() {
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // recreate() rebuilds the activity from saved state, and controller.get() then returns the
        // new instance, so the hidden setting has to be carried across.
        controller.recreate();
        assertCaptions(controller.get(), View.GONE);
    }

    private static void assertCaptions(Gallery102125_Content viewer, int visibility) {
        // The current page and its live neighbours on both sides.
        for (int position = 1; position <= 3; position++) {
            // The "page N" message names the page whose visibility was wrong.
            assertEquals("page " + position, visibility, page(viewer, position).findViewById(R.id.photo_title).getVisibility());
            assertEquals("page " + position, visibility, page(viewer, position).findViewById(R.id.photo_caption).getVisibility());
        }
    }

    private static View page(Gallery102125_Content viewer, int position) {
        // getView() is null until the fragment's view exists, so this only works for positions the
        // pager has already created.
        return ((Fragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    @Test
    public void aspectRatioImageViewSizesByItsRules() {
        Context context = RuntimeEnvironment.getApplication();
        // Both sides: 200x100 in 300x300 scales by the smaller ratio to 300x150.
        assertEquals("300x150", measure(new AspectRatioImageView(context, attrs("3", null)), null));
        // Width only: the width spec stays and the height follows the ratio.
        assertEquals("300x150", measure(new AspectRatioImageView(context, attrs("1", null)), null));
        // Target ancestor: half of its 400 width caps the width at 200.
        FrameLayout target = new FrameLayout(context);
        // This id matches the "@id/photo" target that attrs() sets, so the measured view finds
        // this frame as its target ancestor.
        target.setId(R.id.photo);
        target.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        assertEquals("200x100", measure(new AspectRatioImageView(context, attrs("3", "0.5")), target));
        // A target that no ancestor in the window carries leaves the spec's bounds.
        FrameLayout content = controller.get().findViewById(android.R.id.content);
        // The view is placed under the activity's real content frame, so the target lookup walks
        // window ancestors and finds none.
        assertEquals("300x150", measure(new AspectRatioImageView(context, attrs("3", "0.5")), content));
    }

    private static AttributeSet attrs(String flags, String widthRatio) {
        // Flags and ratio are given as strings, which the attribute set builder parses into the
        // declared attribute types.
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFlags, flags);
        if (widthRatio != null) {
            // The target and the width ratio are only ever added together, so passing a null ratio
            // also means there is no target.
            builder.addAttribute(R.attr.aspectTarget, "@id/photo").addAttribute(R.attr.aspectWidthRatio, widthRatio);
        }
        return builder.build();
    }

    private static String measure(AspectRatioImageView view, FrameLayout parent) {
        // A 200x100 intrinsic size gives a 2:1 ratio: at a width of 300 the height comes out as
        // 300 * 100 / 200 = 150.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        if (parent != null) {
            // The view is attached before it is measured, so any target lookup can see its
            // ancestors.
            parent.addView(view);
        }
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // The result reads "WxH", which lets each case be checked with a single comparison.
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }
}
