// Stand-in for the Google Mobile Ads SDK, which is a remote ad service and is not rebuilt here:
// it starts nothing and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The appId is ignored here, while the SDK's initialize uses it to start the ads library.
     */
    public static void initialize(Context context, String appId) {
    }
}
