/*
 * Builds a styled text image from user input. Typing into txtContent is copied into txtPreview,
 * and seek bars, font and shader grids loaded from assets, and two hex colour dialogs restyle that
 * preview in place. Three tabs switch between the format, font and colour panels: setDefaultColor
 * first resets every tab and hides every panel, then setFillColor highlights one tab and shows its
 * panel. Every shadow control redraws the whole shadow from the shared blur, offset and colour
 * fields. Saving draws the preview at its on-screen size into textBitmap and finishes, and callers
 * then read the image through getBitmap.
 */
package com.tordetix.collage.maker.photoeditor.activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetix.collage.maker.photoeditor.ColorPicker.ColorPickerView;
import com.tordetix.collage.maker.photoeditor.R;
import com.tordetix.collage.maker.photoeditor.adapter.ColorListAdapter;
import com.tordetix.collage.maker.photoeditor.adapter.FontListAdapter;
import com.tordetix.collage.maker.photoeditor.utils.AdUtils;
import com.tordetix.collage.maker.photoeditor.widgets.LetterSpacingTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen for composing a styled text image. The user types into txtContent and sets spacing, size,
 * font, shader and shadow on txtPreview. On save, the preview is rendered into the static bitmap
 * textBitmap.
 */
public class CreateFontActivity extends Activity {


    ImageView btnSave, iv_textColor;
    EditText txtContent;
    LetterSpacingTextView txtPreview;
    SeekBar seekbar1, sb_size, shadowblur, shadowx, shadowy ;
    /**
     * Current shadow settings. The blur, offset and colour handlers rebuild the whole shadow layer
     * from these fields, so each handler must store its own value before calling setShadowLayer.
     */
    int shadowBlurValue = 1, shadowXValue = 0 , shadowYValue = 0 ;
    LinearLayout font_layout, shader_layout, format_layout;
    RecyclerView recyclerview_color, recyclerview_font;
    LinearLayout lin_shadowcolor;
    /**
     * Static, so the rendered image outlives this activity and getBitmap can read it after finish.
     * It stays null until the first save and is replaced by each later save.
     */
    public static Bitmap textBitmap;
    TextView tv_color,tv_fonts,tv_format;
    Context mContex;
    LinearLayout lin_color, lin_format, lin_fonts;
    /**
     * Starts as opaque black and changes only when the shadow colour dialog parses a valid hex
     * entry. The blur and offset handlers reuse whatever value is stored here.
     */
    int shadowColor = Color.parseColor("#000000");

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The interstitial call comes before setContentView. InitView must run after the content
        // view is set, because every findViewById there looks up IDs from activity_create_text.
        AdUtils.getInstance().interstitialShowDialog(this,0);
        setContentView(R.layout.activity_create_text);
        mContex = this;
        InitView();
    }

    private void InitView() {
        txtContent = findViewById(R.id.txtContent);
        txtPreview = findViewById(R.id.txtPreview);
        seekbar1 = findViewById(R.id.seekbar1);
        sb_size = findViewById(R.id.sb_size);
        shadowblur = findViewById(R.id.shadowblur);
        shadowx = findViewById(R.id.shadowx);
        shadowy = findViewById(R.id.shadowy);
        btnSave = findViewById(R.id.btnSave);
        lin_color = findViewById(R.id.lin_color);
        lin_fonts = findViewById(R.id.lin_fonts);
        lin_format = findViewById(R.id.lin_format);
        lin_shadowcolor = findViewById(R.id.lin_shadowcolor);
        format_layout = findViewById(R.id.format_layout);
        font_layout = findViewById(R.id.font_layout);
        shader_layout = findViewById(R.id.shader_layout);
        tv_color = findViewById(R.id.tv_color);
        tv_fonts = findViewById(R.id.tv_fonts);
        tv_format = findViewById(R.id.tv_format);
        recyclerview_font = findViewById(R.id.recyclerview_font);
        recyclerview_font.setLayoutManager(new GridLayoutManager(this,2));
        // The adapter is handed txtPreview and the unsorted asset paths under the font folder,
        // each in the form font/<name>.
        FontListAdapter fontListAdapter = new FontListAdapter(mContex,getAssetList(mContex, "font"),txtPreview);
        recyclerview_font.setAdapter(fontListAdapter);
        recyclerview_font.setVisibility(View.VISIBLE);
        recyclerview_color = findViewById(R.id.recyclerview_color);
        recyclerview_color.setLayoutManager(new GridLayoutManager(this,5));
        iv_textColor = findViewById(R.id.iv_textColor);

        // Every image in the shader asset folder is decoded into memory here, in sorted path
        // order, before the five-column grid is shown. The adapter is handed txtPreview as well.
        ColorListAdapter colorListAdapter = new ColorListAdapter(mContex, getAssetListBitmap(getApplicationContext(), "shader"),txtPreview);
        recyclerview_color.setAdapter(colorListAdapter);
        recyclerview_color.setVisibility(View.VISIBLE);
        // Opens on the format tab by making the same two calls as the format tab's click handler:
        // reset everything, then highlight format and show format_layout.
        setDefaultColor();
        setFillColor(lin_format, tv_format,format_layout);

        ClickEvent();
    }

    /**
     * Returns folder-prefixed asset paths in the order AssetManager lists them, without sorting.
     * The only call that can throw is list, before anything is added, so on failure the stack
     * trace is printed and an empty list is returned.
     */
    public ArrayList<String> getAssetList(Context context, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                paths.add(folder + File.separator + name);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Lists the folder, sorts the paths so the bitmap order is stable by name, then decodes each
     * file. A file that fails to open is skipped, so indexes can shift against the listing. A file
     * BitmapFactory cannot decode adds a null entry. A listing failure yields an empty list.
     */
    public static ArrayList<Bitmap> getAssetListBitmap(Context context, String folder) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                paths.add(folder + File.separator + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sort compares whole strings, so shader/10.png comes before shader/2.png.
        Collections.sort(paths);
        for (int i = 0; i < paths.size(); i++) {
            try (InputStream in = context.getAssets().open(paths.get(i))) {
                bitmaps.add(BitmapFactory.decodeStream(in));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return bitmaps;
    }


    public void ClickEvent() {
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        txtContent.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                txtPreview.setText(charSequence);
            }
        });
        // Spacing runs from 0 to 50 in progress units. Integer division halves the value before
        // the cast, so progress 7 gives 3.0 and the largest spacing is 25.0.
        seekbar1.setMax(50);
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // setLetterSpacing exists only from API 21, so on older devices the bar moves but
                // the spacing does not change; invalidate still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    txtPreview.setLetterSpacing((float) (i / 2));
                }
                txtPreview.invalidate();
            }
        });
        // Progress is set while the default maximum of 100 still applies and before the listener
        // is attached, so no callback fires. That is why the preview size is set to the same 18
        // directly, keeping bar and text in step.
        sb_size.setProgress(18);
        sb_size.setMax(80);
        txtPreview.setTextSize(18.0f);
        sb_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress maps one to one onto the text size in TextView's default sp unit, so
                // sizes run from 0 to 80.
                txtPreview.setTextSize((float) i);
                txtPreview.invalidate();
            }
        });

        shadowblur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                shadowBlurValue = i;

                txtPreview.setShadowLayer(shadowBlurValue, shadowXValue, shadowYValue, shadowColor);
            }
        });

        // Offsets come straight from progress, so on bars whose minimum is zero they are never
        // negative and move the shadow only right and down.
        shadowx.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                shadowXValue = i;

                txtPreview.setShadowLayer(shadowBlurValue, shadowXValue, shadowYValue, shadowColor);
            }
        });
        shadowy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                shadowYValue = i;

                txtPreview.setShadowLayer(shadowBlurValue, shadowXValue, shadowYValue, shadowColor);

            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Blank or whitespace-only text does nothing and leaves the screen open, so
                // textBitmap keeps its previous value.
                if (txtPreview.getText() != null && txtPreview.getText().toString().trim().length() > 0) {
                    // The bitmap matches the preview's current laid-out size in pixels and has an
                    // alpha channel, so any area the preview does not paint stays transparent.
                    textBitmap = Bitmap.createBitmap(txtPreview.getWidth(), txtPreview.getHeight(), Bitmap.Config.ARGB_8888);

                    // draw renders the preview as it is now, including its current typeface,
                    // colour, shader and shadow.
                    txtPreview.draw(new Canvas(textBitmap));

                    // The result carries no data; the image is reachable only through getBitmap().
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        lin_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset must come first: it hides all three panels and clears every tab's
                // highlight. setFillColor then reveals only the chosen one, and the font and
                // colour tabs follow the same order.
                setDefaultColor();
                setFillColor(lin_format, tv_format,format_layout);
            }
        });

        lin_fonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultColor();
                setFillColor(lin_fonts, tv_fonts,font_layout);
            }
        });

        lin_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultColor();
                setFillColor(lin_color, tv_color,shader_layout);
            }
        });
        iv_textColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new untitled, full-width dialog from dialog_colorpicker, with
                // the picker view starting on black.
                final Dialog dialog = new Dialog(CreateFontActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_colorpicker);
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final ColorPickerView colorView = dialog.findViewById(R.id.colorPicker);
                colorView.setColor(getResources().getColor(R.color.black));
                final EditText hexEditText = dialog.findViewById(R.id.hexEdit);
                TextView ok = dialog.findViewById(R.id.ok_ft);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hex field is expected to hold digits without '#': "FF0000" becomes
                        // "#FF0000". parseColor accepts only 6 or 8 hex digits in this form; any
                        // other length keeps the dialog open.
                        try {
                            txtPreview.setTextColor(Color.parseColor("#" + hexEditText.getText().toString()));
                        } catch (IllegalArgumentException e) {
                            hexEditText.setError("Enter 6 or 8 hex digits");
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        lin_shadowcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog as the text colour one, except that the picker starts on the accent
                // colour and OK updates shadowColor.
                final Dialog dialog = new Dialog(CreateFontActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_colorpicker);
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final ColorPickerView colorView = dialog.findViewById(R.id.colorPicker);
                colorView.setColor(getResources().getColor(R.color.colorAccent));
                final EditText hexEditText = dialog.findViewById(R.id.hexEdit);
                TextView ok = dialog.findViewById(R.id.ok_ft);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            shadowColor = Color.parseColor("#" + hexEditText.getText().toString());
                        } catch (IllegalArgumentException e) {
                            hexEditText.setError("Enter 6 or 8 hex digits");
                            return;
                        }
                        // Only a colour that parsed reaches this line. The shadow is rebuilt with
                        // the stored blur and offsets, so earlier bar settings are kept.
                        txtPreview.setShadowLayer(shadowBlurValue, shadowXValue, shadowYValue, shadowColor);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Puts every tab in its unselected look and, through UpdateLayout, hides every panel. Each
     * caller follows it with setFillColor.
     */
    public void setDefaultColor() {
        lin_color.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        lin_fonts.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        lin_format.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        tv_color.setTextColor(getResources().getColor(R.color.textcolor2));
        tv_fonts.setTextColor(getResources().getColor(R.color.textcolor2));
        tv_format.setTextColor(getResources().getColor(R.color.textcolor2));
        UpdateLayout();
    }

    /**
     * A selected tab differs from an unselected one only by its background, because both paths set
     * the label to textcolor2. ly must be the panel that belongs to lin.
     */
    public void setFillColor(LinearLayout lin, TextView tv, LinearLayout ly) {
        lin.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        tv.setTextColor(getResources().getColor(R.color.textcolor2));
        ly.setVisibility(View.VISIBLE);

    }
    /**
     * GONE rather than INVISIBLE, so hidden panels take up no space in the layout.
     */
    public void UpdateLayout() {
        format_layout.setVisibility(View.GONE);
        font_layout.setVisibility(View.GONE);
        shader_layout.setVisibility(View.GONE);
    }

    /**
     * Returns the last saved image, or null if nothing has been saved in this process. Every
     * caller gets the same instance.
     */
    public static Bitmap getBitmap() {

        return textBitmap;


    }
}
