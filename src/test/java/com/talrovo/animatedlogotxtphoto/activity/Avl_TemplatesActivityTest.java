/*
 * Robolectric test that drives the templates screen from start to finish. Two saved user templates
 * go into the database, the activity starts with a video path, and the grid must show those two
 * newest first, followed by ten built-ins. It then taps cells, feeds back an image pick, and uses
 * the edit and delete buttons in turn. Each step depends on the positions and started activities
 * left by the one before. The static adapter flag isTemplateLoaded blocks a tap after one has
 * opened an editor, so it is cleared before each deliberate click.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.adapter.Avl_RecyclerTemplateAdapter;
import com.talrovo.animatedlogotxtphoto.create.Avl_DatabaseHandler;
import com.talrovo.animatedlogotxtphoto.create.Avl_TemplateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Avl_TemplatesActivityTest {

    @After
    public void tearDown() {
        // Undoes the inline executor set in the test, so later tests get Robolectric's normal
        // paused AsyncTask behaviour.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void gridShowsSavedNewestFirstThenBuiltIns_tapsOpenEditors_deleteAsksFirst() {
        // The screen's loads run at once on the calling thread, their results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Avl_DatabaseHandler db = Avl_DatabaseHandler.getDbHandler(context);
        // insertTemplateRow returns the new row's id; this row is inserted first and is the older
        // of the two.
        int older = db.insertTemplateRow(userTemplate());
        int newer = db.insertTemplateRow(userTemplate());
        db.close();

        Intent start = new Intent(context, Avl_TemplatesActivity.class)
                .putExtra("path", "/sdcard/DCIM/clip.mp4").putExtra("categoryName", "MY_TEMP");
        ActivityController<Avl_TemplatesActivity> controller = Robolectric.buildActivity(Avl_TemplatesActivity.class, start).setup();
        Avl_TemplatesActivity activity = controller.get();
        // Runs the load results posted to the main looper, so the adapter is filled before its
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView grid = activity.findViewById(R.id.rcWatermarks);
        // Two saved rows plus ten built-in templates.
        assertEquals(2 + 10, grid.getAdapter().getItemCount());

        // Position 0 is the newer row, which shows that saved templates are listed newest first.
        assertEquals(newer, tap(grid, shadow, 0).getIntExtra("templateId", 0));
        // A second tap while the editor opens is ignored.
        cell(grid, 1).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertEquals(older, tap(grid, shadow, 1).getIntExtra("templateId", 0));
        // Position 2 is the first built-in, right after the two saved rows.
        Intent builtIn = tap(grid, shadow, 2);
        assertEquals(Avl_AddWatermarkVideoActivity.class.getName(), builtIn.getComponent().getClassName());
        // Built-ins have no database row and carry -1; their image comes as the resId extra and as
        // a resource Uri in the data.
        assertEquals(-1, builtIn.getIntExtra("templateId", 0));
        assertEquals(R.drawable.w1, builtIn.getIntExtra("resId", 0));
        assertEquals(Avl_TemplatesActivity.resourceToUri(activity, R.drawable.w1), builtIn.getData());
        assertEquals("/sdcard/DCIM/clip.mp4", builtIn.getStringExtra("videoPath"));

        // The select button starts an image pick whose result opens the editor on that image.
        activity.findViewById(R.id.imgSelect).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/3");
        // Delivers the pick result back to the activity as if the picker had returned the chosen
        // image.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent withImage = shadow.getNextStartedActivity();
        assertEquals(-1, withImage.getIntExtra("templateId", 0));
        assertEquals(picked, withImage.getData());

        // Only saved templates have edit and delete; edit opens the poster editor on the template.
        shadow.clearNextStartedActivities();
        // Cleared as tap() does, so the flag left by the last editor open does not swallow the
        // edit click below.
        Avl_RecyclerTemplateAdapter.isTemplateLoaded = false;
        // Position 2 is a built-in, so its edit button is hidden.
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.tmplEdit).getVisibility());
        cell(grid, 0).findViewById(R.id.tmplEdit).performClick();
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(Avl_PosterActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newer, edit.getIntExtra("templateId", 0));
        // The default passed here is true, so a false result proves the activity put the extra as
        // false.
        assertFalse(edit.getBooleanExtra("loadUserFrame", true));

        // Delete asks first: "No" keeps the template, "Yes" removes it from the database and grid.
        cell(grid, 0).findViewById(R.id.tmplDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2 + 10, grid.getAdapter().getItemCount());
        cell(grid, 0).findViewById(R.id.tmplDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the posted work after the delete run before the grid count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 + 10, grid.getAdapter().getItemCount());
        db = Avl_DatabaseHandler.getDbHandler(context);
        assertNull(db.getTemplateByID(newer));
        db.close();

        // A reload (back from an editor) leaves the list the grid shows as it is.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        // Pausing and resuming triggers the reload. The adapter captured above is checked, so a
        // reload cannot pass by quietly swapping in a new one.
        controller.pause().resume();
        assertEquals(1 + 10, shown.getItemCount());
    }

    /**
     * Works only for positions the RecyclerView has bound; for any other position the holder is
     * null and this throws.
     */
    private static View cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clears the static click guard first, so each call really starts an activity, and returns
     * that started Intent.
     */
    private static Intent tap(RecyclerView grid, ShadowActivity shadow, int position) {
        Avl_RecyclerTemplateAdapter.isTemplateLoaded = false;
        cell(grid, position).performClick();
        return shadow.getNextStartedActivity();
    }

    /**
     * A USER row with a 400x400 canvas, the type the grid lists as saved.
     */
    private static Avl_TemplateInfo userTemplate() {
        Avl_TemplateInfo info = new Avl_TemplateInfo();
        info.setTYPE("USER");
        info.setRATIO("1:1");
        info.setCANVAS_WIDTH(400);
        info.setCANVAS_HEIGHT(400);
        return info;
    }
}
