/*
 * Checks every layout for one to nine pieces against the geometric rules. These are the piece
 * count, vertices inside the unit square, areas summing to one, and equal pieces when rebuilt. It
 * also checks that no two layouts are alike and that only slant layouts have leaning edges.
 */
package com.collage.collage.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.collage.collage.frame.slant.SlantPuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the layouts rest on. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {

    /**
     * Each type, count and theme gives that many pieces, which tile the frame, the same each time;
     * no two layouts for a count are alike, and only the slant ones lean.
     */
    @Test
    public void piecesTileTheFrameTheSameEachTime() {
        for (int count = 1; count <= 9; count++) {
            List<PuzzleLayout> layouts = PuzzleLayout.getLayouts(count);
            // One piece gives only the straight single layout. Two pieces already give two themes
            // of each kind, four in all.
            assertTrue(layouts.size() >= (count == 1 ? 1 : 4));
            Set<String> shapes = new HashSet<>();
            for (PuzzleLayout layout : layouts) {
                int type = layout instanceof SlantPuzzleLayout ? 0 : 1;
                // Rebuilt through get from type and theme alone, as the editor does; the pieces
                // must match exactly, with a delta of 0.
                PuzzleLayout again = PuzzleLayout.get(type, count, layout.getTheme());
                assertEquals(count, layout.getPieceCount());
                double area = 0;
                boolean leans = false;
                StringBuilder shape = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    float[] piece = layout.getPiece(i);
                    assertArrayEquals(piece, again.getPiece(i), 0);
                    shape.append(Arrays.toString(piece));
                    double pieceArea = 0;
                    for (int j = 0; j < piece.length; j += 2) {
                        int k = (j + 2) % piece.length;
                        assertTrue(piece[j] >= 0 && piece[j] <= 1 && piece[j + 1] >= 0 && piece[j + 1] <= 1);
                        // Shoelace formula: half the absolute sum is the piece's area, whichever
                        // way the piece winds.
                        pieceArea += piece[j] * piece[k + 1] - piece[k] * piece[j + 1];
                        float dx = Math.abs(piece[k] - piece[j]), dy = Math.abs(piece[k + 1] - piece[j + 1]);
                        // An edge that moves in both x and y by more than rounding is neither
                        // horizontal nor vertical, so it leans.
                        leans |= dx > 1e-4 && dy > 1e-4;
                    }
                    area += Math.abs(pieceArea) / 2;
                }
                assertEquals(1, area, 1e-4);
                // The joined coordinate strings catch two layouts with identical pieces.
                assertTrue(shapes.add(shape.toString()));
                assertEquals(type == 0, leans);
            }
        }
    }
}
