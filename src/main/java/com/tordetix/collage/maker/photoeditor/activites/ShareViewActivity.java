/*
 * Shows a finished image and offers to share it or to start over. The image path arrives in the
 * "FinalImage" extra. It is shown as a file URI and shared as a FileProvider content URI, with a
 * promotional text and the Play Store link. An interstitial is requested on open, and an ad is
 * loaded into adsLayout. The WhatsApp, Facebook and Instagram buttons pin the share intent to that
 * app's package, while "more" leaves the target open. Done relaunches SelectImageActivity in a
 * cleared task.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.utils.AdUtils;

import java.io.File;

public class ShareViewActivity extends AppCompatActivity {
    ImageView finalMainImage, ivwhatsapp, ivfacebook, ivinastagram, ivmore, iv_back;
    TextView doneTxt;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_final);
        AdUtils.getInstance().interstitialShowDialog(this,0);

        this.doneTxt = findViewById(R.id.homeClick);
        this.ivwhatsapp = findViewById(R.id.iv_whatsapp);
        this.ivfacebook = findViewById(R.id.iv_facebook);
        this.ivinastagram = findViewById(R.id.iv_inastagram);
        this.ivmore = findViewById(R.id.iv_more);
        this.iv_back = findViewById(R.id.iv_back);

        FrameLayout adsLayout=findViewById(R.id.adsLayout);
        AdUtils.getInstance().refreshAd(this,adsLayout);

        this.finalMainImage = findViewById(R.id.iv_finalImageview);


        // A missing extra makes new File throw a NullPointerException. It is caught here and the
        // preview stays empty.
        try {
            this.finalMainImage.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("FinalImage"))));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.doneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to SelectImageActivity in a fresh task and finishes this screen.
                Intent intent = new Intent(ShareViewActivity.this.getApplicationContext(), SelectImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ShareViewActivity.this.startActivity(intent);
                ShareViewActivity.this.finish();
            }
        });
        this.ivwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("ivwhatsapp");
            }
        });
        this.ivfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("ivfacebook");
            }
        });
        this.ivinastagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("instagram");
            }
        });
        this.ivmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty key falls to the default case, so the chooser lists every app that
                // accepts the share.
                shareImage("");
            }
        });
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareViewActivity.this.finish();
            }
        });
    }

    public void shareImage(String key) {
        // Builds a content URI under the authority formed from the package name plus ".provider",
        // which lets the receiving app read the file.
        Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(getIntent().getStringExtra("FinalImage")));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Needed when the share is started with a non-activity context; from this activity it only
        // places the target in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey please check this awesome application \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        // The type is image/png for every target, whatever the file's real format.
        intent.setType("image/png");
        // Each named key restricts the intent to one app package, but it is still wrapped in a
        // chooser.
        switch (key) {
            case "ivwhatsapp":
                intent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(intent, "Share with"));
                return;
            case "ivfacebook":
                intent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(intent, "Share with"));
                return;
            case "instagram":
                intent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(intent, "Share with"));
                return;
            default:
                startActivity(Intent.createChooser(intent, "Share with"));
                return;
        }
    }
}
