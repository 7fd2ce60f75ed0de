/*
 * Gives interstitial ad helpers one shared flow for running a follow-up action around an ad;
 * subclasses provide loading, showing and the AdState policy from getState. showWithCallback
 * stores the action, then runs it at once or leaves it for onAdClosed or onAdFailed, depending on
 * that state and on whether an ad was shown. Every path that runs the action also calls
 * AdLoader.onInterstitialDone. The static fields hold audio state shared by all helpers, which
 * AudioServiceReceiver updates.
 */
package com.mivorio.dev623844.app664011;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	/**
	 * Cleared after it runs, so each action passed to showWithCallback runs at most once.
	 */
	private Runnable pendingAction;
	boolean adsEnabled = true;
	
	static boolean audioPaused;
	static AudioItem pausedAudio;
	static Context appContext;
	static AudioServiceReceiver audioReceiver;
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent == null ? null : intent.getAction();
			if (!"".equals(action))
			{
				return;
			}
			
			String stateName = intent.getStringExtra("");
			
			// Enum.valueOf throws for a missing or unknown state name; states other than Paused
			// are ignored.
			switch (AudioPlayer.PlaybackState.valueOf(stateName))
			{
			default:
				break;
			
			case Paused:
				// Only the first Paused event after audioPaused is set is captured, because the
				// flag is cleared at once.
				if (audioPaused)
				{
					pausedAudio = intent.getParcelableExtra("");
					audioPaused = false;
				}
				
				break;
			}
		}
	};
	
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract void load();
	protected abstract boolean isAvailable();
	protected abstract boolean isReady();
	protected abstract boolean isLoaded();
	
	protected final void onAdFailed()
	{
		// A failed ad runs the action only in RUN_ON_CLOSE_OR_FAIL; onAdClosed also runs it in
		// RUN_ON_CLOSE.
		if (getState() == AdState.RUN_ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}
		
		AdLoader.onInterstitialDone();
	}
	
	protected final void onAdClosed()
	{
		if (getState() == AdState.RUN_ON_CLOSE || getState() == AdState.RUN_ON_CLOSE_OR_FAIL)
		{
			runPendingAction();
		}
		
		AdLoader.onInterstitialDone();
	}
	
	public String getKey()
	{
		return "developer_forgot_about_this_one";
	}
	
	protected abstract int getState();
	
	/**
	 * Shows a loaded ad on the activity. Runs the action at once in RUN_IMMEDIATELY or
	 * RUN_AFTER_SHOW state, or when no ad is shown. Otherwise it waits for onAdClosed or
	 * onAdFailed. Returns whether an ad was shown.
	 */
	public final boolean showWithCallback(Activity activity, Runnable actionToPerform)
	{
		pendingAction = actionToPerform;
		
		if (getState() == AdState.RUN_IMMEDIATELY)
		{
			runPendingAction();
			AdLoader.onInterstitialDone();
		}
		
		// isLoaded is checked first, so showAd is called only for a loaded ad.
		boolean isShown = isLoaded() && showAd(activity);
		// For example, in RUN_ON_CLOSE an ad that is shown leaves the action for onAdClosed, while
		// an ad that is not loaded runs the action now. RUN_IMMEDIATELY is excluded because the
		// action has already run above.
		if (getState() != AdState.RUN_IMMEDIATELY && (!isShown || getState() == AdState.RUN_AFTER_SHOW))
		{
			runPendingAction();
			AdLoader.onInterstitialDone();
		}
		
		return isShown;
	}
	
	protected abstract boolean showAd(Activity activityContext);
}
