/*
 * Configures the dashboard: its list of screens comes from a string-array resource, its title is
 * the app name, its action bar stays visible and it shows no interstitial.
 */
package com.mivorio.dev623844.app664011;

/**
 * The launcher: the dashboard with its action bar and content ad.
 */
public class MainActivity extends DashboardActivity {
    /**
     * One helper, shared by every MainActivity instance.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    @Override
    public String[] getActivityClasses() {
        // Entries are class names relative to this package; the list and
        // ActivityUtils.calculateIndex prefix each one with the package name and a dot.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        // The key "none" makes this always false, so taps on the dashboard open screens directly.
        return helper.shouldShowInterstitial(this, "none");
    }

    @Override
    protected boolean shouldShowContentAd() {
        return false;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
