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

/**
 * Colour swatch row over an int array; exactly one index is marked selected, starting at 0.
 */
public class RecycropAdapter extends RecyclerView.Adapter<RecycropAdapter.My2ViewHolder> {

    Context context;
    int[] rainbow;
 public int selected_pos =0;
    private int type;
    /**
     * It must be set before the first tap, or the click call hits null.
     */
    public PositionClicked3 positionClicked3;

    public RecycropAdapter(Context context, int[] rainbow) {
        this.type = type;
        this.context = context;
        this.rainbow = rainbow;

    }

    public class My2ViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorsel;
        public ImageView imsingleffect;
        public TextView textView;

        public My2ViewHolder(View view) {
            super(view);
           imsingleffect =(ImageView) view.findViewById(R.id.imsingleffect);
           colorsel =(ImageView)view.findViewById(R.id.colorselect);
        }
    }

    @NonNull
    @Override
    public My2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new My2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layouteffects, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecycropAdapter.My2ViewHolder holder, final int position) {
        // Each array value is an ARGB colour used to tint the item image.
        holder.imsingleffect.setColorFilter(rainbow[position]);

        holder.imsingleffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_pos =position;
                // A full refresh rebinds the previously selected row too, so its marker is hidden.
                notifyDataSetChanged();
                positionClicked3.EffectsClick1(view,position);
            }
        });

        // Visibility is set both ways because holders are reused; a recycled row would otherwise
        // keep an old marker.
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


    public void setPositionClicked3(PositionClicked3 positionClicked3) {
        this.positionClicked3 = positionClicked3;
    }
    public interface PositionClicked3 {
        void EffectsClick1(View view, int position);
    }
}
