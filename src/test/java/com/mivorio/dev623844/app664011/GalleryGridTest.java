/*
 * Checks the gallery grid: every photo appears as a thumbnail at its asset's full size, and a tap
 * opens the viewer at that position. Also checks that ThumbnailCallback fills a view only while
 * its tag names the loaded file. Each test gets its own activity, built in the field initializers.
 */
package com.mivorio.dev623844.app664011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    /**
     * JUnit creates a new test object for each test method, so these fields are rebuilt before
     * every test.
     */
    private final Gallery102125 activity = Robolectric.buildActivity(Gallery102125.class).setup().get();
    private final RecyclerView grid = activity.findViewById(R.id.recycler);

    @Test
    public void showsEveryPhotoAsThumbnail() throws Exception {
        String[] files = activity.getResources().getStringArray(R.array.Gallery102125_photo_index_files);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Every row must be a laid-out child, so the grid shows all of the files at once.
        assertEquals(files.length, grid.getChildCount());
        // Thumbnails arrive later from the decode thread, so this polls until every view has a
        // drawable.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (thumbnail(i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < files.length; i++) {
            BitmapFactory.Options asset = new BitmapFactory.Options();
            asset.inJustDecodeBounds = true;
            // A bounds-only decode gives the asset's own size to compare against.
            BitmapFactory.decodeStream(activity.getAssets().open(TestSupport.PHOTOS + files[i]), null, asset);
            Bitmap shown = ((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap();
            // Equal sizes mean the thumbnail was decoded without downsampling.
            assertEquals(files[i], asset.outWidth + "x" + asset.outHeight, shown.getWidth() + "x" + shown.getHeight());
            // A null tag means the view is no longer waiting for a load.
            assertNull(thumbnail(i).getTag());
        }
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery102125_Content.class.getName(), started.getComponent().getClassName());
        // The grid position is passed as the index_position extra; -1 marks the extra as missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void loadedThumbnailShowsOnlyWhileTheViewWaitsForIt() {
        ImageView view = new ImageView(activity);
        BitmapDrawable image = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A recycled view that now waits for another file keeps its tag and gets no image.
        view.setTag("other.jpg");
        new ThumbnailCallback(view, "a.jpg").onThumbnailLoaded(image);
        assertNull(view.getDrawable());
        assertEquals("other.jpg", view.getTag());

        view.setTag("a.jpg");
        new ThumbnailCallback(view, "a.jpg").onThumbnailLoaded(image);
        assertSame(image, view.getDrawable());
        assertNull(view.getTag());
    }

    private ImageView thumbnail(int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }
}
