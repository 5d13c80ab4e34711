/*
 * Lists image folders in a three-column grid, lets the user open a folder and pick up to nine of
 * its images, then offers collage layouts for the number picked and hands the chosen layout and
 * image paths on to ProcessActivity. The grid shows the static Application.filesFolders list; if
 * that list is empty, a GetAllImages task is started with the storage root and the handler, and a
 * message with what 100 refreshes the grid. Opening a folder fills Application.filesImages and
 * swaps the grid's adapter to it; back clears that list and swaps the folder adapter back in. Each
 * image tap appends to filesSelected and reloads the horizontal layout strip. A RESULT_OK from
 * ProcessActivity for request code 100 closes this screen.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.collage.collage.frame.PuzzleLayout;
import com.collage.collage.frame.slant.SlantPuzzleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.tordetix.collage.maker.photoeditor.Application;
import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.adapter.PuzzleAdapter;
import com.tordetix.collage.maker.photoeditor.utils.DataModel;
import com.tordetix.collage.maker.photoeditor.utils.GetAllImages;

import java.io.File;
import java.util.ArrayList;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Reassigned each time the grid switches between the folder list and an image list, so the
     * handler's refresh and later notifications reach whichever adapter is current.
     */
    ItemArrayAdapter itemArrayAdapter;
    /**
     * Created in onCreate on the main thread, so its callback runs there. It is handed to
     * GetAllImages.
     */
    Handler handler;
    String finalImagePath;
    private PuzzleAdapter puzzleAdapter;
    RecyclerView recyclerview_album, recyclerview_selectPhotos;
    TextView tv_selectTotalImage;
    ImageView iv_closeImage,iv_selectimage;
    String strPathMain = Environment.getExternalStorageDirectory().toString();
    RelativeLayout rootView;
    /**
     * Picked images in tap order. A second tap on the same image adds it again, and the image tap
     * handler caps the size at nine.
     */
    private ArrayList<DataModel> filesSelected =new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        rootView = findViewById(R.id.rootView);
        tv_selectTotalImage = findViewById(R.id.tv_selectTotalImage);
        iv_closeImage = findViewById(R.id.iv_closeImage);
        iv_closeImage.setOnClickListener(this);
        iv_selectimage = findViewById(R.id.iv_selectImage);
        iv_selectimage.setOnClickListener(this);

        recyclerview_album=findViewById(R.id.recyclerview_album);
        // The same grid hosts both folder tiles and image tiles, depending on which adapter is
        // set.
        recyclerview_album.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter keeps the shared list itself, so items added to Application.filesFolders
        // later appear after notifyDataSetChanged.
        itemArrayAdapter = new ItemArrayAdapter(SelectImageActivity.this, Application.filesFolders);
        recyclerview_album.setAdapter(itemArrayAdapter);

        recyclerview_selectPhotos=findViewById(R.id.recyclerview_selectPhotos);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerview_selectPhotos.setLayoutManager(linearLayoutManager);

//        Colllage Puzzle

        puzzleAdapter = new PuzzleAdapter();
        // Starts with no layouts. Each image pick replaces its data with the layouts for the new
        // selection count.
        recyclerview_selectPhotos.setAdapter(puzzleAdapter);


        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what 100 refreshes the grid. Returning false lets Handler go on to its own
                // handleMessage.
                if (msg.what == 100) {
                    itemArrayAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });


        // Every layout tap opens ProcessActivity with the selected paths in selection order.
        // piece_size is the number of images selected, and theme_id the layout's theme.
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {
            public void onItemClick(PuzzleLayout puzzleLayout, int themeId, int position) {


                ArrayList<String> paths = new ArrayList<>();

                // Paths follow tap order, so a repeated pick appears twice and counts twice toward
                // piece_size.
                for (int i = 0; i < filesSelected.size(); i++) {
                    paths.add(filesSelected.get(i).getImagepath());
                }

                Intent intent = new Intent(SelectImageActivity.this, ProcessActivity.class);
                intent.putStringArrayListExtra("photo_path", paths);
                // Slant layouts are sent as type 0, and every other layout as type 1.
                if (puzzleLayout instanceof SlantPuzzleLayout) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                intent.putExtra("piece_size", paths.size());
                intent.putExtra("theme_id", themeId);
                // The request code 100 is what onActivityResult checks before closing this screen.
                startActivityForResult(intent, 100);
            }
        });


        // Because the folder list is static on Application, a later visit reuses the earlier scan
        // instead of starting another.
        if (Application.filesFolders.size() <= 0) {
            new GetAllImages(handler, SelectImageActivity.this).execute(getStoragePath());
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_closeImage:
                // Goes through onBackPressed, so from an open folder the close icon first returns
                // to the folder grid.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty filesImages means a folder's images are on screen. For example, with a
        // folder of 12 images open, the first back shows the folders again and the second leaves
        // the activity. A folder with no matching images leaves filesImages empty, so back from it
        // leaves at once.
        if (Application.filesImages.size() != 0) {
            Application.filesImages.clear();
            itemArrayAdapter = new ItemArrayAdapter(SelectImageActivity.this, Application.filesFolders);
            recyclerview_album.setAdapter(itemArrayAdapter);
            itemArrayAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of ProcessActivity, keeps this screen and
        // its selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Toast.makeText(getApplicationContext(), "FinalActivity", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Walks the entries of /storage/ in the order listFiles returns them. It returns the first
     * readable directory whose path differs, ignoring case, from the primary external storage
     * path, and sets Application.sdCard to true when it does. If no entry qualifies, it returns
     * the primary external storage path.
     */
    String getStoragePath() {

        // Check for actual sdcard (removable storage like microSD)
        File storage = new File("/storage/");
        for (File file : storage.listFiles()) {
            if (!file.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                if (file.isDirectory() && file.canRead()) {
                    Application.sdCard = true;
                    return file.getAbsolutePath();
                }
            }
        }

        // Alright, fine, check for EXTERNAL_STORAGE paths
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * An inner class, so its click handlers reach the activity's selection list, layout adapter
     * and grid. An item whose itemType is 1 renders as a folder tile, and any other value renders
     * as an image tile.
     */
    public class ItemArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<DataModel> itemList;
        Context context;
        private final static int TYPE_ONE = 1;
        private final static int TYPE_TWO = 2;

        ItemArrayAdapter(Context context, ArrayList<DataModel> list) {
            this.context = context;
            this.itemList = list;
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty instead of failing.
            return this.itemList == null ? 0 : itemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (itemList.get(position).getItemType() == 1) {
                return TYPE_ONE;
            } else {
                return TYPE_TWO;
            }

        }


        class ViewHolderFolder extends RecyclerView.ViewHolder {

            RelativeLayout folder_layout;
            TextView tv_folderName,tv_folderTotal;
            ImageView folderImage;

            ViewHolderFolder(View view) {
                super(view);

                this.folder_layout = view.findViewById(R.id.folder_layout);
                this.tv_folderName = view.findViewById(R.id.tv_folderName);
                this.tv_folderTotal = view.findViewById(R.id.tv_folderTotal);
                this.folderImage = view.findViewById(R.id.folderImage);
            }
        }

        class ViewHolderImage extends RecyclerView.ViewHolder {

            public ImageView gallery_image;

            ViewHolderImage(View view) {
                super(view);
                this.gallery_image = view.findViewById(R.id.gallery_image);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_ONE:
                    View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folderimage, parent, false);
                    return new ViewHolderFolder(v1);

                case TYPE_TWO:
                    View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_galleryimage, parent, false);
                    return new ViewHolderImage(v2);

            }
            // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
            throw new RuntimeException("The type has to be ONE or TWO");
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    initLayoutFolder((ViewHolderFolder) holder, pos);
                    break;
                case TYPE_TWO:
                    initLayoutImage((ViewHolderImage) holder, pos);
                    break;
            }
        }

        /**
         * Looks up the folder's files in Application.hashMap, keyed by the folder File, and counts
         * the names ending in .png, .jpeg or .jpg. The check is case-sensitive, so for [a.jpg,
         * b.PNG, c.txt] the label reads "(1)".
         */
        private void initLayoutFolder(final ViewHolderFolder folderview, int pos) {

            File[] list = Application.hashMap.get(itemList.get(pos).getFile());

            int count = 0;
            for (File file : list) {
                if (file.getName().endsWith(".png") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg")) {
                    count = count + 1;
                }
            }

            folderview.tv_folderTotal.setText("(" + count + ")");

            folderview.tv_folderName.setText(itemList.get(pos).getFile().getName());
            // A folder named "0" is labelled Others.
            if (itemList.get(pos).getFile().getName().equals("0")) {
                folderview.tv_folderName.setText("Others");
            }

            Glide.with(context)
                    .load(itemList.get(pos).getFolderImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(folderview.folderImage);


            folderview.folder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rebuilds filesImages with the same extension filter as the count. Item type
                    // 2 makes the new adapter draw image tiles, and the absolute path is kept for
                    // the ProcessActivity extra.
                    File[] list = Application.hashMap.get(itemList.get(pos).getFile());
                    Application.filesImages.clear();


                    for (File file : list) {
                        if (file.getName().endsWith(".png") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".jpg")) {
                            DataModel dm = new DataModel();
                            dm.setFile(file);
                            dm.setImagepath(file.getAbsolutePath());
                            dm.setItemType(2);
                            Application.filesImages.add(dm);
                        }
                    }


                    recyclerview_album.removeAllViews();
                    // The grid now shows this folder's images until onBackPressed restores the
                    // folder adapter.
                    itemArrayAdapter = new ItemArrayAdapter(SelectImageActivity.this, Application.filesImages);
                    recyclerview_album.setAdapter(itemArrayAdapter);
                    notifyDataSetChanged();

                }
            });

        }

        private void initLayoutImage(final ViewHolderImage imageview, int pos) {

            Glide.with(context)
                    .load(itemList.get(pos).getFile())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(imageview.gallery_image);


            imageview.gallery_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Up to nine picks are accepted. The tenth and later taps add nothing and only
                    // show the snackbar.
                    if (filesSelected.size() < 9) {

                        filesSelected.add(itemList.get(pos));
                        // The layout strip is replaced with the layouts returned for the new
                        // count, so its choices always match how many images are picked.
                        puzzleAdapter.refreshData(PuzzleLayout.getLayouts(filesSelected.size()));
                        // Scrolls the strip to index count minus one; for example, the third pick
                        // scrolls to position 2.
                        recyclerview_selectPhotos.scrollToPosition(filesSelected.size() - 1);

                    } else {
                        Snackbar.make(rootView, "Please Select Maximum 9 Images.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }
}
