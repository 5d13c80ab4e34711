/*
 * Exercises the image picker and the collage editor it launches, on storage seeded in setUp with
 * two images under Pictures, one under a folder named 0, and a Docs folder with no image. The
 * picker's scan runs through an AsyncTask executor swapped to run inline, and the static lists on
 * Application are cleared first. Tests open a folder and tap images into a selection strip that
 * offers the layouts for that count. They then launch the editor, add a colour, sticker and text,
 * save, and decode the saved PNG to check its pixels.
 */
package com.tordetix.collage.maker.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.collage.collage.frame.PuzzleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.tordetix.collage.maker.photoeditor.activites.CreateFontActivity;
import com.tordetix.collage.maker.photoeditor.activites.ProcessActivity;
import com.tordetix.collage.maker.photoeditor.activites.SelectImageActivity;
import com.tordetix.collage.maker.photoeditor.activites.ShareViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 4 to 6: the picker's folders and selection, and the collage editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * The two Pictures images; setUp makes blue newer than red, which fixes their order and the
     * folder cover.
     */
    private File red, blue;

    @Before
    public void setUp() throws Exception {
        // Every device has /storage, which the picker lists; these machines may lack it.
        new File("/storage").mkdirs();
        // These collections and flags are static on Application, so without clearing they could
        // carry one test's scan into the next.
        Application.filesFolders.clear();
        Application.filesImages.clear();
        Application.hashMap.clear();
        Application.sdCard = false;
        // Runs AsyncTask work on the calling thread at once, so the folder scan completes inside
        // activity setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File root = Environment.getExternalStorageDirectory();
        red = TestStorage.write(new File(root, "Pictures/red.png"), Color.RED);
        blue = TestStorage.write(new File(root, "Pictures/blue.jpg"), Color.BLUE);
        // Five seconds newer than red, giving a fixed newest-first order: blue is image row 0 and
        // red row 1 inside Pictures, and blue is the folder's cover.
        blue.setLastModified(red.lastModified() + 5000);
        // A lone image in a folder named 0; the test expects it listed as "Others" with a count of
        // 1, ahead of Pictures.
        TestStorage.write(new File(root, "0/green.jpeg"), Color.GREEN);
        // A folder with only a text file, which must not be listed: the folder count is 2, not 3.
        new File(root, "Docs").mkdirs();
        try (FileWriter notes = new FileWriter(new File(root, "Docs/notes.txt"))) {
            notes.write("no image here");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private SelectImageActivity openPicker() {
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        idle();
        return picker;
    }

    /** Opens the Pictures folder and taps its images, blue (the newest, first) then red. */
    private RecyclerView selectBlueThenRed(SelectImageActivity picker) {
        RecyclerView album = picker.findViewById(R.id.recyclerview_album);
        // Row 1 of the folder list is Pictures, since Others is row 0.
        row(album, 1).findViewById(R.id.folder_layout).performClick();
        idle();
        // The same recycler now shows the folder's images, so positions now index images, and the
        // taps select blue then red.
        row(album, 0).findViewById(R.id.gallery_image).performClick();
        row(album, 1).findViewById(R.id.gallery_image).performClick();
        // Lets the selection strip rebuild its layout list before the caller reads it.
        idle();
        return picker.findViewById(R.id.recyclerview_selectPhotos);
    }

    @Test
    public void listsImageFoldersAndOpensThem() {
        SelectImageActivity picker = openPicker();
        RecyclerView album = picker.findViewById(R.id.recyclerview_album);
        // Docs is absent, so only folders holding images are counted.
        assertEquals(2, album.getAdapter().getItemCount());
        assertEquals("Others", text(row(album, 0), R.id.tv_folderName));
        assertEquals("(1)", text(row(album, 0), R.id.tv_folderTotal));
        assertEquals("Pictures", text(row(album, 1), R.id.tv_folderName));
        assertEquals("(2)", text(row(album, 1), R.id.tv_folderTotal));
        // The cover path is the newest image in the folder, blue.
        assertEquals(blue.getPath(), Application.filesFolders.get(1).getFolderImage());

        row(album, 1).findViewById(R.id.folder_layout).performClick();
        idle();
        assertEquals(2, album.getAdapter().getItemCount());
        assertTrue(row(album, 0).findViewById(R.id.gallery_image) != null);

        // Back from inside a folder returns to the folder list instead of finishing; only the
        // close button finishes the picker.
        picker.onBackPressed();
        idle();
        assertEquals("Pictures", text(row(album, 1), R.id.tv_folderName));
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.iv_closeImage).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCardRemovedBeforeTheScanStillListsTheInternalFolders() {
        // A card folder exists when the picker starts but is deleted just before the scan runs.
        // The scan must still list the two internal folders and leave its latest dialog not
        // showing.
        File card = new File("/storage/CARD");
        card.mkdirs();
        // Replaces setUp's inline executor with one that removes the card folder first and then
        // runs the scan on this thread.
        ShadowPausedAsyncTask.overrideExecutor(scan -> {
            card.delete();
            scan.run();
        });
        RecyclerView album = openPicker().findViewById(R.id.recyclerview_album);
        assertEquals(2, album.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selectionOffersItsLayoutsAndOpensTheEditor() {
        SelectImageActivity picker = openPicker();
        RecyclerView strip = selectBlueThenRed(picker);
        // The strip holds one item per layout that PuzzleLayout offers for two pieces.
        assertEquals(PuzzleLayout.getLayouts(2).size(), strip.getAdapter().getItemCount());

        row(strip, 2).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(100, editor.requestCode);
        assertEquals(ProcessActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The paths follow tap order, blue then red, not file or folder order.
        assertEquals(new ArrayList<>(Arrays.asList(blue.getAbsolutePath(), red.getAbsolutePath())),
                editor.intent.getStringArrayListExtra("photo_path"));
        assertEquals(1, editor.intent.getIntExtra("type", -1));
        assertEquals(2, editor.intent.getIntExtra("piece_size", -1));
        assertEquals(0, editor.intent.getIntExtra("theme_id", -1));
        // Row 0 must carry type 0, while row 2 carried type 1.
        row(strip, 0).performClick();
        assertEquals(0, shadowOf(picker).getNextStartedActivityForResult().intent.getIntExtra("type", -1));

        RecyclerView album = picker.findViewById(R.id.recyclerview_album);
        // Row 0 is blue, so the same image can be selected again. Eight more taps (i from 2 to 9)
        // try to bring the selection from 2 to 10, and the tenth is refused, leaving 9 with a
        // snackbar.
        for (int i = 2; i < 10; i++) {
            row(album, 0).findViewById(R.id.gallery_image).performClick();
        }
        idle();
        assertEquals(PuzzleLayout.getLayouts(9).size(), strip.getAdapter().getItemCount());
        ViewGroup content = picker.findViewById(android.R.id.content);
        // The snackbar is added as the last child of the activity's content view, so it is read
        // from there.
        View snackbar = content.getChildAt(content.getChildCount() - 1);
        assertTrue(snackbar instanceof Snackbar.SnackbarLayout);
        assertEquals("Please Select Maximum 9 Images.", text(snackbar, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void editorColoursDecoratesAndSavesTheCollage() {
        SelectImageActivity picker = openPicker();
        row(selectBlueThenRed(picker), 2).performClick();
        Intent editorIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Built from the intent the picker produced, so the editor gets the same two paths, type,
        // piece size and theme.
        ProcessActivity editor = Robolectric.buildActivity(ProcessActivity.class, editorIntent).setup().get();
        idle();

        RecyclerView colors = editor.findViewById(R.id.recyclerview_color);
        // The sixth colour swatch. After it, the pixel at (w/2, h/8) must be #43A047.
        row(colors, 5).findViewById(R.id.imsingleffect).performClick();
        RecyclerView stickers = editor.findViewById(R.id.recyclerview_sticker);
        // The first sticker; more than 100 pixels of rgb(255, 193, 7) must appear in the saved
        // image.
        row(stickers, 0).performClick();
        idle();

        editor.findViewById(R.id.tv_text).performClick();
        // The text button starts the text maker for result, and this same intent is reused below
        // to hand the result back.
        Intent textIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CreateFontActivity textMaker = Robolectric.buildActivity(CreateFontActivity.class, textIntent).setup().get();
        ((EditText) textMaker.findViewById(R.id.txtContent)).setText("Hi");
        idle();
        textMaker.findViewById(R.id.btnSave).performClick();
        // Activities built separately are not linked by Robolectric, so the text maker's result
        // code is passed to the editor by hand, with no data intent.
        shadowOf(editor).receiveResult(textIntent, shadowOf(textMaker).getResultCode(), null);

        // Saving must write into the collage folder, start the share screen with the file path,
        // set RESULT_OK and finish.
        editor.findViewById(R.id.tv_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareViewActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("FinalImage"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Collage Maker"), saved.getParentFile());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        int w = png.getWidth(), h = png.getHeight();
        // Blue at x = w/8 and red at x = 7w/8 mean the first selected path fills the left piece
        // and the second the right.
        assertEquals(Color.BLUE, png.getPixel(w / 8, h / 2));
        assertEquals(Color.RED, png.getPixel(w * 7 / 8, h / 2));
        assertEquals(Color.parseColor("#43A047"), png.getPixel(w / 2, h / 8));
        int sticker = 0, text = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int p = png.getPixel(x, y);
                sticker += p == Color.rgb(255, 193, 7) ? 1 : 0;
                // Pixels whose channel sum is under 150 (of 765) count as the text's mark. Blue
                // and red each sum to 255, #43A047 to 298 and the sticker yellow to 455, so none
                // of them falls under it.
                text += Color.red(p) + Color.green(p) + Color.blue(p) < 150 ? 1 : 0;
            }
        }
        assertTrue(sticker > 100);
        assertTrue(text > 10);

        // The editor's RESULT_OK, handed back by hand, must make the picker finish as well.
        shadowOf(picker).receiveResult(editorIntent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
    }
}
