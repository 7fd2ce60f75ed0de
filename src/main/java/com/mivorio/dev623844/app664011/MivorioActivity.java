package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Subclasses call setupActivity() from onCreate once they are ready for
 * their content.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setupActivity() {
        initContentView();
        setTitle(getActivityTitle());
        if (shouldShowContentAd()) {
            setupContentAd();
        }
    }

    /**
     * Subclasses that show a content ad load it here.
     */
    public void setupContentAd() {
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowInterstitial();

    protected abstract boolean shouldShowContentAd();

    protected abstract void initContentView();

    public static class ActivityHelper {
        /**
         * The key "none" turns the interstitial off for a screen; any other key turns it on.
         */
        public boolean shouldShowInterstitial(Context context, String key) {
            return !"none".equals(key);
        }
    }
}
