/*
 * Loads one app-open ad when it is built and shows it when the process comes to the foreground, on
 * whichever activity last started or resumed. appOpenAd holds at most one loaded ad. It is set
 * when a load finishes, and cleared when the load fails or after the ad is dismissed, and a
 * dismissal starts the next load. currentActivity is kept up to date by the activity callbacks and
 * is cleared only when that same activity is destroyed. The remove-ads preference is read again on
 * every load and every show, so a purchase stops both without a restart.
 */
package com.braravo.bestbios;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.braravo.bestbios.function.PrefHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad each time the app comes to the foreground, unless ads are removed. The
 * process lifecycle reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // The process-wide ON_START arrives when the app as a whole returns to the foreground, not
        // on every move between its own activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Loading here gives the ad time to be ready before the first foreground.
        fetchAd();
    }

    private boolean adsRemoved() {
        // A new PrefHelper reads the stored value each time, so a change made after this manager
        // was built is seen on the next check.
        return new PrefHelper(application).getRemoveAdsStatus();
    }

    private void fetchAd() {
        if (adsRemoved()) {
            return;
        }
        // The load finishes later, so an ON_START that comes before onAdLoaded finds appOpenAd
        // null and shows nothing.
        AppOpenAd.load(application, application.getString(R.string.app_open_unit), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad held, onStart returns early.
                        appOpenAd = null;
                    }
                });
    }

    /**
     * Shows the loaded ad, if any, and loads the next one once it is dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // All three must hold: a loaded ad, an activity to show it on, and ads not removed.
        if (appOpenAd == null || currentActivity == null || adsRemoved()) {
            return;
        }
        // The callback is set before show, so the dismissal is always caught.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the used ad means an ON_START that comes before the new load finishes
                // shows nothing instead of the same ad again.
                appOpenAd = null;
                fetchAd();
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Comparing the instance keeps the front activity when some other activity is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
