/*
 * Tests for sharing photos through chooser intents. A long press in the grid shares a content URI
 * from FileAssetProvider that points straight at the asset. The tests read that URI's type, bytes
 * and openable columns back through the resolver, and check a missing asset's error and its
 * cursor. The viewer instead shares a copy of the current photo, granting read permission on it.
 * When that copy cannot be written, no activity is started.
 */
package com.mivorio.dev623844.app664011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The asset path is appended straight after this authority.
     */
    private static final String ASSETS = "content://com.mivorio.dev623844.app664011.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery102125 grid = Robolectric.buildActivity(Gallery102125.class).setup().get();
        // The item id carries the photo position (1, meadow.jpg) and the group id the action (3,
        // share), the same split WallpaperTest.contextItem uses.
        RoboMenuItem share = new RoboMenuItem(1);
        share.setGroupId(3);
        assertTrue(grid.onContextItemSelected(share));
        Intent shared = TestSupport.chosen();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSETS + TestSupport.PHOTOS + "meadow.jpg", uri.toString());

        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(TestSupport.photo("meadow.jpg"), TestSupport.read(resolver.openInputStream(uri)));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("meadow.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(TestSupport.photo("meadow.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void missingAssetIsNotFoundWithItsUri() {
        Uri missing = Uri.parse(ASSETS + TestSupport.PHOTOS + "missing.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message must contain the full missing URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A query for a missing asset still returns a cursor, but without a "_size" column, so
            // the index comes back as -1.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }

    @Test
    public void viewerSharesACopyOfTheCurrentPhoto() throws Exception {
        // Position 3 holds sand.jpg, the photo whose copy is expected to be shared.
        Gallery102125_Content viewer = Robolectric.buildActivity(Gallery102125_Content.class,
                new Intent(RuntimeEnvironment.getApplication(), Gallery102125_Content.class).putExtra("index_position", 3)).setup().get();
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent shared = TestSupport.chosen();
        // Masking checks only that the read grant is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The copy comes from a different authority than the asset URIs, so it is served by
        // another provider.
        assertEquals("com.mivorio.dev623844.app664011.provider", uri.getAuthority());
        assertArrayEquals(TestSupport.photo("sand.jpg"), TestSupport.read(resolver.openInputStream(uri)));

        // No room for the copy: a file stands where the files folder was, so nothing is shared.
        File files = viewer.getFilesDir();
        // The copies are removed first, because File.delete fails on a directory that is not
        // empty.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        // The item is still reported as handled even though nothing is shared.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        // The first chooser was already taken by chosen(), so null here means no new activity was
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
