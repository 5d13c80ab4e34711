/*
 * Drives the text maker through Robolectric by clicking its views and setting its inputs, then
 * checks the preview and the saved bitmap. The tests idle the main looper so that queued work,
 * such as list layout, runs before lists are read and before saving. The result is read through
 * CreateFontActivity's static getBitmap, which outlives one activity, so the test expecting no
 * result first resets textBitmap.
 */
package com.tordetix.collage.maker.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.activites.CreateFontActivity;
import com.tordetix.collage.maker.photoeditor.widgets.LetterSpacingTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the text maker. */
@RunWith(RobolectricTestRunner.class)
public class CreateFontActivityTest {

    /**
     * Runs every task now queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the colour dialog with opener, types hex into its field and presses OK. The dialog
     * used is the most recently shown one.
     */
    private static void pickColour(CreateFontActivity maker, int opener, String hex) {
        maker.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hexEdit)).setText(hex);
        dialog.findViewById(R.id.ok_ft).performClick();
    }

    /** Opens a tab and taps the first row of the list on it. */
    private static void tapFirst(CreateFontActivity maker, int tab, int list) {
        // Idling lets the RecyclerView lay out its rows; before that,
        // findViewHolderForAdapterPosition gives null.
        maker.findViewById(tab).performClick();
        idle();
        ((RecyclerView) maker.findViewById(list)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void stylesThePreviewAndSavesItsRender() {
        CreateFontActivity maker = Robolectric.buildActivity(CreateFontActivity.class).setup().get();
        LetterSpacingTextView preview = maker.findViewById(R.id.txtPreview);
        ((EditText) maker.findViewById(R.id.txtContent)).setText("Hello");
        // The preview follows the content field as it changes.
        assertEquals("Hello", preview.getText().toString());
        ((SeekBar) maker.findViewById(R.id.seekbar1)).setProgress(7);
        assertEquals(3f, preview.getLetterSpacing(), 0);
        ((SeekBar) maker.findViewById(R.id.sb_size)).setProgress(40);
        // Size progress is read as sp, so the expected pixel size is 40 times scaledDensity.
        assertEquals(40 * maker.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);

        // The format panel starts visible. Opening the font tab hides it, and opening the colour
        // tab then hides the font panel.
        assertEquals(View.VISIBLE, maker.findViewById(R.id.format_layout).getVisibility());
        Typeface before = preview.getTypeface();
        tapFirst(maker, R.id.lin_fonts, R.id.recyclerview_font);
        assertNotSame(before, preview.getTypeface());
        assertEquals(View.GONE, maker.findViewById(R.id.format_layout).getVisibility());
        tapFirst(maker, R.id.lin_color, R.id.recyclerview_color);
        // A colour-list row gives the text paint a bitmap shader rather than a plain colour.
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        assertEquals(View.GONE, maker.findViewById(R.id.font_layout).getVisibility());

        // Both openers use the same dialog: one sets the text colour, the other the shadow colour.
        pickColour(maker, R.id.iv_textColor, "FF0000");
        assertEquals(Color.RED, preview.getCurrentTextColor());
        pickColour(maker, R.id.lin_shadowcolor, "00FF00");
        assertEquals(Color.GREEN, preview.getShadowColor());

        // Idles first so the preview has been laid out and has a width to render.
        idle();
        maker.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        assertTrue(maker.isFinishing());
        // The render has the preview's width, so the whole visible preview is saved.
        assertEquals(preview.getWidth(), CreateFontActivity.getBitmap().getWidth());
    }

    @Test
    public void blurKeepsTheOffsetsAndBlankTextSavesNothing() {
        CreateFontActivity maker = Robolectric.buildActivity(CreateFontActivity.class).setup().get();
        LetterSpacingTextView preview = maker.findViewById(R.id.txtPreview);
        ((SeekBar) maker.findViewById(R.id.shadowx)).setProgress(5);
        ((SeekBar) maker.findViewById(R.id.shadowy)).setProgress(7);
        ((SeekBar) maker.findViewById(R.id.shadowblur)).setProgress(3);
        // Blur is set last, yet the offsets set before it must survive, and each value equals its
        // progress.
        assertEquals(3, preview.getShadowRadius(), 0);
        assertEquals(5, preview.getShadowDx(), 0);
        assertEquals(7, preview.getShadowDy(), 0);

        // Cleared first because the static bitmap may still hold a render from an earlier test.
        CreateFontActivity.textBitmap = null;
        ((EditText) maker.findViewById(R.id.txtContent)).setText("   ");
        idle();
        maker.findViewById(R.id.btnSave).performClick();
        // Text of spaces only counts as blank: Save neither closes the maker nor stores a bitmap.
        assertFalse(maker.isFinishing());
        assertNull(CreateFontActivity.getBitmap());
    }

    @Test
    public void aShortHexKeepsEitherColourDialogOpen() {
        CreateFontActivity maker = Robolectric.buildActivity(CreateFontActivity.class).setup().get();
        LetterSpacingTextView preview = maker.findViewById(R.id.txtPreview);
        // Taken before any dialog opens, to show that a rejected hex changes neither colour.
        int colour = preview.getCurrentTextColor(), shadow = preview.getShadowColor();
        for (int opener : new int[]{R.id.iv_textColor, R.id.lin_shadowcolor}) {
            // Three hex digits are not accepted, so OK leaves the dialog showing.
            pickColour(maker, opener, "F00");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(colour, preview.getCurrentTextColor());
        assertEquals(shadow, preview.getShadowColor());
    }
}
