/*
 * Stand-in for the ads SDK's initialisation status (see com.google.android.gms.ads.StandInAd).
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
