/*
 * Home screen that makes sure the storage write permission is handled before its buttons work. If
 * the permission is already granted, init attaches the gallery, rate, my-work and share handlers
 * at once. Otherwise the permission is requested, and onRequestPermissionsResult decides whether
 * to call init, ask again through a dialog, or finish. An interstitial is requested on every
 * create, and dip2px is a stand-alone dp-to-pixel helper.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.utils.AdUtils;

import java.io.File;

/**
 * Home screen. Its buttons get handlers once the storage write permission is granted, or once
 * the system no longer lets it be asked for.
 */
public class StartView extends AppCompatActivity {

    /**
     * Matches the request made here to its result in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 1;
    File cameraFile;
    /**
     * The single permission passed to both the first request and the re-request from the dialog.
     */
    String perms[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_startview);
        // The buttons stay inert until init runs on this path or in the permission callback.
        if (!checkPermission()) {
            requestPermission();
        } else {
            init();
        }
        AdUtils.getInstance().interstitialShowDialog(this, 0);
        FrameLayout adsLayout=findViewById(R.id.adsLayout);
    }

    /**
     * Safe to run more than once, because setOnClickListener replaces each earlier listener.
     */
    public void init() {

        findViewById(R.id.galleryLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartView.this, SelectImageActivity.class));
            }
        });

        findViewById(R.id.rateLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the Play Store page for this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + StartView.this.getPackageName())));
            }
        });

        findViewById(R.id.workLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(StartView.this, MyWorkActivity.class));
            }
        });

        findViewById(R.id.lin_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String text = "Hey please check this awesome app and make beautiful photo collage frame \nhttps://play.google.com/store/apps/details?id=" + StartView.this.getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // Wrapped in a chooser so the user picks the app that receives the plain-text
                // link.
                StartView.this.startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

    }


    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, perms, MY_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * An empty grantResults does nothing and leaves the buttons without handlers. On denial, the
     * dialog appears only while the system still allows a rationale. Once that is no longer
     * allowed, the buttons get their handlers without the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0) {

                // Only the first result is read, which is enough because perms holds a single
                // permission.
                boolean storagePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (storagePermission) {
                    Toast.makeText(StartView.this, "Permission Granted, Now you can access data.", Toast.LENGTH_SHORT).show();
                    init();
                } else {
                    Toast.makeText(StartView.this, "Permission Denied, You cannot access data.", Toast.LENGTH_SHORT).show();

                    // Below Android M a denial stops here, with neither the dialog nor init.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // True if the system would show a rationale for either CAMERA or the storage
                    // permission.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new AlertDialog.Builder(this)
                                    .setMessage("You need to allow access to all the permissions")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-requesting leads back into this callback with a
                                            // new result.
                                            requestPermissions(perms, MY_PERMISSIONS_REQUEST_CODE);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            StartView.this.finish();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            init();
                        }
                    }
                }
            }
        }
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds positive
     * values. For example, 10 dp at density 1.5 gives 15.5, which truncates to 15, and at 2.75 it
     * gives 28.0, which truncates to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
