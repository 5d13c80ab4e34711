/*
 * Opens the share screen on a real PNG in the collage folder and checks that it shows the image
 * and builds a chooser for each share button. It also checks that Home sends the user to a fresh
 * picker task and that Back just finishes.
 */
package com.tordetix.collage.maker.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.tordetix.collage.maker.photoeditor.activites.SelectImageActivity;
import com.tordetix.collage.maker.photoeditor.activites.ShareViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 9: the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewActivityTest {

    /**
     * Taps a button and unwraps the chooser it started. The inner intent must carry a stream, and
     * its package, or null when none is set, is returned for the caller to check.
     */
    private static String sharedPackage(ShareViewActivity screen, int button) {
        screen.findViewById(button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        return share.getPackage();
    }

    @Test
    public void showsTheImageSharesAndLeaves() throws Exception {
        // The stream is a FileProvider URI, so cached roots from an earlier test are dropped
        // first.
        TestStorage.forgetFileProviderRoots();
        File image = TestStorage.write(new File(Environment.getExternalStorageDirectory(), "Photo Collage Maker/c.png"), Color.RED);
        Intent intent = new Intent().putExtra("FinalImage", image.getAbsolutePath());
        ShareViewActivity screen = Robolectric.buildActivity(ShareViewActivity.class, intent).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_finalImageview)).getDrawable());

        // Each app button must target its own fixed package.
        assertEquals("com.whatsapp", sharedPackage(screen, R.id.iv_whatsapp));
        assertEquals("com.facebook.katana", sharedPackage(screen, R.id.iv_facebook));
        assertEquals("com.instagram.android", sharedPackage(screen, R.id.iv_inastagram));
        // The more button leaves the package unset, so the chooser is not narrowed to one app.
        assertNull(sharedPackage(screen, R.id.iv_more));

        screen.findViewById(R.id.homeClick).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), home.getComponent().getClassName());
        // Exactly these two flags: the picker opens as a new task that replaces the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(screen.isFinishing());

        // A second screen on the same intent, since the first one is already finishing.
        ShareViewActivity again = Robolectric.buildActivity(ShareViewActivity.class, intent).setup().get();
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }
}
