/*
 * Stores templates and their positioned components in two SQLite tables linked by TEMPLATE_ID. A
 * template row keeps the type, ratio, canvas size and background path; each component row keeps
 * the geometry, image, type, order and style of one layer. Writers insert or update a template
 * first and then add its components under that id. Readers fetch a template by id, or all
 * templates of a type, and then its components. Raising the schema version drops both tables and
 * every saved template.
 */
package com.talrovo.animatedlogotxtphoto.create;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrovo.demo.view.ANWComponentInfo;

import java.util.ArrayList;

/**
 * Saved templates and their components. Callers take a new handler per use and close() it.
 */
public class Avl_DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Avl_Templates.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TEMPLATE = "TEMPLATES";
    private static final String TABLE_COMPONENT = "COMPONENT_INFO";

    /**
     * Also a plain INTEGER column in COMPONENT_INFO, the link from a component to its template.
     */
    private static final String TEMPLATE_ID = "TEMPLATE_ID";
    /**
     * Used in both tables: the template's kind in one, the layer's kind in the other.
     */
    private static final String TYPE = "TYPE";
    private static final String RATIO = "RATIO";
    private static final String CANVAS_WIDTH = "CANVAS_WIDTH";
    private static final String CANVAS_HEIGHT = "CANVAS_HEIGHT";
    private static final String BACKGROUND_PATH = "BACKGROUND_PATH";

    private static final String COMP_ID = "COMP_ID";
    private static final String POS_X = "POS_X";
    private static final String POS_Y = "POS_Y";
    private static final String WIDTH = "WIDTH";
    private static final String HEIGHT = "HEIGHT";
    private static final String ROTATION = "ROTATION";
    private static final String Y_ROTATION = "Y_ROTATION";
    private static final String RES_ID = "RES_ID";
    // ORDER is an SQL keyword, so the column has another name.
    private static final String COMP_ORDER = "COMP_ORDER";
    private static final String COLORTYPE = "COLORTYPE";
    private static final String STC_OPACITY = "STC_OPACITY";
    private static final String STC_COLOR = "STC_COLOR";
    private static final String STC_HUE = "STC_HUE";
    private static final String FIELD_TWO = "FIELD_TWO";
    private static final String X_ROTATE_PROG = "XROTATEPROG";
    private static final String Y_ROTATE_PROG = "YROTATEPROG";
    private static final String Z_ROTATE_PROG = "ZROTATEPROG";
    private static final String SCALE_PROG = "SCALEPROG";
    private static final String STKR_PATH = "STKR_PATH";

    private Avl_DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static Avl_DatabaseHandler getDbHandler(Context context) {
        // Each call opens a new helper, so each caller must close the one it took.
        return new Avl_DatabaseHandler(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so a deleted template's id is never handed out again.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATE + " (" + TEMPLATE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TYPE + " TEXT, " + RATIO + " TEXT, " + CANVAS_WIDTH + " REAL, " + CANVAS_HEIGHT + " REAL, "
                + BACKGROUND_PATH + " TEXT)");
        // No foreign key ties the tables together; deleteTemplateInfo removes a template's
        // components itself.
        db.execSQL("CREATE TABLE " + TABLE_COMPONENT + " (" + COMP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TEMPLATE_ID + " INTEGER, " + POS_X + " REAL, " + POS_Y + " REAL, " + WIDTH + " INTEGER, "
                + HEIGHT + " INTEGER, " + ROTATION + " REAL, " + Y_ROTATION + " REAL, " + RES_ID + " TEXT, "
                + TYPE + " TEXT, " + COMP_ORDER + " INTEGER, " + COLORTYPE + " TEXT, " + STC_OPACITY + " INTEGER, "
                + STC_COLOR + " INTEGER, " + STC_HUE + " INTEGER, " + FIELD_TWO + " TEXT, " + X_ROTATE_PROG + " INTEGER, "
                + Y_ROTATE_PROG + " INTEGER, " + Z_ROTATE_PROG + " INTEGER, " + SCALE_PROG + " INTEGER, "
                + STKR_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and rebuilt empty, so every saved template is lost on an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPONENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATE);
        onCreate(db);
    }

    /**
     * Returns the new row's TEMPLATE_ID.
     */
    public int insertTemplateRow(Avl_TemplateInfo info) {
        // SQLiteDatabase.insert returns the new rowid, which is the TEMPLATE_ID here, or -1 when
        // the insert fails.
        return (int) getWritableDatabase().insert(TABLE_TEMPLATE, null, templateValues(info));
    }

    public void updateTemplateRow(Avl_TemplateInfo info) {
        // templateValues leaves out TEMPLATE_ID, so the row keeps its id and the id only selects
        // the row.
        getWritableDatabase().update(TABLE_TEMPLATE, templateValues(info), TEMPLATE_ID + " = ?",
                new String[]{String.valueOf(info.getTEMPLATE_ID())});
    }

    /**
     * Null when no template has that id.
     */
    public Avl_TemplateInfo getTemplateByID(int templateId) {
        Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATE, null, TEMPLATE_ID + " = ?",
                new String[]{String.valueOf(templateId)}, null, null, null);
        Avl_TemplateInfo info = null;
        // Only the first matching row is read; ids are unique, so there is at most one.
        if (cursor.moveToFirst()) {
            info = readTemplate(cursor);
        }
        cursor.close();
        return info;
    }

    /**
     * The templates of one type by id; order "ASC" lists the oldest first, anything else the
     * newest first.
     */
    public ArrayList<Avl_TemplateInfo> getTemplateListDes(String type, String order) {
        // Only " ASC" or " DESC" reaches the ORDER BY clause, whatever order string is passed.
        String direction = "ASC".equals(order) ? " ASC" : " DESC";
        Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATE, null, TYPE + " = ?",
                new String[]{type}, null, null, TEMPLATE_ID + direction);
        ArrayList<Avl_TemplateInfo> list = new ArrayList<Avl_TemplateInfo>();
        // No matching rows give an empty list, not null.
        while (cursor.moveToNext()) {
            list.add(readTemplate(cursor));
        }
        cursor.close();
        return list;
    }

    public void insertComponentInfoRow(ANWComponentInfo info) {
        ContentValues values = new ContentValues();
        values.put(TEMPLATE_ID, info.getTEMPLATE_ID());
        values.put(POS_X, info.getPOS_X());
        values.put(POS_Y, info.getPOS_Y());
        values.put(WIDTH, info.getWIDTH());
        values.put(HEIGHT, info.getHEIGHT());
        values.put(ROTATION, info.getROTATION());
        values.put(Y_ROTATION, info.getY_ROTATION());
        values.put(RES_ID, info.getRES_ID());
        values.put(TYPE, info.getTYPE());
        values.put(COMP_ORDER, info.getORDER());
        values.put(COLORTYPE, info.getCOLORTYPE());
        values.put(STC_OPACITY, info.getSTC_OPACITY());
        values.put(STC_COLOR, info.getSTC_COLOR());
        values.put(STC_HUE, info.getSTC_HUE());
        values.put(FIELD_TWO, info.getFIELD_TWO());
        values.put(X_ROTATE_PROG, info.getXRotateProg());
        values.put(Y_ROTATE_PROG, info.getYRotateProg());
        values.put(Z_ROTATE_PROG, info.getZRotateProg());
        values.put(SCALE_PROG, info.getScaleProg());
        values.put(STKR_PATH, info.getSTKR_PATH());
        // COMP_ID is not set, so each insert gets a new id; re-saving a template gives its
        // components new ids.
        getWritableDatabase().insert(TABLE_COMPONENT, null, values);
    }

    /**
     * The components of a template in the order they were inserted.
     */
    public ArrayList<ANWComponentInfo> getComponentInfoList(int templateId) {
        Cursor c = getReadableDatabase().query(TABLE_COMPONENT, null, TEMPLATE_ID + " = ?",
                new String[]{String.valueOf(templateId)}, null, null, COMP_ID + " ASC");
        ArrayList<ANWComponentInfo> list = new ArrayList<ANWComponentInfo>();
        while (c.moveToNext()) {
            ANWComponentInfo info = new ANWComponentInfo();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the table.
            info.setCOMP_ID(c.getInt(c.getColumnIndexOrThrow(COMP_ID)));
            info.setTEMPLATE_ID(c.getInt(c.getColumnIndexOrThrow(TEMPLATE_ID)));
            info.setPOS_X(c.getFloat(c.getColumnIndexOrThrow(POS_X)));
            info.setPOS_Y(c.getFloat(c.getColumnIndexOrThrow(POS_Y)));
            info.setWIDTH(c.getInt(c.getColumnIndexOrThrow(WIDTH)));
            info.setHEIGHT(c.getInt(c.getColumnIndexOrThrow(HEIGHT)));
            info.setROTATION(c.getFloat(c.getColumnIndexOrThrow(ROTATION)));
            info.setY_ROTATION(c.getFloat(c.getColumnIndexOrThrow(Y_ROTATION)));
            info.setRES_ID(c.getString(c.getColumnIndexOrThrow(RES_ID)));
            info.setTYPE(c.getString(c.getColumnIndexOrThrow(TYPE)));
            info.setORDER(c.getInt(c.getColumnIndexOrThrow(COMP_ORDER)));
            info.setCOLORTYPE(c.getString(c.getColumnIndexOrThrow(COLORTYPE)));
            info.setSTC_OPACITY(c.getInt(c.getColumnIndexOrThrow(STC_OPACITY)));
            info.setSTC_COLOR(c.getInt(c.getColumnIndexOrThrow(STC_COLOR)));
            info.setSTC_HUE(c.getInt(c.getColumnIndexOrThrow(STC_HUE)));
            info.setFIELD_TWO(c.getString(c.getColumnIndexOrThrow(FIELD_TWO)));
            info.setXRotateProg(c.getInt(c.getColumnIndexOrThrow(X_ROTATE_PROG)));
            info.setYRotateProg(c.getInt(c.getColumnIndexOrThrow(Y_ROTATE_PROG)));
            info.setZRotateProg(c.getInt(c.getColumnIndexOrThrow(Z_ROTATE_PROG)));
            info.setScaleProg(c.getInt(c.getColumnIndexOrThrow(SCALE_PROG)));
            info.setSTKR_PATH(c.getString(c.getColumnIndexOrThrow(STKR_PATH)));
            list.add(info);
        }
        c.close();
        return list;
    }

    public void deleteComponentInfo(int templateId) {
        // Removes all components of the template; no matching rows is not an error.
        getWritableDatabase().delete(TABLE_COMPONENT, TEMPLATE_ID + " = ?", new String[]{String.valueOf(templateId)});
    }

    /**
     * Deletes the template and its components; false when no template had that id.
     */
    public boolean deleteTemplateInfo(int templateId) {
        int rows = getWritableDatabase().delete(TABLE_TEMPLATE, TEMPLATE_ID + " = ?", new String[]{String.valueOf(templateId)});
        // Components are deleted even when no template row matched, clearing any that are left
        // without one.
        deleteComponentInfo(templateId);
        return rows > 0;
    }

    private ContentValues templateValues(Avl_TemplateInfo info) {
        ContentValues values = new ContentValues();
        values.put(TYPE, info.getTYPE());
        values.put(RATIO, info.getRATIO());
        values.put(CANVAS_WIDTH, info.getCANVAS_WIDTH());
        values.put(CANVAS_HEIGHT, info.getCANVAS_HEIGHT());
        values.put(BACKGROUND_PATH, info.getBACKGROUND_PATH());
        return values;
    }

    private Avl_TemplateInfo readTemplate(Cursor cursor) {
        Avl_TemplateInfo info = new Avl_TemplateInfo();
        info.setTEMPLATE_ID(cursor.getInt(cursor.getColumnIndexOrThrow(TEMPLATE_ID)));
        info.setTYPE(cursor.getString(cursor.getColumnIndexOrThrow(TYPE)));
        info.setRATIO(cursor.getString(cursor.getColumnIndexOrThrow(RATIO)));
        // Canvas sizes are stored as REAL and read back as floats.
        info.setCANVAS_WIDTH(cursor.getFloat(cursor.getColumnIndexOrThrow(CANVAS_WIDTH)));
        info.setCANVAS_HEIGHT(cursor.getFloat(cursor.getColumnIndexOrThrow(CANVAS_HEIGHT)));
        info.setBACKGROUND_PATH(cursor.getString(cursor.getColumnIndexOrThrow(BACKGROUND_PATH)));
        return info;
    }
}
