/*
 * Checks standalone parts one at a time: when InterstitialHelperBase runs its pending action, and
 * that CustomCheckboxPreference titles can wrap. Also checks that Glide finds one manifest module
 * preferring ARGB_8888 and that DetachingRecyclerView drops its adapter when detached. Finally it
 * covers how MaxTextureSizeLinearLayout records TextureLimits and that an AudioItem survives a
 * parcel round trip.
 */
package com.mivorio.dev623844.app664011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialThatNeverLoadsRunsTheActionOnceAtOnce() {
        final int[] runs = {0};
        // The shared interstitial never loads here, so it shows nothing, needs no activity and
        // runs the action immediately.
        boolean shown = AdLoader.getInterstitial().showWithCallback(null, new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        assertFalse(shown);
        // The count is checked right after the call returns, so the action ran synchronously.
        assertEquals(1, runs[0]);
    }

    @Test
    public void loadedInterstitialIsShownAndRunsTheActionWhenClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        final List<Activity> shownOn = new ArrayList<>();
        // The hooks are stubbed: the ad counts as available, ready and loaded, and showing it only
        // records the activity.
        InterstitialHelperBase loaded = new InterstitialHelperBase() {
            @Override
            protected void load() {
            }

            @Override
            protected boolean isAvailable() {
                return true;
            }

            @Override
            protected boolean isReady() {
                return true;
            }

            @Override
            protected boolean isLoaded() {
                return true;
            }

            @Override
            protected int getState() {
                // RUN_ON_CLOSE holds the action until the ad closes.
                return AdState.RUN_ON_CLOSE;
            }

            @Override
            protected boolean showAd(Activity on) {
                shownOn.add(on);
                return true;
            }
        };
        final int[] runs = {0};
        assertTrue(loaded.showWithCallback(activity, () -> runs[0]++));
        assertEquals(Collections.singletonList(activity), shownOn);
        // The ad is shown but not yet closed, so the action has not run.
        assertEquals(0, runs[0]);
        // Closing the ad releases the pending action exactly once.
        loaded.onAdClosed();
        assertEquals(1, runs[0]);
    }

    /**
     * Public and static, so the fragment manager can recreate it through its no-argument
     * constructor.
     */
    public static class Settings extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
            CustomCheckboxPreference preference = new CustomCheckboxPreference(getContext());
            preference.setKey("captions");
            preference.setTitle("Show the captions over every photo");
            screen.addPreference(preference);
            setPreferenceScreen(screen);
        }
    }

    @Test
    public void customCheckboxPreferenceTitleMayWrap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Settings settings = new Settings();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        // Measuring and laying out the list creates its child rows, so the first row's title can
        // be read.
        settings.getListView().measure(0, 0);
        settings.getListView().layout(0, 0, 320, 480);
        TextView title = settings.getListView().getChildAt(0).findViewById(android.R.id.title);
        assertEquals("Show the captions over every photo", title.getText().toString());
        // Allowing more than one line is what lets a long title wrap.
        assertTrue(title.getMaxLines() > 1);
    }

    @Test
    public void glideFindsTheModuleThatPrefersArgb8888() throws Exception {
        // ManifestParser reads the GlideModule entries declared in the app manifest's meta-data.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // GlideBuilder does not expose the chosen format, so the private field is read by
        // reflection.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterOnDetach() {
        Gallery102125 grid = Robolectric.buildActivity(Gallery102125.class).setup().get();
        DetachingRecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(grid.photoAdapter, recycler.getAdapter());
        ((FrameLayout) recycler.getParent().getParent()).removeAllViews();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void maxTextureSizeLayoutRecordsHardwareLimitsOnceThenStopsDrawing() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        assertFalse(layout.willNotDraw());
        // A software canvas is not hardware accelerated, so the layout stops drawing and records
        // no limits.
        layout.onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertTrue(layout.willNotDraw());
        assertEquals(0, TextureLimits.maxBitmapWidth);

        // This canvas fakes hardware acceleration with fixed limits; onDraw is called directly, so
        // willNotDraw does not block it.
        layout.onDraw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        });
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
        // The limits are static and shared with ImageLoader's decode, so they are reset to unknown
        // for later tests.
        TextureLimits.maxBitmapWidth = TextureLimits.maxBitmapHeight = 0;
    }

    @Test
    public void audioItemSurvivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // An item is read from the empty parcel and written back, and then the parcel is rewound
        // so the item can be read out.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }
}
