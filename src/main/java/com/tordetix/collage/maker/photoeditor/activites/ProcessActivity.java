/*
 * Sets up the editor screen in onCreate: the PuzzleView gets its layout and decoded photos from
 * the intent. Three controls feed it afterwards: the colour strip through setBackgroundColor, the
 * sticker strip through a Handler message, and the text maker through onActivityResult and
 * CreateFontActivity's static bitmap. save renders the PuzzleView itself, so the file holds what
 * the screen shows.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.collage.collage.frame.PuzzleLayout;
import com.collage.collage.frame.PuzzleView;
import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.adapter.RecycropAdapter;
import com.tordetix.collage.maker.photoeditor.adapter.StickerListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The collage editor. It rebuilds the layout the picker chose from "type" (0 slant, 1 straight),
 * "piece_size" and "theme_id", and puts the "photo_path" images into its pieces in order. The
 * colour strip colours the collage, the sticker strip and the text maker put images at its centre,
 * and Save writes it as a PNG into the app-named folder and opens the share screen with it.
 */
public class ProcessActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to tell a text result from others.
     */
    private static final int REQUEST_TEXT = 200;
    PuzzleView puzzleView;
    RecyclerView recyclerview_color, recyclerview_sticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        puzzleView = findViewById(R.id.puzzleView);

        ArrayList<String> paths = getIntent().getStringArrayListExtra("photo_path");
        // piece_size falls back to the photo count. When it exceeds the list, the pieces without a
        // photo draw grey.
        puzzleView.setPuzzleLayout(PuzzleLayout.get(getIntent().getIntExtra("type", 0),
                getIntent().getIntExtra("piece_size", paths.size()), getIntent().getIntExtra("theme_id", 0)));
        ArrayList<Bitmap> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(decodeScaled(path));
        }
        puzzleView.setPhotos(photos);

        // Each entry must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException and the screen fails to open.
        String[] colorNames = getResources().getStringArray(R.array.lip_items1);
        final int[] colors = new int[colorNames.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorNames[i]);
        }
        RecycropAdapter recycropAdapter = new RecycropAdapter(this, colors);
        recycropAdapter.setPositionClicked(new RecycropAdapter.PositionClicked() {
            @Override
            public void EffectsClick(View view, int position) {
                // Colours the gaps and the area behind the pieces, not the photos.
                puzzleView.setBackgroundColor(colors[position]);
            }
        });
        recyclerview_color = findViewById(R.id.recyclerview_color);
        recyclerview_color.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerview_color.setAdapter(recycropAdapter);

        // The sticker adapter reports a pick as message 100 carrying the Bitmap. Built in
        // onCreate, this Handler runs on the main thread, where the view may be changed.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 100) {
                    puzzleView.addSticker((Bitmap) msg.obj);
                }
                // Every message is marked handled, including ones with other codes, which are
                // ignored.
                return true;
            }
        });
        recyclerview_sticker = findViewById(R.id.recyclerview_sticker);
        recyclerview_sticker.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerview_sticker.setAdapter(new StickerListAdapter(this, CreateFontActivity.getAssetListBitmap(this, "sticker"), handler));

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text maker's image comes back through CreateFontActivity.getBitmap, read in
                // onActivityResult.
                startActivityForResult(new Intent(ProcessActivity.this, CreateFontActivity.class), REQUEST_TEXT);
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Decodes a photo at a power-of-two fraction of its size, so its longer side stays near 1024. */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass reads the size without decoding pixels. A longer side of 2048 or more
        // ends between 1024 and 2048: 4000 / 1024 = 3 and highestOneBit gives 2, so 4000×3000
        // decodes at 2000×1500. Below 2048 the sample is 1 and the photo keeps full size.
        options.inSampleSize = Integer.highestOneBit(Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024));
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded this returns null, and the view draws that piece grey.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bitmap is static state in CreateFontActivity. Saving blank text leaves it null, so
        // that case adds nothing.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK && CreateFontActivity.getBitmap() != null) {
            puzzleView.addSticker(CreateFontActivity.getBitmap());
        }
    }

    /**
     * Writes the collage as it shows into the app-named folder on external storage, the one My
     * Work lists, then opens the share screen with it and returns RESULT_OK.
     */
    private void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        // The time in milliseconds keeps file names from repeating between saves.
        File file = new File(folder, "Collage_" + System.currentTimeMillis() + ".png");
        // The bitmap matches the view's current size, so the PNG has the on-screen resolution.
        // Drawing the view includes photos, gaps and stickers.
        Bitmap bitmap = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        puzzleView.draw(new Canvas(bitmap));
        // try-with-resources closes the stream on both paths. PNG is lossless, so the quality of
        // 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On failure the editor stays open with the collage unchanged.
            Toast.makeText(this, "Could not save the collage.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The share screen gets the file's absolute path. RESULT_OK then tells the caller a
        // collage was saved, before this screen closes.
        startActivity(new Intent(this, ShareViewActivity.class).putExtra("FinalImage", file.getAbsolutePath()));
        setResult(RESULT_OK);
        finish();
    }
}
