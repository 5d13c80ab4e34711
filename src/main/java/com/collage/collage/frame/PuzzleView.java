/*
 * Renders a PuzzleLayout at the view's size. It fills the background, then, for each piece in
 * order, draws its photo clipped to the piece's Path or a grey fill, then strokes the outline in
 * the background colour. The stickers are drawn last. The setters only store their value and call
 * invalidate, so a change shows at the next onDraw.
 */
package com.collage.collage.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a PuzzleLayout: each photo centre-cropped into its piece, a gap of the background colour
 * around the pieces, and the stickers on top at the centre. A piece without a photo is drawn
 * plain grey, as the layout thumbnails show them.
 */
public class PuzzleView extends View {
    private PuzzleLayout puzzleLayout;
    /**
     * The caller's list is kept as given, not copied. Photo i goes to piece i, and pieces past the
     * list's end stay grey.
     */
    private List<Bitmap> photos = new ArrayList<>();
    /**
     * Never cleared: every sticker added stays and is drawn in order, later ones on top.
     */
    private final List<Bitmap> stickers = new ArrayList<>();
    private int color = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        invalidate();
    }

    /** The photos in piece order. */
    public void setPhotos(List<Bitmap> photos) {
        this.photos = photos;
        invalidate();
    }

    public void addSticker(Bitmap sticker) {
        stickers.add(sticker);
        invalidate();
    }

    /** The colour behind the pieces and in the gaps between them. */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(color);
        int width = getWidth(), height = getHeight();
        if (puzzleLayout != null) {
            for (int i = 0; i < puzzleLayout.getPieceCount(); i++) {
                Path path = puzzleLayout.getPath(i, width, height);
                Bitmap photo = i < photos.size() ? photos.get(i) : null;
                paint.setStyle(Paint.Style.FILL);
                if (photo == null) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawPath(path, paint);
                } else {
                    RectF bounds = new RectF();
                    path.computeBounds(bounds, true);
                    // The larger ratio makes the photo cover the whole bounding box. Bounds of
                    // 300×100 with a 1200×1200 photo give scale 0.25, so a centred 1200×400 crop
                    // starting at top 400.
                    float scale = Math.max(bounds.width() / photo.getWidth(), bounds.height() / photo.getHeight());
                    float cropWidth = bounds.width() / scale, cropHeight = bounds.height() / scale;
                    int left = (int) ((photo.getWidth() - cropWidth) / 2), top = (int) ((photo.getHeight() - cropHeight) / 2);
                    canvas.save();
                    // The clip trims the box to the piece's slanted edges; save and restore keep
                    // it from reaching the next piece.
                    canvas.clipPath(path);
                    canvas.drawBitmap(photo, new Rect(left, top, left + (int) cropWidth, top + (int) cropHeight), bounds, paint);
                    canvas.restore();
                }
                paint.setStyle(Paint.Style.STROKE);
                // Stroking in the background colour makes the gap: half the stroke falls on each
                // side of a shared edge. The width is at least 2 px, and 12 px on a 720 px square.
                paint.setStrokeWidth(Math.max(2, Math.min(width, height) / 60f));
                paint.setColor(color);
                canvas.drawPath(path, paint);
            }
        }
        // Resets the stroke style the last outline left on the shared paint.
        paint.setStyle(Paint.Style.FILL);
        for (Bitmap sticker : stickers) {
            // A sticker's longer side becomes 40% of the view's shorter side. A 200×100 sticker on
            // a 1000×800 view becomes 320×160, drawn from (340, 320) to (660, 480).
            float scale = Math.min(width, height) * 0.4f / Math.max(sticker.getWidth(), sticker.getHeight());
            float stickerWidth = sticker.getWidth() * scale, stickerHeight = sticker.getHeight() * scale;
            canvas.drawBitmap(sticker, null, new RectF((width - stickerWidth) / 2, (height - stickerHeight) / 2,
                    (width + stickerWidth) / 2, (height + stickerHeight) / 2), paint);
        }
    }
}
