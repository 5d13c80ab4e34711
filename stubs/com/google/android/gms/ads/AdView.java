// Stand-in for the Google Mobile Ads SDK's banner: an empty view that stays hidden, as no ad is
// ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * The SDK's loadAd takes an AdRequest and fetches a banner; this one takes no argument and
     * does nothing.
     */
    public void loadAd() {
    }
}
