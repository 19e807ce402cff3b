/*
 * Stand-in for the ads SDK's initialisation listener (see com.google.android.gms.ads.StandInAd).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
