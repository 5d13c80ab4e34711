/*
 * A plain view that shows a colour by making it its own background; setColor is all it adds.
 */
package com.tordetix.collage.maker.photoeditor.ColorPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The swatch at the top of the colour dialog: it shows the colour it is given.
 */
public class ColorPickerView extends View {

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
