/*
 * Shows a list of bitmaps as tappable swatches and, on a tap, fills the glyphs of the given
 * LetterSpacingTextView with that bitmap. Each bind looks up the row's views, shows the bitmap and
 * attaches a click listener that reads the list at the bound position. The text view is changed
 * through its Paint rather than a setter, so the click path must also ask it to redraw.
 */
package com.tordetix.collage.maker.photoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.widgets.LetterSpacingTextView;

import java.util.ArrayList;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.SubAdapter> {
    private ArrayList<Bitmap> colorList;
    private Context context;
    LetterSpacingTextView letterSpacingTextView;

    /**
     * Overwritten on every bind with the views of the row being bound, so they refer only to the
     * latest row; the click listeners do not read them.
     */
    ImageView item_img;
    LinearLayout lin_colorview;

    public ColorListAdapter(Context context,ArrayList<Bitmap> list,LetterSpacingTextView letterSpacingTextView){
        this.context = context;
        this.colorList = list;
        this.letterSpacingTextView = letterSpacingTextView;
    }

    @NonNull
    @Override
    public SubAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubAdapter(LayoutInflater.from(context).inflate(R.layout.item_color_view,null));
    }

    @Override
    public void onBindViewHolder(@NonNull SubAdapter holder, final int position) {
        lin_colorview = holder.itemView.findViewById(R.id.lin_colorview);
        item_img = holder.itemView.findViewById(R.id.item_img);

        item_img.setImageBitmap(colorList.get(position));

        lin_colorview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bm =colorList.get(position);
                // REPEAT on both axes tiles the bitmap, so a word larger than the bitmap is still
                // fully filled; e.g. a 50-pixel-wide bitmap repeats four times across 200 pixels
                // of text.
                BitmapShader shader = new BitmapShader(bm,  Shader.TileMode.REPEAT,  Shader.TileMode.REPEAT);
                letterSpacingTextView.getPaint().setShader(shader);
                // Setting a shader on the Paint does not redraw the view by itself; invalidate
                // makes the new fill show now.
                letterSpacingTextView.invalidate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public class SubAdapter extends RecyclerView.ViewHolder{
        public SubAdapter(@NonNull View itemView) {
            super(itemView);
        }
    }
}
