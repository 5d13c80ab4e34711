/*
 * Drives the saved-work screen under Robolectric against real PNG files in the collage folder. It
 * checks that rows are counted, that each row's image opens the share screen with that file's
 * path, and that the share button builds a chooser around a content URI. It also checks that two
 * delete confirmations remove both files and switch the empty-state view on. Helpers reach into
 * recycler rows by adapter position, and `idle` runs the main looper so posted work lands before
 * the next assertion.
 */
package com.tordetix.collage.maker.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.activites.MyWorkActivity;
import com.tordetix.collage.maker.photoeditor.activites.ShareViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/** Job 8: My Work lists the saved collages, opens, shares and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {
    /**
     * Both tests put their files here, under the external storage root that Robolectric makes
     * afresh for each test.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Photo Collage Maker");

    /**
     * Robolectric's paused main looper keeps posted work pending until told, so this runs
     * everything queued so far.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
     * reaches rows on screen; with at most two rows, both are.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Always deletes row 0, so two calls remove both files whatever order the adapter sorted them
     * in. It then presses OK on the latest dialog, so the delete tap must have opened a
     * confirmation.
     */
    private static void deleteFirst(RecyclerView list) {
        row(list, 0, R.id.deleteClick).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsOpensSharesAndDeletes() throws Exception {
        // The share URI goes through FileProvider, whose cached roots would otherwise point at an
        // earlier test's storage.
        TestStorage.forgetFileProviderRoots();
        File first = TestStorage.write(new File(folder, "a.png"), Color.RED);
        File second = TestStorage.write(new File(folder, "b.png"), Color.BLUE);
        // A zero-length file beside the two real PNGs; the expected count of 2 means it must not
        // be listed.
        new File(folder, "empty.png").createNewFile();
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        idle();
        RecyclerView list = work.findViewById(R.id.recyclerview_mycollage);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, work.findViewById(R.id.noItemFound).getVisibility());

        HashSet<String> opened = new HashSet<>();
        // Row order is not asserted, so the opened paths are gathered into a set and compared with
        // both files as a set.
        for (int i = 0; i < 2; i++) {
            row(list, i, R.id.gallery_image).performClick();
            Intent open = shadowOf(work).getNextStartedActivity();
            assertEquals(ShareViewActivity.class.getName(), open.getComponent().getClassName());
            opened.add(open.getStringExtra("FinalImage"));
        }
        assertEquals(new HashSet<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())), opened);

        row(list, 0, R.id.shareClick).performClick();
        Intent chooser = shadowOf(work).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's stream must
        // be a content URI under the app's provider authority rather than a file path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.tordetix.collage.maker.photoeditor.provider", stream.getAuthority());

        deleteFirst(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Exactly one file must be gone, but which one depends on the list order, so only "not
        // both still exist" is asserted.
        assertFalse(first.exists() && second.exists());
        assertEquals(View.GONE, work.findViewById(R.id.noItemFound).getVisibility());
        deleteFirst(list);
        assertFalse(first.exists() || second.exists());
        assertEquals(View.VISIBLE, work.findViewById(R.id.noItemFound).getVisibility());
    }

    @Test
    public void onlyEmptyFilesShowTheEmptyState() throws Exception {
        // The folder holds only an empty file. The assertion runs without idling, so the empty
        // state must already be set by setup.
        folder.mkdirs();
        new File(folder, "empty.png").createNewFile();
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, work.findViewById(R.id.noItemFound).getVisibility());
    }
}
