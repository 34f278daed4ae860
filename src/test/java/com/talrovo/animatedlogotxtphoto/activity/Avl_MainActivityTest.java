/*
 * Drives the launcher activity under Robolectric through both of its buttons and checks the
 * intents each one starts. Create fires a video pick. A cancelled result starts nothing. An OK
 * result carrying a media-store content Uri starts the templates screen with the file path read
 * from that Uri's DATA column. Each getNextStartedActivity call takes the next started intent off
 * the shadow's queue, so every check reads the intent started by the step just before it.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import com.talrovo.animatedlogotxtphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Avl_MainActivityTest {

    @Test
    public void createPicksAVideoAndOpensTemplatesWithItsPath_myCreationsOpensTheList() {
        // setupActivity takes the activity through create, start and resume, so the buttons are
        // inflated and react to performClick.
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

        // The gallery's content Uri becomes the file path its DATA column holds.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        // Inserting a row gives the content Uri the activity will receive, and reading its DATA
        // column here yields the expected path, so the path is not hard-coded.
        Uri picked = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        String data;
        try (Cursor c = activity.getContentResolver().query(picked, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            data = c.getString(0);
        }
        // Checks that DATA holds a real file path, so the equality check on the path extra below
        // compares against a meaningful value.
        assertTrue(data.endsWith(".mp4"));
        // receiveResult hands the pick intent's result to the activity's result handling, as the
        // gallery would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent templates = shadow.getNextStartedActivity();
        assertEquals(Avl_TemplatesActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals(data, templates.getStringExtra("path"));
        // A video reached through Create is expected to open the templates screen on the MY_TEMP
        // category.
        assertEquals("MY_TEMP", templates.getStringExtra("categoryName"));

        Button myCreations = activity.findViewById(R.id.btnMyCreation);
        assertEquals("My Creations", myCreations.getText().toString());
        // My Creations starts its list screen directly, with no picker in between.
        myCreations.performClick();
        assertEquals(Avl_MyCreationActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
