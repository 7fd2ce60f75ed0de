/*
 * Base activity for dashboard screens, where subclasses decide whether the action bar is hidden
 * and whether a content ad is shown. In onCreate it either hides the action bar or records this
 * activity's index among the getActivityClasses names. It then loads the content ad into
 * contentAdLayout if the subclass asks for one, and always notifies AdLoader. The options menu
 * adds a share item that starts DeviceCheck's share intent; other items go through ActivityUtils.
 */
package com.mivorio.dev623844.app664011;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView headerImage;
    /**
     * Package-visible; -1 means no match. onCreate computes it only while it is still -1.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } else if (selectedIndex == -1) {
            // Finds this activity's position among getActivityClasses entries, matching package
            // name plus "." plus the entry. It stays -1 when there is no match or the action bar
            // is hidden.
            String[] classes = getActivityClasses();
            String name = getClass().getName();
            String packageName = getPackageName() + ".";
            int length = classes.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                } else if (name.equals(packageName + classes[i])) {
                    break;
                } else {
                    i++;
                }
            }
            selectedIndex = i;
        }
        if (showsContentAd()) {
            // The ad loads only when the subclass opts in, while AdLoader.onActivityCreated runs
            // in either case.
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
        }
        AdLoader.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the menu resource is inflated, with group 0 and order 0.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            // Share always sits in the action bar.
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops both the image and background drawables, and then the reference, when the activity
        // is destroyed.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }
        // Other items go to ActivityUtils first and reach the superclass only when it
        // returns false.
        return ActivityUtils.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Checked first in onCreate; returning true hides the action bar and skips the selectedIndex
     * lookup.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * When true, onCreate loads a content ad with the CONTENT placement.
     */
    protected abstract boolean showsContentAd();
}
