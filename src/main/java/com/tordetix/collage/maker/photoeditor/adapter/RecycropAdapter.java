/*
 * Shows one tinted image per color int in the given array and marks a single selected row with an
 * indicator view. A tap stores its position in selected_pos, rebinds every row so only that row
 * shows the indicator, then reports the view and position to the PositionClicked listener. The
 * array length fixes the row count.
 */
package com.tordetix.collage.maker.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.R;

public class RecycropAdapter extends RecyclerView.Adapter<RecycropAdapter.MyViewHolder> {

    Context context;
    int[] rainbow;
 /**
  * Starts at 0, so the first row is marked before any tap; a value outside the array marks no row.
  */
 public int selected_pos =0;
    private int type;
    /**
     * It must be set before the first tap, or the click call hits null.
     */
    public PositionClicked positionClicked;

    public RecycropAdapter(Context context, int[] rainbow) {
        this.context = context;
        this.rainbow = rainbow;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorsel;
        public ImageView imsingleffect;
        public TextView textView;

        public MyViewHolder(View view) {
            super(view);
           imsingleffect =view.findViewById(R.id.imsingleffect);
           colorsel =view.findViewById(R.id.colorselect);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layouteffects, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecycropAdapter.MyViewHolder holder, final int position) {
        // Each array entry is a color int tinting the image, not an index into anything.
        holder.imsingleffect.setColorFilter(rainbow[position]);

        holder.imsingleffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_pos =position;
                // Rebinding all rows is what hides the indicator on the previous choice; e.g.
                // tapping row 3 after row 0 shows it on 3 and hides it on 0.
                notifyDataSetChanged();
                positionClicked.EffectsClick(view,position);
            }
        });

        // Runs on every bind, so recycled views always get their indicator reset to match
        // selected_pos.
        if (selected_pos == position){
            holder.colorsel.setVisibility(View.VISIBLE);
        }
        else {
            holder.colorsel.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return rainbow.length;
    }


    public void setPositionClicked(PositionClicked positionClicked) {
        this.positionClicked = positionClicked;
    }
    public interface PositionClicked {
        void EffectsClick(View view, int position);
    }
}
