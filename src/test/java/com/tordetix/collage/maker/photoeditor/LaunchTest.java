/*
 * Starts the app as a launcher would, checks the splash's timing and hand-off, then renders the
 * home screen to a file.
 */
package com.tordetix.collage.maker.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tordetix.collage.maker.photoeditor.activites.StartView;
import com.tordetix.collage.maker.photoeditor.activites.StartingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Job 1, and the README's way to start the app: the launcher intent opens the splash, which
 * opens the home screen after 2 s; the screen reached is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeAfterTwoSeconds() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tordetix.collage.maker.photoeditor");
        StartingActivity splash = Robolectric.buildActivity(StartingActivity.class, launcher).setup().get();

        // Advances the main looper's clock to 1.9 s; nothing may start yet.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 200 ms, 2.1 s in total, passes the 2 s delay, so StartView must have been
        // started and the splash must be finishing.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartView.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Granted before the home screen is built, so it is captured as a user who allowed storage
        // access would see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View screen = Robolectric.buildActivity(StartView.class, home).setup().get().getWindow().getDecorView();
        // The decor view's size after setup gives the bitmap size, and drawing it captures the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
