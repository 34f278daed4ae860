package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.talrovo.animatedlogotxtphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Avl_MainActivityTest {

    @Test
    public void createPicksAVideoAndOpensTemplatesWithItsPath_myCreationsOpensTheList() {
        Avl_MainActivity activity = Robolectric.setupActivity(Avl_MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        Button create = activity.findViewById(R.id.btnCreate);
        assertEquals("Create", create.getText().toString());

        create.performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());

        // A cancelled pick opens nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // The gallery's content Uri is turned into the file path its DATA column holds.
        Uri picked = Uri.parse("content://media/external/video/media/7");
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return "_data".equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return "/sdcard/DCIM/clip.mp4"; }
            @Override public void close() { }
        });
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent templates = shadow.getNextStartedActivity();
        assertEquals(Avl_TemplatesActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/clip.mp4", templates.getStringExtra("path"));
        assertEquals("MY_TEMP", templates.getStringExtra("categoryName"));

        Button myCreations = activity.findViewById(R.id.btnMyCreation);
        assertEquals("My Creations", myCreations.getText().toString());
        myCreations.performClick();
        assertEquals(Avl_MyCreationActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
