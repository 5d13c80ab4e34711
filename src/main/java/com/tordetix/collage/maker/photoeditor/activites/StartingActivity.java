/*
 * Splash screen that starts the Mobile Ads SDK with the app id from resources and prepares an
 * interstitial through AdUtils. After a 2000 ms delay it opens StartView and finishes itself.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.utils.AdUtils;

public class StartingActivity extends AppCompatActivity {

    /**
     * Created with the activity on the main thread, so the delayed start runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // Uses the application context so the prepared ad does not hold on to this short-lived
        // activity.
        AdUtils.getInstance().interstitialAdsCreate(getApplicationContext());
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                startActivity(new Intent(StartingActivity.this, StartView.class));
                finish();
            }
        }, 2000);

    }

    /** Leaving before the delay ends cancels the pending start of StartView. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
