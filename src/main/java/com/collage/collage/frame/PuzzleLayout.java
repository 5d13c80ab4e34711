/*
 * Builds collage layouts as lists of convex polygons in the unit square and hands them to views as
 * scaled Paths. The constructor looks up a theme from themes and cuts the square into bands with
 * split. It then cuts each band into pieces with split again and, for turned themes, swaps x and y
 * so rows become columns. Subclasses only choose the lean. getLayouts and get both build through
 * the constructor, so the same type, count and theme always give the same pieces.
 */
package com.collage.collage.frame;

import android.graphics.Path;

import com.collage.collage.frame.slant.SlantPuzzleLayout;
import com.collage.collage.frame.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A collage layout: the outline of each piece, a convex polygon in the unit square, for a piece
 * count and a theme. A theme lays the pieces out in bands, rows of pieces or, turned, columns,
 * with the pieces spread evenly over the bands and any extra ones in the first bands. The kinds
 * differ in how far their dividing lines lean.
 */
public abstract class PuzzleLayout {
    /**
     * Index into themes(pieceCount), returned by getTheme so get can rebuild this layout.
     */
    private final int theme;
    /** Each piece as x0, y0, x1, y1, ... in the unit square, in reading order. */
    private final List<float[]> pieces = new ArrayList<>();

    /**
     * lean is how far a dividing line's two ends move across, as a part of the width of the band
     * or piece it divides; 0 gives straight lines.
     */
    protected PuzzleLayout(int pieceCount, int theme, float lean) {
        this.theme = theme;
        // A theme outside themes(pieceCount) throws IndexOutOfBoundsException here.
        int[] bandsTurned = themes(pieceCount).get(theme);
        int bands = bandsTurned[0];
        List<float[]> rows = new ArrayList<>();
        // Starts from the whole square; each pass cuts one band off the top of what remains.
        float[] rest = {0, 0, 1, 0, 1, 1, 0, 1};
        for (int b = 1; b < bands; b++) {
            // d depends only on bands, so every band line has the same slope and no two cross.
            // With two bands and lean 0.3, v = 0.5 and d = 0.15, giving a line from (0, 0.65) to
            // (1, 0.35); a lean of 0 gives y = 0.5.
            float v = (float) b / bands, d = lean / bands;
            // parts[0] is the side above the line, the side holding the square's top-left corner,
            // so bands are added top first and rest keeps what lies below.
            float[][] parts = split(rest, 0, v + d, 1, v - d);
            rows.add(parts[0]);
            rest = parts[1];
        }
        rows.add(rest);
        for (int b = 0; b < bands; b++) {
            // Extra pieces go to the first bands: 5 pieces in 2 bands gives 3, then 2.
            int count = pieceCount / bands + (b < pieceCount % bands ? 1 : 0);
            rest = rows.get(b);
            for (int m = 1; m < count; m++) {
                // As with bands, all lines in one band share a slope. Each line spans the full
                // height from (u - d, 1) to (u + d, 0), and split cuts only the band polygon.
                float u = (float) m / count, d = lean / count;
                float[][] parts = split(rest, u - d, 1, u + d, 0);
                // parts[0] is the left piece, so pieces run left to right within a band.
                pieces.add(parts[0]);
                rest = parts[1];
            }
            pieces.add(rest);
        }
        // Mirroring over the diagonal turns the rows into columns, so pieces then run down each
        // column, column by column.
        if (bandsTurned[1] == 1) {
            for (float[] piece : pieces) {
                for (int i = 0; i < piece.length; i += 2) {
                    float x = piece[i];
                    piece[i] = piece[i + 1];
                    piece[i + 1] = x;
                }
            }
        }
    }

    /**
     * The themes for a piece count, each {bands, turned}: one to three rows, then two or three
     * columns where that is not a row theme again.
     */
    protected static List<int[]> themes(int pieceCount) {
        // For 5 pieces this gives {1,0}, {2,0}, {3,0}, {2,1} and {3,1}; for 1 piece it gives only
        // {1,0}.
        List<int[]> themes = new ArrayList<>();
        for (int bands = 1; bands <= Math.min(pieceCount, 3); bands++) {
            themes.add(new int[]{bands, 0});
        }
        // A turned theme whose bands split the count evenly, at most 3 per band, is skipped. In
        // straight layouts it is the same grid as a row theme: for 4 pieces, 2 columns of 2 is 2
        // rows of 2. The cap of pieceCount - 1 drops columns of one piece each, which would be a
        // single row.
        for (int bands = 2; bands <= Math.min(pieceCount - 1, 3); bands++) {
            if (pieceCount % bands != 0 || pieceCount / bands > 3) {
                themes.add(new int[]{bands, 1});
            }
        }
        return themes;
    }

    /** The layouts offered for a number of photos: the slant ones first, then the straight ones. */
    public static List<PuzzleLayout> getLayouts(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        int themeCount = themes(pieceCount).size();
        // With one piece there is no dividing line to lean, so no slant layout is offered.
        for (int theme = 0; pieceCount > 1 && theme < themeCount; theme++) {
            layouts.add(new SlantPuzzleLayout(pieceCount, theme));
        }
        for (int theme = 0; theme < themeCount; theme++) {
            layouts.add(new StraightPuzzleLayout(pieceCount, theme));
        }
        return layouts;
    }

    /** The layout of a type (0 slant, any other straight), piece count and theme. */
    public static PuzzleLayout get(int type, int pieceCount, int theme) {
        return type == 0 ? new SlantPuzzleLayout(pieceCount, theme) : new StraightPuzzleLayout(pieceCount, theme);
    }

    public int getTheme() {
        return theme;
    }

    public int getPieceCount() {
        return pieces.size();
    }

    /** Piece index as x0, y0, x1, y1, ... in the unit square. */
    public float[] getPiece(int index) {
        // A copy, so callers cannot change the stored layout.
        return pieces.get(index).clone();
    }

    /** The outline of piece index in a frame of width by height. */
    public Path getPath(int index, float width, float height) {
        // Reads the stored array directly. x scales by width and y by height, so a non-square
        // frame stretches the pieces.
        float[] piece = pieces.get(index);
        Path path = new Path();
        path.moveTo(piece[0] * width, piece[1] * height);
        for (int i = 2; i < piece.length; i += 2) {
            path.lineTo(piece[i] * width, piece[i + 1] * height);
        }
        path.close();
        return path;
    }

    /**
     * Cuts a convex polygon by the line from (x1, y1) to (x2, y2): first the part on that line's
     * left, as one walks along it, then the part on its right.
     */
    private static float[][] split(float[] polygon, float x1, float y1, float x2, float y2) {
        float[][] parts = new float[2][];
        for (int p = 0; p < 2; p++) {
            // p = 0 keeps vertices where the cross product below is at most 0, and p = 1 those
            // where it is at least 0. A vertex lying on the line goes into both parts.
            float sign = p == 0 ? -1 : 1;
            // A line crosses a convex polygon's boundary at most twice, so a part gains at most
            // two vertices, four floats.
            float[] out = new float[polygon.length + 4];
            int n = 0;
            for (int i = 0; i < polygon.length; i += 2) {
                float ax = polygon[i], ay = polygon[i + 1];
                // The modulo pairs the last vertex with the first, closing the polygon.
                float bx = polygon[(i + 2) % polygon.length], by = polygon[(i + 3) % polygon.length];
                float sa = sign * ((x2 - x1) * (ay - y1) - (y2 - y1) * (ax - x1));
                float sb = sign * ((x2 - x1) * (by - y1) - (y2 - y1) * (bx - x1));
                if (sa >= 0) {
                    out[n++] = ax;
                    out[n++] = ay;
                }
                // Only a strict change of sign adds a crossing point, so a vertex on the line is
                // not added twice.
                if (sa * sb < 0) {
                    // t is where the signed value reaches zero along a to b. For the line y = 0.5
                    // and the edge (1, 0) to (1, 1): sa = 0.5, sb = -0.5 and t = 0.5, giving (1,
                    // 0.5).
                    float t = sa / (sa - sb);
                    out[n++] = ax + t * (bx - ax);
                    out[n++] = ay + t * (by - ay);
                }
            }
            // Trims the buffer to the vertices actually written.
            parts[p] = Arrays.copyOf(out, n);
        }
        return parts;
    }
}
