/*
 * Drives the poster editor with native graphics, so backgrounds, gradients and rendered text are
 * real bitmaps whose pixels can be compared. A new template is built from a background, a sticker
 * and a text, then saved. The test checks the database rows it writes and the hand-off to the
 * video editor. Background panels report back through the activity's ongetPosition callback, which
 * draws onto the canvas layout. Font changes re-render only the selected text layer. An existing
 * template loads with its layers scaled to the current canvas, and saving it updates that same
 * row.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.create.Avl_DatabaseHandler;
import com.talrovo.animatedlogotxtphoto.create.Avl_TemplateInfo;
import com.talrovo.demo.view.ANWComponentInfo;
import com.talrovo.demo.view.ANWResizableStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Native graphics mode gives bitmaps real pixels, which sameAs, getPixel and decodeFile in these
 * tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Avl_PosterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newTemplateWithBackgroundStickerAndText_isStoredAndHandedToTheVideoEditor() throws Exception {
        Avl_PosterActivity activity = start(newIntent());
        click(activity, R.id.txt_background);
        GridView grid = fragment(activity).getView().findViewById(R.id.gridview);
        // Choosing the first cell in the background grid sets a background, which saving later
        // writes to a decodable file.
        grid.performItemClick(null, 0, 0);
        // The sheet opens on its first tab (Business); a tapped sticker closes it.
        click(activity, R.id.txt_sticker);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("sticker");
        // The sticker sheet's first child fragment is its first tab, and the recycler's first
        // child is the first sticker on it.
        RecyclerView stickers = sheet.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        stickers.getChildAt(0).findViewById(R.id.image).performClick();
        // Idling commits the sheet's removal before the check that it is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sticker"));
        // The expected RES_ID is the asset path of the first file under sticker/business, matching
        // the tapped first cell.
        String sticker = "sticker/business/" + context.getAssets().list("sticker/business")[0];
        addText(activity, "Logo");
        click(activity, R.id.btn_save);

        Avl_DatabaseHandler db = Avl_DatabaseHandler.getDbHandler(context);
        // Saving writes a USER template row, so with a fresh database exactly one such row exists.
        ArrayList<Avl_TemplateInfo> list = db.getTemplateListDes("USER", "DESC");
        assertEquals(1, list.size());
        Avl_TemplateInfo info = list.get(0);
        ArrayList<ANWComponentInfo> comps = db.getComponentInfoList(info.getTEMPLATE_ID());
        db.close();
        assertEquals("1:1", info.getRATIO());
        // The stored canvas width is the laid-out width of the canvas view, not a fixed size.
        assertEquals(canvas(activity).getWidth(), (int) info.getCANVAS_WIDTH());
        assertNotNull(BitmapFactory.decodeFile(info.getBACKGROUND_PATH()));
        assertEquals(2, comps.size());
        // Components come back in the order they were added: the sticker first, then the text.
        assertEquals(sticker, comps.get(0).getRES_ID());
        assertEquals("colored", comps.get(0).getCOLORTYPE());
        // Stickers are stored as colored. Text layers are stored as white, with the typed string
        // in FIELD_TWO and a rendered image file as RES_ID.
        assertEquals("white", comps.get(1).getCOLORTYPE());
        assertEquals("Logo", comps.get(1).getFIELD_TWO());
        assertNotNull(BitmapFactory.decodeFile(comps.get(1).getRES_ID()));

        Intent editor = shadowOf(activity).getNextStartedActivity();
        // After saving, the editor starts the video editor with the new template id and the
        // videoPath from its own intent, and then finishes.
        assertEquals(Avl_AddWatermarkVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(info.getTEMPLATE_ID(), editor.getIntExtra("templateId", -1));
        assertEquals("/sdcard/clip.mp4", editor.getStringExtra("videoPath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundImageTextureAndGradientEachSetTheCanvas_gradientPanelReopensOnTheCurrentOne() throws Exception {
        Avl_PosterActivity activity = start(newIntent());
        RelativeLayout canvas = canvas(activity);
        int w = canvas.getWidth();

        String image = "background/" + context.getAssets().list("background")[0];
        // The second argument names the kind of background, and for Background and Texture the
        // first argument is the asset path.
        activity.ongetPosition(image, "Background", "", null, null, "", 0, "", "hideVideo", false);
        InputStream in = context.getAssets().open(image);
        // A plain background is the asset decoded as is.
        assertTrue(background(canvas).sameAs(BitmapFactory.decodeStream(in)));
        in.close();

        String texture = "texture/" + context.getAssets().list("texture")[0];
        activity.ongetPosition(texture, "Texture", "", null, null, "", 0, "", "hideVideo", false);
        Bitmap tiled = background(canvas);
        // A texture is drawn into a bitmap as wide as the canvas.
        assertEquals(w, tiled.getWidth());
        // Tiles of 100 px repeat across the canvas.
        assertEquals(tiled.getPixel(5, 5), tiled.getPixel(105, 105));

        // No gradient yet: the panel opens on its defaults, and its "set" draws a linear one.
        click(activity, R.id.txt_gradient);
        // typeGradient stays empty until a gradient has been set.
        assertEquals("", fragment(activity).getArguments().getString("typeGradient"));
        fragment(activity).getView().findViewById(R.id.set).performClick();
        Bitmap linear = background(canvas);
        // The default linear gradient runs from #ffb400 at the top to #f50c0c at the bottom,
        // sampled down the middle column.
        assertNear(Color.parseColor("#ffb400"), linear.getPixel(w / 2, 0));
        assertNear(Color.parseColor("#f50c0c"), linear.getPixel(w / 2, canvas.getHeight() - 1));

        int[] colors = {Color.RED, Color.BLUE};
        // A RADIAL gradient from red to blue, with 40 as the radius setting.
        activity.ongetPosition("0", "Gradient", "", GradientDrawable.Orientation.LEFT_RIGHT, colors, "RADIAL", 40, "1:1", "hideVideo", false);
        Bitmap radial = background(canvas);
        // The centre is near red, and the corner, outside the radius, is pure blue.
        assertNear(Color.RED, radial.getPixel(w / 2, canvas.getHeight() / 2));
        assertEquals(Color.BLUE, radial.getPixel(0, 0));
        // Closing the panel lets the next tap reopen it with arguments built from the gradient
        // just set.
        activity.closeFragment();
        click(activity, R.id.txt_gradient);
        assertEquals("RADIAL", fragment(activity).getArguments().getString("typeGradient"));
        assertEquals(Color.BLUE, fragment(activity).getArguments().getIntArray("colorArr")[1]);
        assertEquals(40, fragment(activity).getArguments().getInt("prog_radious"));
    }

    @Test
    public void fontChangeRedrawsTheSelectedTextOnly_andAnEmptyTextAddsNothing() {
        Avl_PosterActivity activity = start(newIntent());
        RelativeLayout canvas = canvas(activity);
        addText(activity, "");
        // An empty string adds no layer to the canvas.
        assertEquals(0, canvas.getChildCount());

        addText(activity, "Ab");
        ANWResizableStickerView text = (ANWResizableStickerView) canvas.getChildAt(0);
        // A newly added text is selected, which shows as its border.
        assertTrue(text.getBorderVisbilty());
        String before = text.getComponentInfo().getRES_ID();
        activity.setTextFonts("fonts/OpenSans-Bold.ttf");
        String after = text.getComponentInfo().getRES_ID();
        assertNotEquals(before, after);
        // A font change renders the selected text to a new image file, so RES_ID changes and the
        // pixels differ.
        assertFalse(BitmapFactory.decodeFile(before).sameAs(BitmapFactory.decodeFile(after)));

        // With no selection only the next text takes the font.
        click(activity, R.id.main_rel);
        // Tapping the bare canvas clears the selection.
        assertFalse(text.getBorderVisbilty());
        activity.setTextFonts("fonts/DejaVuSerif.ttf");
        // The unselected text keeps its earlier image.
        assertEquals(after, text.getComponentInfo().getRES_ID());
        addText(activity, "Ab");
        String next = ((ANWResizableStickerView) canvas.getChildAt(1)).getComponentInfo().getRES_ID();
        // The new text uses DejaVuSerif, so its image differs from the OpenSans one.
        assertFalse(BitmapFactory.decodeFile(after).sameAs(BitmapFactory.decodeFile(next)));
    }

    @Test
    public void savingAChangedTemplate_updatesItInPlace() throws Exception {
        Avl_TemplateInfo saved = new Avl_TemplateInfo();
        saved.setTYPE("USER");
        saved.setRATIO("1:1");
        saved.setCANVAS_WIDTH(1000);
        saved.setCANVAS_HEIGHT(1000);
        Avl_DatabaseHandler db = Avl_DatabaseHandler.getDbHandler(context);
        // A 1000×1000 template is written straight to the database, with one 500 px sticker at x =
        // 100.
        int id = db.insertTemplateRow(saved);
        ANWComponentInfo comp = new ANWComponentInfo();
        comp.setTEMPLATE_ID(id);
        comp.setWIDTH(500);
        comp.setHEIGHT(500);
        comp.setPOS_X(100);
        comp.setRES_ID("sticker/art/" + context.getAssets().list("sticker/art")[0]);
        comp.setTYPE("STICKER");
        comp.setCOLORTYPE("colored");
        db.insertComponentInfoRow(comp);
        db.close();

        // A templateId with loadUserFrame false opens that saved template for editing.
        Intent change = new Intent(context, Avl_PosterActivity.class).putExtra("templateId", id)
                .putExtra("loadUserFrame", false).putExtra("Temp_Type", "MY_TEMP").putExtra("videoPath", "/sdcard/clip.mp4");
        Avl_PosterActivity activity = start(change);
        RelativeLayout canvas = canvas(activity);
        int w = canvas.getWidth();
        // The saved layer is scaled from its 1000 px canvas to this one.
        ANWComponentInfo loaded = ((ANWResizableStickerView) canvas.getChildAt(0)).getComponentInfo();
        // The width is scaled as 500 * w / 1000. For a 720 px canvas that gives 360.
        assertEquals(500 * w / 1000, loaded.getWIDTH());
        // The x position is scaled the same way and compared as a float, within 1 px.
        assertEquals(100f * w / 1000, loaded.getPOS_X(), 1f);
        addText(activity, "New");
        click(activity, R.id.btn_save);

        db = Avl_DatabaseHandler.getDbHandler(context);
        ArrayList<Avl_TemplateInfo> list = db.getTemplateListDes("USER", "DESC");
        ArrayList<ANWComponentInfo> comps = db.getComponentInfoList(id);
        db.close();
        // Still one row, because saving updated the template in place. Its canvas width is
        // rewritten to this canvas, and the new text is stored after the loaded sticker.
        assertEquals(1, list.size());
        assertEquals(w, (int) list.get(0).getCANVAS_WIDTH());
        assertEquals(2, comps.size());
        assertEquals("New", comps.get(1).getFIELD_TWO());
        // The editor hand-off carries the same id, not a new one.
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getIntExtra("templateId", -1));
    }

    private Intent newIntent() {
        // ratio 1:1 with loadUserFrame true and no templateId starts a blank new template.
        return new Intent(context, Avl_PosterActivity.class).putExtra("ratio", "1:1")
                .putExtra("loadUserFrame", true).putExtra("videoPath", "/sdcard/clip.mp4");
    }

    private Avl_PosterActivity start(Intent intent) {
        Avl_PosterActivity activity = Robolectric.buildActivity(Avl_PosterActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the canvas has its size before the tests
        // read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(Avl_PosterActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addText(Avl_PosterActivity activity, String text) {
        // Each click idles, so the text panel is attached before its edit field is looked up, and
        // the layer exists once this returns.
        click(activity, R.id.txt_text);
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        click(activity, R.id.btn_add_text);
    }

    private RelativeLayout canvas(Avl_PosterActivity activity) {
        return activity.findViewById(R.id.main_rel);
    }

    private Fragment fragment(Avl_PosterActivity activity) {
        // The background grid and the gradient panel are shown in frame_container. The sticker
        // sheet is found by tag instead.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void assertNear(int expected, int actual) {
        // Each colour channel may differ by up to 5, which absorbs rounding in gradient drawing.
        // Alpha is not compared.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 6
                && Math.abs(Color.green(expected) - Color.green(actual)) < 6
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 6);
    }

    private Bitmap background(RelativeLayout canvas) {
        // The canvas background is expected to be a BitmapDrawable after every background change,
        // so its bitmap can be inspected.
        return ((BitmapDrawable) canvas.getBackground()).getBitmap();
    }
}
