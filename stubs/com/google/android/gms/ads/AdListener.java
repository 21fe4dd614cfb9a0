/*
 * Stand-in for the ads SDK's AdListener (com.google.android.gms.ads), which is not served here. The
 * ad stand-ins never load an ad, so they never call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
