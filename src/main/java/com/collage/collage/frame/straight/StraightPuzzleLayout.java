/*
 * Passes a lean of zero, so every dividing line is a plain horizontal or vertical cut at an even
 * share.
 */
package com.collage.collage.frame.straight;

import com.collage.collage.frame.PuzzleLayout;

/**
 * Layouts whose pieces are divided by straight lines, as a grid of rows or columns.
 */
public class StraightPuzzleLayout extends PuzzleLayout {

    public StraightPuzzleLayout(int pieceCount, int theme) {
        super(pieceCount, theme, 0);
    }
}
