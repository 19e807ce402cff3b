/*
 * Stand-in for the ads SDK's ad request (see StandInAd); the stand-in targets nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
