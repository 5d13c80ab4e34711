/*
 * Shows sticker bitmaps in a list and hands the tapped one to the caller through an Android
 * Handler instead of a listener interface. Each bind shows the bitmap at its position and sets a
 * click that posts a Message carrying that bitmap. Whatever processes messages on the handler's
 * thread then receives the choice.
 */
package com.tordetix.collage.maker.photoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.R;

import java.util.ArrayList;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.SubAdapter> {
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private Context context;
    Handler handler;
    private ImageView item_sticker;


    public StickerListAdapter(Context context, ArrayList<Bitmap> list,Handler handler){
        this.context = context;
        this.bitmaps = list;
        this.handler = handler;
    }

    @NonNull
    @Override
    public SubAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubAdapter(LayoutInflater.from(context).inflate(R.layout.item_stickerview, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SubAdapter holder, final int position) {
        // Any exception while binding is caught and ignored, so a row may be left only partly set
        // up, e.g. showing its bitmap but without a click listener.
        try{
            item_sticker = holder.itemView.findViewById(R.id.item_sticker);

            item_sticker.setImageBitmap(bitmaps.get(position));

            item_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message message = new Message();
                    // The receiving side tells this message apart by what equal to 100 and finds
                    // the chosen Bitmap in obj.
                    message.what = 100;
                    message.obj = bitmaps.get(position);
                    handler.sendMessage(message);
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public class SubAdapter extends RecyclerView.ViewHolder{
        public SubAdapter(@NonNull View itemView) {
            super(itemView);
        }
    }
}
