/*
 * Backs a RecyclerView with one PuzzleView per layout. refreshData swaps the list and redraws all
 * rows, and a row tap passes the bound layout, its theme index and its position to the registered
 * listener. The thumbnails get no photos, so every piece draws grey with white gaps.
 */
package com.tordetix.collage.maker.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.collage.collage.frame.PuzzleLayout;
import com.collage.collage.frame.PuzzleView;
import com.tordetix.collage.maker.photoeditor.activites.StartView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of collage layouts for the number of images selected, each shown as a thumbnail. A
 * tap hands the layout and its theme index to the listener.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.SubAdapter> {
    private List<PuzzleLayout> layouts = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list itself; notifyDataSetChanged rebinds every row.
     */
    public void refreshData(List<PuzzleLayout> layouts) {
        this.layouts = layouts;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SubAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PuzzleView puzzleView = new PuzzleView(parent.getContext());
        // A 72 dp square, with a margin of a twelfth of that on each side.
        int size = StartView.dip2px(parent.getContext(), 72);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 12, size / 12, size / 12, size / 12);
        puzzleView.setLayoutParams(params);
        return new SubAdapter(puzzleView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubAdapter holder, final int position) {
        final PuzzleLayout puzzleLayout = layouts.get(position);
        ((PuzzleView) holder.itemView).setPuzzleLayout(puzzleLayout);
        // The layout and position are captured per bind, so a recycled view reports what it shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // With the layout's kind, themeId is enough for PuzzleLayout.get to rebuild
                    // the same layout, as the editor does.
                    onItemClickListener.onItemClick(puzzleLayout, puzzleLayout.getTheme(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int themeId, int position);
    }

    /**
     * A holder with no fields; its itemView is the PuzzleView.
     */
    public class SubAdapter extends RecyclerView.ViewHolder {
        public SubAdapter(@NonNull View itemView) {
            super(itemView);
        }
    }
}
