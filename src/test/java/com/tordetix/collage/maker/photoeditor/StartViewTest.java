/*
 * Covers the home screen's storage permission flow and its buttons. `answer` plays the system's
 * part: it takes the request activity that Robolectric recorded and feeds back a result intent
 * carrying the permission names and results, so the screen receives the answer as it would on a
 * device. Tests check that the gallery button starts nothing before an answer, what a denial does
 * with and without a rationale, and where each button goes once storage is granted.
 */
package com.tordetix.collage.maker.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.tordetix.collage.maker.photoeditor.activites.MyWorkActivity;
import com.tordetix.collage.maker.photoeditor.activites.SelectImageActivity;
import com.tordetix.collage.maker.photoeditor.activites.StartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: the home screen's storage permission and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartViewTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Action of the activity that a permission request starts; `answer` asserts the next started
     * activity is one.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Answers the pending permission request the way the system hands the answer back. */
    private static void answer(StartView home, int result) {
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(REQUEST, request.getAction());
        // The result code is RESULT_OK whatever the answer; the grant or denial travels in the
        // results array, one entry per permission name.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void asksForStorageAndWorksOnlyOnceGranted() {
        StartView home = Robolectric.buildActivity(StartView.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        // Setup alone must request the permission, with request code 1.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // Before the answer the button starts nothing: the request is still the latest start.
        home.findViewById(R.id.galleryLayout).performClick();
        answer(home, PackageManager.PERMISSION_GRANTED);
        home.findViewById(R.id.galleryLayout).performClick();
        assertEquals(SelectImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denialShowsTheDialogWhileARationaleIsAllowedElseOpensTheButtons() {
        StartView home = Robolectric.buildActivity(StartView.class).setup().get();
        // With no rationale allowed, a denial shows no dialog, and the gallery button still opens
        // the picker afterwards.
        answer(home, PackageManager.PERMISSION_DENIED);
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.galleryLayout).performClick();
        assertEquals(SelectImageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The user asks again, now with a rationale allowed; OK repeats the request.
        ActivityCompat.requestPermissions(home, new String[]{STORAGE}, 1);
        // Set after the request but before its answer, so the denial is handled as one where a
        // rationale is allowed.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(home, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted work. OK must request again rather than finish, which the next
        // `answer` also proves by finding a new request.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        // The repeated request is denied again, and Cancel on the new dialog must finish the
        // screen.
        answer(home, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void buttonsOpenPickerStoreWorkAndShare() {
        // Granted before the screen exists, so setup starts no permission request and the first
        // started activity is the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        StartView home = Robolectric.buildActivity(StartView.class).setup().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.galleryLayout).performClick();
        assertEquals(SelectImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rateLayout).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link's id query parameter must be the app's own package.
        assertEquals("com.tordetix.collage.maker.photoeditor", rate.getData().getQueryParameter("id"));
        home.findViewById(R.id.workLayout).performClick();
        assertEquals(MyWorkActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.lin_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with a details link for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tordetix.collage.maker.photoeditor"));
    }
}
