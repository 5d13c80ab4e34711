/*
 * Shows a two-column gallery of the non-empty files in a folder named after the app on external
 * storage, in the reverse of the order the file system returned them. onCreate fills the path list
 * once, and the inner adapter reads that same list for its item count and for every row. Tapping a
 * row opens ShareViewActivity with the path under FinalImage. The share icon sends the file
 * through a FileProvider URI, and the delete icon removes the file and its list entry after
 * confirmation. The empty-state view appears when the list starts empty or becomes empty.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.utils.AdUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyWorkActivity extends AppCompatActivity {
    ImageView iv_arrowBack;
    ImageGalleryAdapter imageGalleryAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Absolute file paths, one per grid row. The adapter reads this list by position, so every
     * change must be followed by a matching notify call.
     */
    ArrayList<String> arrayList;
    LinearLayout noItemFound;
    RecyclerView recyclerviewlist;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.getInstance().interstitialShowDialog(this,2);
        setContentView(R.layout.activity_my_storage);

        iv_arrowBack = findViewById(R.id.iv_arrowBack);
        noItemFound = findViewById(R.id.noItemFound);
        recyclerviewlist = findViewById(R.id.recyclerview_mycollage);
        gridLayoutManager = new GridLayoutManager(this,2);
        recyclerviewlist.setLayoutManager(gridLayoutManager);
        RelativeLayout adsLayout = findViewById(R.id.adsLayout);
        AdUtils.getInstance().bannerAdsLoad(this,adsLayout,0);

        iv_arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        arrayList = new ArrayList<>();

        // The folder is the external storage root plus the app_name string. If it is not a
        // directory, the list stays empty and only the placeholder shows.
        File savePath = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if(savePath.isDirectory()) {
            for(File file : savePath.listFiles()) {
                // Zero-length files are left out of the gallery.
                if(file.exists() && file.length()>0) {
                    arrayList.add(file.getAbsolutePath());
                }
            }
        }

        // No adapter is attached when nothing was found, so the RecyclerView stays empty and
        // noItemFound is the only content.
        if (arrayList.size() == 0) {
            noItemFound.setVisibility(View.VISIBLE);
        }else {
            Collections.reverse(arrayList);
            imageGalleryAdapter = new ImageGalleryAdapter(this);
            recyclerviewlist.setAdapter(imageGalleryAdapter);
        }

    }

    public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.SubAdapter>{
        Context context;
        /**
         * These hold the views of whichever row was bound last. Each bind overwrites them and uses
         * them at once inside its posted Runnable.
         */
        ImageView imageView,deleteClick, shareClick;

        ImageGalleryAdapter(Context context){
            this.context = context;
        }


        @Override
        public SubAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubAdapter(LayoutInflater.from(context).inflate(R.layout.item_mystorageimage, null));
        }

        @Override
        public void onBindViewHolder(SubAdapter holder, final int position) {
            // Row setup is posted to the main thread's queue, so it runs after onBindViewHolder
            // returns. Each listener keeps the position from bind time, which is why deletion
            // rebinds the later rows.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    imageView = holder.itemView.findViewById(R.id.gallery_image);
                    deleteClick = holder.itemView.findViewById(R.id.deleteClick);
                    shareClick = holder.itemView.findViewById(R.id.shareClick);
                    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                    // Glide loads straight from the file path, center-crops the image to the tile,
                    // and caches both the source and the transformed result on disk.
                    Glide.with(context).load(arrayList.get(position)).apply(requestOptions).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MyWorkActivity.this, ShareViewActivity.class).putExtra("FinalImage", arrayList.get(position)));
                        }
                    });
                    shareClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The authority must match a provider declared as the package name
                            // plus .provider. getUriForFile throws if the file lies outside that
                            // provider's configured paths.
                            Uri contentUri = FileProvider.getUriForFile(MyWorkActivity.this, getPackageName() + ".provider",new File(arrayList.get(position)));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.putExtra(Intent.EXTRA_STREAM,contentUri);
                            // Besides the image stream, the share text carries a store listing
                            // address built from this package name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT,"Hey please check this awesome application " + "photo collage maker" + " \n"+"https://play.google.com/store/apps/details?id="+getPackageName());

                            shareIntent.setType("image/png");
                            MyWorkActivity.this.startActivity(Intent.createChooser(shareIntent,"Share with"));
                        }
                    });
                    deleteClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder alertDialog =
                                    new AlertDialog.Builder(MyWorkActivity.this).setMessage("Are you sure you want to Delete ?")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Order matters: the path is read before its entry
                                                    // is removed, and the list is shortened before the
                                                    // notify calls so that getItemCount already reports
                                                    // the new size.
                                                    File f = new File(arrayList.get(position));
                                                    f.delete();
                                                    arrayList.remove(position);
                                                    imageGalleryAdapter.notifyItemRemoved(position);
                                                    // Rows after the removed one move down an index, but
                                                    // their listeners still hold their old positions, so
                                                    // they are rebound starting at position. For
                                                    // example, deleting index 1 of 4 leaves 3 paths and
                                                    // rebinds from index 1.
                                                    imageGalleryAdapter.notifyItemRangeChanged(position, arrayList.size());
                                                    // After the last file is deleted, the placeholder is
                                                    // shown and the RecyclerView keeps its now-empty
                                                    // adapter.
                                                    if (arrayList.size() == 0) {
                                                        noItemFound.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Cancel", null);

                            alertDialog.create().show();
                        }
                    });
                }
            });

        }


        @Override
        public int getItemCount() {
            // The count reads the activity's list directly, so any removal made there takes effect
            // at the next layout pass once notified.
            return arrayList.size();
        }

        /**
         * Holds no view references; each bind looks up its child views again from itemView.
         */
        class SubAdapter extends RecyclerView.ViewHolder {

            SubAdapter(View itemView) {
                super(itemView);
            }
        }
    }
}
