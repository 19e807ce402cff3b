/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here): just the members
 * that the app calls. A load hands back an ad object on the main looper, showing one shows nothing
 * and then tells its content callback that it was dismissed. Loads and shows are logged under the
 * tag "Ads".
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class StandInAd {
    private final String kind;
    private FullScreenContentCallback callback;

    protected StandInAd(String kind, String adUnitId) {
        this.kind = kind;
        Log.i("Ads", kind + " loaded for " + adUnitId);
    }

    /**
     * Runs the load's answer on the main looper, as the SDK does; an empty ad unit id fails.
     */
    protected static void answerLoad(String adUnitId, Runnable loaded, final Failure failed) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            main().post(() -> failed.onFailed(new LoadAdError("No ad unit id")));
        } else {
            main().post(loaded);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The dismissal is told after show() returns, so a callback set right after show() hears it.
     */
    public void show(Activity activity) {
        Log.i("Ads", kind + " shown");
        main().post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    protected interface Failure {
        void onFailed(LoadAdError error);
    }
}
