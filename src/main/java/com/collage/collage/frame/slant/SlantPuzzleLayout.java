/*
 * Fixes the lean at 0.3, so with two bands the dividing line runs from (0, 0.65) to (1, 0.35).
 */
package com.collage.collage.frame.slant;

import com.collage.collage.frame.PuzzleLayout;

/**
 * Layouts whose pieces are divided by leaning lines. They take two pieces at least.
 */
public class SlantPuzzleLayout extends PuzzleLayout {

    public SlantPuzzleLayout(int pieceCount, int theme) {
        super(pieceCount, theme, 0.3f);
    }
}
