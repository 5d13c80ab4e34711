/*
 * Lists font asset paths as rows that each show the word Preview in that font, and applies the
 * tapped font to the given LetterSpacingTextView. Each bind loads a Typeface from the app's assets
 * using the path at the row's position. The click listener loads it again from the same path
 * rather than reusing the preview's instance.
 */
package com.tordetix.collage.maker.photoeditor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.widgets.LetterSpacingTextView;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.SubAdapter> {
    private Context context;
    private ArrayList<String> fontList;
    private TextView item_fontTxt;
    private LetterSpacingTextView et_fontTxt;


    public FontListAdapter(Context context, ArrayList<String> list, LetterSpacingTextView et_fontTxt){
        this.context = context;
        this.fontList = list;
        this.et_fontTxt = et_fontTxt;
    }

    @NonNull
    @Override
    public SubAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubAdapter(LayoutInflater.from(context).inflate(R.layout.item_fontview, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SubAdapter holder, final int position) {
        item_fontTxt = holder.itemView.findViewById(R.id.item_fontTxt);

        // List entries are paths relative to the assets folder; createFromAsset throws for a path
        // that is not there.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontList.get(position));
        item_fontTxt.setText("Preview");
        item_fontTxt.setTypeface(typeface);

        item_fontTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the tap applies the font at that
                // index when the row was last bound.
                et_fontTxt.setTypeface(Typeface.createFromAsset(context.getAssets(), fontList.get(position)));

            }
        });
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public class SubAdapter extends RecyclerView.ViewHolder{
        public SubAdapter(@NonNull View itemView) {
            super(itemView);
        }
    }
}
