// Stand-in for the Google Mobile Ads SDK's full-screen ad: it never loads one, so nothing is
// ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        // Always false here, while the SDK's isLoaded turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
