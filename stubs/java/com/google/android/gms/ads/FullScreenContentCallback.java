/*
 * Stand-in for the ads SDK's full-screen callback (see StandInAd).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
