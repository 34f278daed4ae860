/*
 * Tests Avl_DatabaseHandler's template and component tables and the canvas that renders a stored
 * template into a bitmap. The first test inserts two USER templates around an OTHER one, attaches
 * components, and checks several things: listing by type and sort order, the fields read back,
 * updates, deleting all of a template's components, and deleting a template, which takes its
 * components with it. The second test stores a template with a red background and one tinted
 * component, renders it with native graphics, and samples pixels. Each sample point is mapped from
 * the 400x400 editor canvas to the quarter-size result.
 */
package com.talrovo.animatedlogotxtphoto.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;
import com.talrovo.demo.view.ANWComponentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Avl_TemplateStorageTest {

    /**
     * The application context, shared by the database and the PNG files written under its files
     * directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void templatesAndTheirComponentsRoundTrip() {
        Avl_DatabaseHandler db = Avl_DatabaseHandler.getDbHandler(context);
        int older = db.insertTemplateRow(template("USER", "/bg/old.png"));
        // This row sits between the two USER rows in id order, so a listing by type must skip it.
        db.insertTemplateRow(template("OTHER", ""));
        int newer = db.insertTemplateRow(template("USER", ""));
        db.insertComponentInfoRow(component(newer, "sticker/art/a.png", Color.RED));
        db.insertComponentInfoRow(component(newer, "/files/text.png", 0));
        db.insertComponentInfoRow(component(older, "sticker/art/b.png", 0));

        // By type and id; only "ASC" turns the order round, anything else is newest first.
        assertEquals(List.of(newer, older), ids(db.getTemplateListDes("USER", "DESC")));
        assertEquals(List.of(older, newer), ids(db.getTemplateListDes("USER", "ASC")));
        // A string that only starts with ASC falls back to the default order, and the reads below
        // still find the table.
        assertEquals(List.of(newer, older), ids(db.getTemplateListDes("USER", "ASC; DROP TABLE TEMPLATES")));

        Avl_TemplateInfo read = db.getTemplateByID(older);
        assertEquals("USER", read.getTYPE());
        assertEquals("1:1", read.getRATIO());
        assertEquals(400f, read.getCANVAS_WIDTH(), 0);
        // 300 comes from template(), which sets a 400x300 canvas.
        assertEquals(300f, read.getCANVAS_HEIGHT(), 0);
        assertEquals("/bg/old.png", read.getBACKGROUND_PATH());
        ArrayList<ANWComponentInfo> comps = db.getComponentInfoList(newer);
        // Only the newer template's components are returned, in the order they were inserted.
        assertEquals(2, comps.size());
        ANWComponentInfo first = comps.get(0);
        assertEquals("sticker/art/a.png", first.getRES_ID());
        assertEquals(newer, first.getTEMPLATE_ID());
        assertEquals(12.5f, first.getPOS_X(), 0);
        assertEquals(120, first.getHEIGHT());
        assertEquals(30f, first.getROTATION(), 0);
        assertEquals("white", first.getCOLORTYPE());
        assertEquals(Color.RED, first.getSTC_COLOR());
        assertEquals(80, first.getSTC_OPACITY());
        assertEquals("0,0", first.getFIELD_TWO());
        assertEquals("/files/text.png", comps.get(1).getRES_ID());

        read.setBACKGROUND_PATH("/bg/new.png");
        db.updateTemplateRow(read);
        assertEquals("/bg/new.png", db.getTemplateByID(older).getBACKGROUND_PATH());
        // The update rewrote only the older row; the newer one keeps its empty path.
        assertEquals("", db.getTemplateByID(newer).getBACKGROUND_PATH());

        // A changed template's components are replaced: all of them go at once.
        db.deleteComponentInfo(older);
        // Removes every component of the older template, while the newer template's two remain.
        assertTrue(db.getComponentInfoList(older).isEmpty());
        assertEquals(2, db.getComponentInfoList(newer).size());

        // Returns true when a row was removed. The next lines show that its components are gone as
        // well.
        assertTrue(db.deleteTemplateInfo(newer));
        assertNull(db.getTemplateByID(newer));
        assertTrue(db.getComponentInfoList(newer).isEmpty());
        // False both for an id already deleted and for one that never existed.
        assertFalse(db.deleteTemplateInfo(newer));
        assertFalse(db.deleteTemplateInfo(9999));
        assertEquals(List.of(older), ids(db.getTemplateListDes("USER", "DESC")));
        db.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateBitmapDrawsBackgroundThenTintedComponentInsideItsFrame() throws IOException {
        Avl_DatabaseHandler db = Avl_DatabaseHandler.getDbHandler(context);
        Avl_TemplateInfo info = template("USER", png("bg.png", Color.RED, 10, 10));
        // Makes the canvas a 400x400 square instead of template()'s 400x300.
        info.setCANVAS_HEIGHT(400);
        int id = db.insertTemplateRow(info);
        // A 200x100 image area inside the 25dp frame; the square image fits 100x100 at its centre.
        int m = Avl_ImageUtils.dpToPx(context, 25);
        // The component's colour type is white, so its blue image is drawn in the green tint
        // instead.
        ANWComponentInfo comp = component(id, png("logo.png", Color.BLUE, 10, 10), Color.GREEN);
        comp.setPOS_X(100);
        comp.setPOS_Y(100);
        // The image area is 200x100 at (100+m, 100+m). The square logo fits it as 100x100,
        // spanning x 150+m to 250+m, so its centre is at (200+m, 150+m).
        comp.setWIDTH(200 + 2 * m);
        comp.setHEIGHT(100 + 2 * m);
        comp.setROTATION(0);
        // Full opacity, so the tint pixel reads as plain green.
        comp.setSTC_OPACITY(100);
        db.insertComponentInfoRow(comp);
        db.close();

        // Laid out at 200x200 (half the editor's 400x400), returned at most 100x100: a quarter.
        Bitmap bitmap = new Avl_ViewTemplateCanvasFinal(context, 200, 200, 100, 100, null, false, 160).getTemplateBitmap(id);
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertEquals(160, bitmap.getDensity());
        // Bitmap (5,5) is canvas (20,20), outside the component, where only the background is
        // drawn.
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(Color.GREEN, pixel(bitmap, 200 + m, 150 + m));
        // Above the image, in the frame; then in the image area but beside the fitted image.
        assertEquals(Color.RED, pixel(bitmap, 200 + m, 100 + m / 2));
        // x 115+m is inside the image area but left of the fitted logo at 150+m, so it is still
        // background.
        assertEquals(Color.RED, pixel(bitmap, 115 + m, 150 + m));

        // An id with no stored template gives null instead of a bitmap.
        assertNull(new Avl_ViewTemplateCanvasFinal(context, 200, 200, 100, 100, null, true, 160).getTemplateBitmap(id + 1));
    }

    /** The pixel at a point of the editor's 400x400 canvas in the quarter-size result. */
    private static int pixel(Bitmap bitmap, int canvasX, int canvasY) {
        // A 400 canvas shrunk to 100 gives a factor of 4; for example, canvas (200, 150) becomes
        // bitmap (50, 37).
        return bitmap.getPixel(canvasX / 4, canvasY / 4);
    }

    /**
     * Writes a solid-colour PNG to the files directory and returns its absolute path, which is
     * used as a background or component path.
     */
    private String png(String name, int color, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static Avl_TemplateInfo template(String type, String background) {
        Avl_TemplateInfo info = new Avl_TemplateInfo();
        info.setTYPE(type);
        info.setRATIO("1:1");
        info.setCANVAS_WIDTH(400);
        info.setCANVAS_HEIGHT(300);
        info.setBACKGROUND_PATH(background);
        return info;
    }

    /**
     * All fields get values that are not defaults, so the read-back checks can tell a stored field
     * from an unset one.
     */
    private static ANWComponentInfo component(int templateId, String resId, int color) {
        ANWComponentInfo info = new ANWComponentInfo();
        info.setTEMPLATE_ID(templateId);
        info.setPOS_X(12.5f);
        info.setPOS_Y(40);
        info.setWIDTH(150);
        info.setHEIGHT(120);
        info.setROTATION(30);
        info.setRES_ID(resId);
        info.setTYPE("STICKER");
        info.setCOLORTYPE("white");
        info.setSTC_COLOR(color);
        info.setSTC_OPACITY(80);
        info.setFIELD_TWO("0,0");
        return info;
    }

    private static List<Integer> ids(List<Avl_TemplateInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (Avl_TemplateInfo info : list) {
            ids.add(info.getTEMPLATE_ID());
        }
        return ids;
    }
}
