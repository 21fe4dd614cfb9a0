/*
 * Stand-in for the ads SDK's AdRequest (com.google.android.gms.ads), which is not served here: the
 * request the screens build and hand to the ad stand-ins, which never load anything.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
