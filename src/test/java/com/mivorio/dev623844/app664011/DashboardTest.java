/*
 * Checks the dashboard as a launcher would start it: its title, its action bar, the one listed
 * screen and the intent a tap on it starts. Also checks the share menu item, the Up handling in
 * ActivityUtils, and the column count ColumnGridLayoutManager picks on tablet and phone screens.
 */
package com.mivorio.dev623844.app664011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherListsTheGalleryAndTapOpensIt() throws Exception {
        Activity dashboard = launch();
        assertEquals("Mivorio Gallery", dashboard.getTitle().toString());
        assertTrue(((DashboardActivity) dashboard).getSupportActionBar().isShowing());
        RecyclerView list = dashboard.findViewById(R.id.recycler);
        // One row is expected, shown under the gallery screen's manifest label rather than its
        // class name.
        assertEquals(1, list.getChildCount());
        assertEquals("Photo Gallery", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        // The click goes through IntentLauncher; with no interstitial on the dashboard, the start
        // is recorded at once.
        assertEquals(Gallery102125.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareItemOffersTheAppWithItsStoreAddress() throws Exception {
        Activity dashboard = launch();
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        // TestSupport.chosen() yields the shared intent. Its text matches
        // DeviceCheck.createShareIntent: the app name, a space, then the store address ending in
        // the package id.
        Intent shared = TestSupport.chosen();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Mivorio Gallery "));
        assertTrue(text, text.endsWith("details?id=com.mivorio.dev623844.app664011"));
    }

    @Test
    public void upFinishesAndOtherItemsAreLeftToTheScreen() {
        Activity activity = Robolectric.buildActivity(Gallery102125.class).setup().get();
        // A non-home item returns false and leaves the activity running.
        assertFalse(ActivityUtils.handleOptionsItemSelected(activity, new RoboMenuItem(R.id.captions)));
        assertFalse(activity.isFinishing());
        assertTrue(ActivityUtils.handleOptionsItemSelected(activity, new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1200dp-h1600dp-mdpi")
    public void tabletSpanCountFollowsTheScreenWidth() {
        // The comment's example: screen 1200, requested 3, view 1000 gives 3.
        assertEquals(3, spanCount(1000, 3));
        // A view twice the screen's width takes columns of the screen's column width.
        assertEquals(6, spanCount(2400, 3));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void phoneKeepsTheRequestedSpanCount() {
        assertEquals(3, spanCount(2400, 3));
    }

    private int spanCount(int viewWidth, int requested) {
        RecyclerView view = new RecyclerView(context);
        // Lays the view out at the given width before the manager reads that width on attach.
        view.layout(0, 0, viewWidth, 500);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, requested);
        manager.onAttachedToWindow(view);
        return manager.getSpanCount();
    }
}
