/*
 * Keeps one shared AdUtils. Its interstitial must be created with interstitialAdsCreate before
 * interstitialShowDialog can show it, while banners are made fresh on each call and added to the
 * container given.
 */
package com.tordetix.collage.maker.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One place for the app's ads: a preloaded interstitial and the banner slots of the screens. The
 * ads SDK here is the stand-in in stubs/, which never fills an ad, so every screen goes on
 * without one.
 */
public class AdUtils {
    /**
     * Created on the first getInstance, then shared for the life of the process.
     */
    private static AdUtils instance;
    private InterstitialAd interstitialAd;

    public static AdUtils getInstance() {
        if (instance == null) {
            instance = new AdUtils();
        }
        return instance;
    }

    public void interstitialAdsCreate(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd();
    }

    /**
     * Shows the preloaded interstitial if it has loaded, and preloads the next. The screen goes on
     * either way; type tells which screen asks.
     */
    public void interstitialShowDialog(Activity activity, int type) {
        // Before interstitialAdsCreate, or while nothing has loaded, this returns without showing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Starts loading the next one right away, so a later call can have one ready.
            interstitialAd.loadAd();
        }
    }

    public void bannerAdsLoad(Activity activity, RelativeLayout adsLayout, int type) {
        loadInto(activity, adsLayout);
    }

    public void refreshAd(Activity activity, FrameLayout adsLayout) {
        loadInto(activity, adsLayout);
    }

    private void loadInto(Activity activity, ViewGroup adsLayout) {
        // Each call adds a new AdView, so two calls on one container leave two.
        AdView adView = new AdView(activity);
        adsLayout.addView(adView);
        adView.loadAd();
    }
}
