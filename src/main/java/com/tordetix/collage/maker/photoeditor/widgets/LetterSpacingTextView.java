/*
 * A TextView subtype with the two standard constructors: one for code and one used when a layout
 * file inflates it.
 */
package com.tordetix.collage.maker.photoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text maker's preview. Letter spacing, size, shadow and shader are set on it through the
 * TextView methods; it is its own type so the adapters can name it.
 */
public class LetterSpacingTextView extends TextView {

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
