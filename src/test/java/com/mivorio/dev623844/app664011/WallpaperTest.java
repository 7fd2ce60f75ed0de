/*
 * Tests for the "set as wallpaper" flow. The current photo is copied into a "Yin Yang Wallpaper"
 * folder under public Pictures and inserted into the MediaStore images table, then offered through
 * an ATTACH_DATA chooser. From the grid, storage permission is requested with code 2, and the
 * long-pressed position is applied only once the permission is granted. A rationale dialog comes
 * before the request. When nothing handles the chooser or the picker, the wallpaper is set
 * directly, and a wallpaper-changed broadcast then shows one success toast.
 */
package com.mivorio.dev623844.app664011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the folder where every copy in these tests is written.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yin Yang Wallpaper");

    private Gallery102125_Content viewer(int position) {
        return Robolectric.buildActivity(Gallery102125_Content.class,
                new Intent(app, Gallery102125_Content.class).putExtra("index_position", position)).setup().get();
    }

    /**
     * The group id selects the action (1, set as wallpaper) and the item id carries the position.
     */
    private static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /** The "set as" chooser for the copy in Pictures, registered with the media provider. */
    private void assertSetAs(String copy, String photo, int inserts) throws Exception {
        // The copy's bytes must equal the asset's bytes exactly.
        File file = new File(folder, copy);
        assertArrayEquals(TestSupport.photo(photo), TestSupport.read(new FileInputStream(file)));
        List<ShadowContentResolver.InsertStatement> statements = shadowOf(app.getContentResolver()).getInsertStatements();
        // Insert statements pile up within a test, so a second set expects two inserts and checks
        // the latest one.
        assertEquals(inserts, statements.size());
        ShadowContentResolver.InsertStatement insert = statements.get(inserts - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(file.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent setAs = TestSupport.chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The data must be a row under the images content URI, meaning the URI followed by "/" and
        // the row id.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void viewerCopiesThePhotoAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery102125_Content viewer = viewer(1);
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        assertSetAs("wallpaper.jpg", "meadow.jpg", 1);
        assertTrue(viewer.onContextItemSelected(contextItem(1, 0)));
        // A second copy is named wallpaper1.jpg, because wallpaper.jpg already exists. In the
        // viewer the item id 0 is not used as a position: the current photo, meadow.jpg, is copied
        // again.
        assertSetAs("wallpaper1.jpg", "meadow.jpg", 2);
    }

    @Test
    public void gridLongPressSetsTheSavedPositionOnceGranted() throws Exception {
        // No storage permission has been granted yet, so the long press must request it instead of
        // copying.
        Gallery102125 grid = Robolectric.buildActivity(Gallery102125.class).setup().get();
        assertTrue(grid.onContextItemSelected(contextItem(1, 2)));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // The request's activity is drained here, so the later null check only sees activities
        // started after this point.
        shadowOf(app).getNextStartedActivity(); // the system's permission request

        // Neither a denied result nor an empty result (a cancelled request) may start an activity
        // or write a file.
        grid.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!new File(folder, "wallpaper.jpg").exists());

        // The shadow grant is needed as well as the GRANTED result. The position saved from the
        // long press (2) then copies lake.jpg.
        shadowOf(app).grantPermissions(STORAGE);
        grid.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAs("wallpaper.jpg", "lake.jpg", 1);
    }

    @Test
    public void rationaleDialogAsksBeforeRequesting() {
        // With a rationale due, the viewer shows a dialog and holds back the permission request
        // until the dialog is accepted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery102125_Content viewer = viewer(0);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button click before the request is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void successToastOnlyWhileADirectSetIsPending() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery102125_Content viewer = viewer(0);
        // A broadcast that arrives while no set is pending must show no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No app takes the "set as" chooser nor the wallpaper picker: the photo is set directly.
        shadowOf(app).checkActivities(true);
        // With activity checking on and nothing able to handle the intents, the viewer falls back
        // to setting the wallpaper itself and marks it pending.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts still give one toast, because the first one clears the pending state.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
