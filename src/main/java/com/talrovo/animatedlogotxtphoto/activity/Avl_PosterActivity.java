/*
 * Builds and edits a watermark template on an on-screen canvas. onCreate reads the mode from the
 * intent, sizes the canvas after the first layout and, when editing, reloads the stored background
 * and layers scaled to the new canvas. Panels and the sticker sheet report picks back through
 * ongetPosition and onFragmentInteraction, which set the background or add a centred layer. Taps
 * on layers arrive through onTouchDown and drive selection. saveTemplate writes any unsaved
 * background to a PNG, stores the template row and one component row per child of main_rel in
 * stacking order, then hands the template id to the video editor.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_FontAdapter;
import com.talrovo.animatedlogotxtphoto.create.Avl_DatabaseHandler;
import com.talrovo.animatedlogotxtphoto.create.Avl_TemplateInfo;
import com.talrovo.animatedlogotxtphoto.image_sticker_fragment.Avl_AddStickerFragment;
import com.talrovo.animatedlogotxtphoto.image_sticker_fragment.Avl_NewTextFragmentInterface;
import com.talrovo.animatedlogotxtphoto.image_sticker_fragment.Avl_OnFragmentInteractionListener;
import com.talrovo.animatedlogotxtphoto.main.Avl_ANWOnGetImageOnTouch;
import com.talrovo.animatedlogotxtphoto.main.Avl_Constants;
import com.talrovo.animatedlogotxtphoto.sticker_fragment.Avl_FragmentBackgroundsSmall;
import com.talrovo.animatedlogotxtphoto.sticker_fragment.Avl_FragmentGradientSmall;
import com.talrovo.animatedlogotxtphoto.sticker_fragment.Avl_FragmentTextureSmall;
import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;
import com.talrovo.demo.view.ANWComponentInfo;
import com.talrovo.demo.view.ANWResizableStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Poster editor: makes a new watermark template (loadUserFrame true) or changes a saved one
 * (templateId). The canvas holds a background (image, texture or gradient) and sticker and text
 * layers; save stores the template and opens the video editor with it.
 */
public class Avl_PosterActivity extends AppCompatActivity implements View.OnClickListener, Avl_ANWOnGetImageOnTouch,
        Avl_OnFragmentInteractionListener, Avl_NewTextFragmentInterface, ANWResizableStickerView.TouchEventListener {

    /**
     * Area between the bars; its measured size bounds the canvas.
     */
    FrameLayout lay_main;
    /**
     * The canvas itself: its background is the poster background, and every child is an
     * ANWResizableStickerView, which selectLayer and saveTemplate rely on when they cast.
     */
    RelativeLayout main_rel;
    LinearLayout lay_text;
    EditText edit_text;
    RecyclerView rec_fonts;
    /**
     * Bottom bar items in order: Background, Texture, Gradient, Sticker, Text (numbered 1..5 by
     * setbottomLayerSelected, 0 meaning none).
     */
    TextView[] bottomArr = new TextView[5];
    /**
     * Non-null only while the sticker sheet is shown, so closeFragment knows whether to dismiss
     * it.
     */
    Avl_AddStickerFragment stickerFragment;
    /**
     * The layer whose border shows, or null; setTextFonts redraws it when it is a text layer.
     */
    ANWResizableStickerView selectedView;
    /**
     * Stays null for a new template, which is what keeps the posted runnable from calling
     * loadTemplate.
     */
    Avl_TemplateInfo templateInfo;
    boolean loadUserFrame;
    /**
     * Stays -1 for a new template until saveTemplate gets the id from the insert.
     */
    int templateId = -1;
    String ratio = "1:1";
    String videoPath;
    String[] fontArr;
    String fontPath;
    /**
     * Both stay 0 until setCanvasSize runs after the first layout, so every size derived from them
     * needs that layout first.
     */
    int canvasW, canvasH;
    /**
     * The canvas background and the file it was read from (null until it is written on save).
     */
    Bitmap bgBitmap;
    String bgPath;
    /**
     * The current gradient, handed back to the gradient panel; "" when the background is not one.
     */
    String typeGradient = "";
    /**
     * Colours, direction and radius percent of the last gradient, kept so the gradient panel
     * reopens with them.
     */
    int[] colorArr;
    GradientDrawable.Orientation orintation;
    int prog_radious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avl_activity_poster);

        // The default of true means a missing extra opens a new template.
        loadUserFrame = getIntent().getBooleanExtra("loadUserFrame", true);
        videoPath = getIntent().getStringExtra("videoPath");
        if (loadUserFrame) {
            ratio = getIntent().getStringExtra("ratio");
        } else {
            templateId = getIntent().getIntExtra("templateId", -1);
            Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(this);
            templateInfo = dbHandler.getTemplateByID(templateId);
            dbHandler.close();
            // Editing keeps the template's own ratio, so the canvas has its original shape.
            ratio = templateInfo.getRATIO();
        }

        lay_main = findViewById(R.id.lay_main);
        main_rel = findViewById(R.id.main_rel);
        lay_text = findViewById(R.id.lay_text);
        edit_text = findViewById(R.id.edit_text);
        rec_fonts = findViewById(R.id.rec_fonts);
        bottomArr[0] = findViewById(R.id.txt_background);
        bottomArr[1] = findViewById(R.id.txt_texture);
        bottomArr[2] = findViewById(R.id.txt_gradient);
        bottomArr[3] = findViewById(R.id.txt_sticker);
        bottomArr[4] = findViewById(R.id.txt_text);
        for (TextView textView : bottomArr) {
            textView.setOnClickListener(this);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_add_text).setOnClickListener(this);
        // A tap on the empty canvas clears the selection; a tap on a layer reaches onTouchDown.
        main_rel.setOnClickListener(this);

        fontArr = getNames("fonts");
        // The first file in the fonts folder is the default font for new text.
        fontPath = fontArr[0];
        rec_fonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rec_fonts.setAdapter(new Avl_FontAdapter(this, fontArr));

        // The canvas size depends on the measured area, so it is set after the first layout.
        lay_main.post(new Runnable() {
            @Override
            public void run() {
                setCanvasSize();
                // loadTemplate needs canvasW for its scale, so it can only run after
                // setCanvasSize.
                if (templateInfo != null)
                    loadTemplate();
            }
        });
    }

    /**
     * Fits the largest canvas of the ratio ("w:h") into the area between the bars.
     */
    private void setCanvasSize() {
        String[] r = ratio.split(":");
        float rw = Float.parseFloat(r[0]);
        float rh = Float.parseFloat(r[1]);
        int w = lay_main.getWidth();
        int h = lay_main.getHeight();
        // Example: a 16:9 ratio in a 1080x1500 area gives 1080*9/16 = 607.5 ≤ 1500, so the canvas
        // is 1080x607; a 9:16 ratio gives 1920 > 1500, so it is 1500*9/16 = 843 wide and 1500
        // high.
        if (w * rh / rw <= h) {
            canvasW = w;
            canvasH = (int) (w * rh / rw);
        } else {
            canvasW = (int) (h * rw / rh);
            canvasH = h;
        }
        main_rel.setLayoutParams(new FrameLayout.LayoutParams(canvasW, canvasH, Gravity.CENTER));
    }

    /**
     * Shows the saved background and layers, scaled from the canvas they were placed on.
     */
    private void loadTemplate() {
        if (!templateInfo.getBACKGROUND_PATH().equals("")) {
            setCanvasBackground(BitmapFactory.decodeFile(templateInfo.getBACKGROUND_PATH()));
            // setCanvasBackground has just cleared bgPath, so it is set again here afterwards;
            // this way saveTemplate reuses the existing file instead of writing a copy.
            bgPath = templateInfo.getBACKGROUND_PATH();
        }
        // Components were stored in the old canvas's pixels; with an old width of 720 and a new
        // canvasW of 1080 the scale is 1.5, so a layer at x 100 moves to x 150.
        float scale = canvasW / templateInfo.getCANVAS_WIDTH();
        Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(this);
        for (ANWComponentInfo info : dbHandler.getComponentInfoList(templateId)) {
            info.setPOS_X(info.getPOS_X() * scale);
            info.setPOS_Y(info.getPOS_Y() * scale);
            info.setWIDTH((int) (info.getWIDTH() * scale));
            info.setHEIGHT((int) (info.getHEIGHT() * scale));
            // Layers are added in the order the database returns them, which sets their stacking
            // order.
            addSticker(info);
        }
        dbHandler.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                saveTemplate();
                break;
            case R.id.main_rel:
                // An empty string-free tap on the canvas itself reaches here; taps on layers are
                // taken by the layers.
                selectLayer(null);
                break;
            case R.id.txt_background:
                openPanel(new Avl_FragmentBackgroundsSmall(), 1);
                break;
            case R.id.txt_texture:
                openPanel(new Avl_FragmentTextureSmall(), 2);
                break;
            case R.id.txt_gradient:
                Bundle bundle = new Bundle();
                bundle.putString("typeGradient", typeGradient);
                bundle.putIntArray("colorArr", colorArr);
                // The last gradient's settings go to the new panel so it opens on the current
                // background.
                bundle.putSerializable("orintation", orintation);
                bundle.putInt("prog_radious", prog_radious);
                Fragment fragment = new Avl_FragmentGradientSmall();
                fragment.setArguments(bundle);
                openPanel(fragment, 3);
                break;
            case R.id.txt_sticker:
                closeFragment();
                // The sheet is given the canvas height to size itself by.
                stickerFragment = Avl_AddStickerFragment.newInstance(main_rel.getHeight());
                stickerFragment.onNewStickerClickLister(this);
                stickerFragment.show(getSupportFragmentManager(), "sticker");
                setbottomLayerSelected(4);
                break;
            case R.id.txt_text:
                closeFragment();
                lay_text.setVisibility(View.VISIBLE);
                setbottomLayerSelected(5);
                break;
            case R.id.btn_add_text:
                addText();
                break;
        }
    }

    private void openPanel(Fragment fragment, int i) {
        // closeFragment also clears the bar selection, so item i is marked only after it.
        closeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        setbottomLayerSelected(i);
    }

    /**
     * Marks bottom bar item i (1..5) as the open one; 0 marks none.
     */
    public void setbottomLayerSelected(int i) {
        for (int j = 0; j < bottomArr.length; j++) {
            // Item j is selected when j + 1 equals i; i = 0 matches no item, so all are cleared.
            bottomArr[j].setSelected(j + 1 == i);
            bottomArr[j].setTextColor(getResources().getColor(j + 1 == i ? R.color.colorPrimary : R.color.color_bottom_text));
        }
    }

    /**
     * Closes the open panel, the sticker sheet or the text panel.
     */
    @Override
    public void closeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        if (stickerFragment != null) {
            stickerFragment.dismiss();
            stickerFragment = null;
        }
        lay_text.setVisibility(View.GONE);
        // Every close also unmarks the bottom bar; callers that open something mark their item
        // afterwards.
        setbottomLayerSelected(0);
    }

    @Override
    public void ongetPosition(String icon, String folder, String color, GradientDrawable.Orientation ortnIs, int[] colorArr, String gradientType, int prog_radious, String Ratio, String layoutShow, boolean isGif) {
        if (folder.equals("Background")) {
            // Image and texture backgrounds clear the gradient kind, so the gradient panel opens
            // empty next time.
            typeGradient = "";
            try {
                InputStream in = getAssets().open(icon);
                setCanvasBackground(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (folder.equals("Texture")) {
            typeGradient = "";
            // The tile side is the seek bar progress + 10 px.
            SeekBar seekBar = new SeekBar(this);
            // The SeekBar is never attached to a layout here; it only carries the value 90, giving
            // 100 px tiles.
            seekBar.setProgress(90);
            setCanvasBackground(Avl_ImageUtils.getTiledBitmap(this, icon, seekBar, canvasW, canvasH));
        } else if (folder.equals("Gradient")) {
            typeGradient = gradientType;
            // These are kept for reopening the gradient panel (see the txt_gradient case).
            this.colorArr = colorArr;
            orintation = ortnIs;
            this.prog_radious = prog_radious;
            GradientDrawable gd = new GradientDrawable(ortnIs, colorArr);
            if (gradientType.equals("RADIAL")) {
                gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                // The radius is a percent of the width, as in the panel's preview.
                gd.setGradientRadius(canvasW * prog_radious / 100);
            }
            setCanvasBackground(Avl_Constants.drawableToBitmap(gd, canvasW, canvasH));
        }
    }

    private void setCanvasBackground(Bitmap bitmap) {
        bgBitmap = bitmap;
        // A new bitmap has no file yet; the null path tells saveTemplate to write it.
        bgPath = null;
        main_rel.setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * A sticker tapped in the sheet: its asset image becomes a new layer and the sheet closes.
     */
    @Override
    public void onFragmentInteraction(Object object, String fromAsset) {
        // Stickers start as a square a third of the canvas width, e.g. 360 px image on a 1080 px
        // canvas, plus the frame.
        int size = canvasW / 3;
        addLayer(fromAsset, "STICKER", "colored", "", size, size);
        closeFragment();
    }

    /**
     * The typed text, drawn white in the current font, becomes a new layer; an empty field adds
     * nothing.
     */
    private void addText() {
        String text = edit_text.getText().toString();
        if (text.trim().length() == 0)
            return;
        Bitmap bitmap = drawText(text, fontPath);
        // The text starts a sixth of the canvas high, with width following the bitmap's aspect
        // ratio.
        int imgH = canvasH / 6;
        int imgW = imgH * bitmap.getWidth() / bitmap.getHeight();
        // Too wide text is capped at 80% of the canvas and its height shrunk to match: on a
        // 1080x1200 canvas a 620x137 bitmap gives 200 high and 905 wide, capped to 864 wide and
        // 864*137/620 = 190 high.
        if (imgW > canvasW * 0.8f) {
            imgW = (int) (canvasW * 0.8f);
            imgH = imgW * bitmap.getHeight() / bitmap.getWidth();
        }
        addLayer(saveBitmap(bitmap, "text_"), "TEXT", "white", text, imgW, imgH);
        edit_text.setText("");
    }

    /**
     * Called by Avl_FontAdapter: the font for the next text, and the selected text layer redrawn
     * in it (same height, width following the new text).
     */
    public void setTextFonts(String path) {
        fontPath = path;
        // Only a selected text layer is redrawn; otherwise the font is just remembered for the
        // next text.
        if (selectedView == null || !selectedView.getComponentInfo().getTYPE().equals("TEXT"))
            return;
        ANWComponentInfo info = selectedView.getComponentInfo();
        Bitmap bitmap = drawText(info.getFIELD_TWO(), path);
        int frame = Avl_ImageUtils.dpToPx(this, 25);
        // The stored height includes the frame on both sides, so the frame is taken off to get the
        // image height and added back to the new width.
        int imgH = info.getHEIGHT() - 2 * frame;
        // Height stays fixed and width follows the new text's aspect ratio.
        info.setWIDTH(imgH * bitmap.getWidth() / bitmap.getHeight() + 2 * frame);
        // The new bitmap goes to a new file; the layer's old file is left as it is.
        info.setRES_ID(saveBitmap(bitmap, "text_"));
        selectedView.setComponentInfo(info);
    }

    private Bitmap drawText(String text, String font) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text is drawn at a fixed 100 px size; layers scale the bitmap to their own size.
        paint.setTextSize(100);
        paint.setTypeface(Typeface.createFromAsset(getAssets(), font));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 10 px of margin each side around the measured text and font height.
        int w = (int) Math.ceil(paint.measureText(text)) + 20;
        int h = (int) Math.ceil(fm.descent - fm.ascent) + 20;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // ascent is negative, so a baseline at 10 - ascent puts the top of the tallest glyphs at y
        // 10.
        new Canvas(bitmap).drawText(text, 10, 10 - fm.ascent, paint);
        return bitmap;
    }

    /**
     * Writes the bitmap as a new PNG in the app's files and returns its path.
     */
    private String saveBitmap(Bitmap bitmap, String prefix) {
        try {
            // createTempFile picks a unique name, so repeated saves never overwrite each other.
            File file = File.createTempFile(prefix, ".png", getFilesDir());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the layer or background gets "" as its path.
            return "";
        }
    }

    /**
     * A new layer of the image size (plus the 25dp frame each side) in the canvas centre,
     * selected.
     */
    private void addLayer(String resId, String type, String colorType, String text, int imgW, int imgH) {
        int frame = Avl_ImageUtils.dpToPx(this, 25);
        ANWComponentInfo info = new ANWComponentInfo();
        info.setWIDTH(imgW + 2 * frame);
        info.setHEIGHT(imgH + 2 * frame);
        // Centred: a 460 px wide layer on a 1080 px canvas gets x = (1080 - 460) / 2 = 310.
        info.setPOS_X((canvasW - info.getWIDTH()) / 2f);
        info.setPOS_Y((canvasH - info.getHEIGHT()) / 2f);
        info.setROTATION(0);
        info.setRES_ID(resId);
        info.setTYPE(type);
        info.setCOLORTYPE(colorType);
        info.setSTC_OPACITY(100);
        info.setSTC_COLOR(Color.WHITE);
        info.setFIELD_TWO(text);
        // Every new layer becomes the only selected one.
        selectLayer(addSticker(info));
    }

    private ANWResizableStickerView addSticker(ANWComponentInfo info) {
        ANWResizableStickerView stickerView = new ANWResizableStickerView(this);
        stickerView.setComponentInfo(info);
        stickerView.setMainLayoutWH(canvasW, canvasH);
        // Borders start hidden; selectLayer shows the one that is selected.
        stickerView.setBorderVisibility(false);
        main_rel.addView(stickerView);
        stickerView.setOnTouchCallbackListener(this);
        return stickerView;
    }

    /**
     * Shows the border of the given layer only; null clears the selection.
     */
    private void selectLayer(ANWResizableStickerView view) {
        for (int i = 0; i < main_rel.getChildCount(); i++) {
            ((ANWResizableStickerView) main_rel.getChildAt(i)).setBorderVisibility(main_rel.getChildAt(i) == view);
        }
        selectedView = view;
    }

    /**
     * Stores the template (a new row, or the changed one with its components replaced) and opens
     * the video editor with it.
     */
    private void saveTemplate() {
        Avl_TemplateInfo info = new Avl_TemplateInfo();
        info.setTYPE("USER");
        info.setRATIO(ratio);
        info.setCANVAS_WIDTH(canvasW);
        info.setCANVAS_HEIGHT(canvasH);
        // Only a background without a file (a new pick) is written; a loaded one keeps its path.
        if (bgBitmap != null && bgPath == null)
            bgPath = saveBitmap(bgBitmap, "bg_");
        info.setBACKGROUND_PATH(bgPath == null ? "" : bgPath);

        Avl_DatabaseHandler dbHandler = Avl_DatabaseHandler.getDbHandler(this);
        if (loadUserFrame) {
            // New templates take their id from the insert, and the components below are stored
            // under it.
            templateId = dbHandler.insertTemplateRow(info);
        } else {
            info.setTEMPLATE_ID(templateId);
            dbHandler.updateTemplateRow(info);
            // Old components are dropped and all current layers are inserted again, so deleted
            // layers disappear.
            dbHandler.deleteComponentInfo(templateId);
        }
        for (int i = 0; i < main_rel.getChildCount(); i++) {
            ANWComponentInfo componentInfo = ((ANWResizableStickerView) main_rel.getChildAt(i)).getComponentInfo();
            componentInfo.setTEMPLATE_ID(templateId);
            // The child index is the stacking order, bottom first.
            componentInfo.setORDER(i);
            dbHandler.insertComponentInfoRow(componentInfo);
        }
        dbHandler.close();

        Intent intent = new Intent(this, Avl_AddWatermarkVideoActivity.class);
        intent.putExtra("templateId", templateId);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
        // Finishing means back from the video editor does not return to this editor.
        finish();
    }

    /**
     * Asset paths of the folder's files, e.g. "fonts/a.ttf".
     */
    private String[] getNames(String folder) {
        String[] names = null;
        try {
            names = getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each bare file name gets its folder in front, so it can be opened from the assets
        // directly.
        for (int i = 0; i < names.length; i++) {
            names[i] = folder + "/" + names[i];
        }
        return names;
    }

    @Override
    public void onTouchDown(View v) {
        // Touching a layer makes it the only selected one.
        selectLayer((ANWResizableStickerView) v);
    }

    @Override
    public void onTouchMove(View v) {
    }

    @Override
    public void onTouchUp(View v) {
    }

    @Override
    public void onDelete() {
        // Clears the selection so setTextFonts cannot redraw a layer that was removed.
        selectedView = null;
    }

    @Override
    public void onEdit(View v, Uri uri) {
    }

    @Override
    public void onScaleDown(View v) {
    }

    @Override
    public void onScaleMove(View v) {
    }

    @Override
    public void onScaleUp(View v) {
    }

    @Override
    public void onRotateDown(View v) {
    }

    @Override
    public void onRotateMove(View v) {
    }

    @Override
    public void onRotateUp(View v) {
    }

    @Override
    public void onCenterX(View v) {
    }

    @Override
    public void onCenterY(View v) {
    }

    @Override
    public void onCenterXY(View v) {
    }

    @Override
    public void onOtherXY(View v) {
    }
}
