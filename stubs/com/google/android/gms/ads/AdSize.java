/*
 * Stand-in for the ads SDK's AdSize (com.google.android.gms.ads), which is not served here: only the
 * BANNER size that the screens ask for.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
