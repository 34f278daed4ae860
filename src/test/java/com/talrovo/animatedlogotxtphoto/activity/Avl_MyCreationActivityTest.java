/*
 * Exercises the saved-videos screen against real files in the app's storage folder, each given its
 * own size and age. Static state that outlives a test is reset first: the click-debounce stamp and
 * FileProvider's root cache. Looper idling both runs posted work and moves the clock past the
 * item-click debounce, so the taps in each test are accepted. The tests cover ordering and row
 * text, then preview, single and multi share, and delete with confirmation. They also cover
 * back-press behaviour in and out of multi-select, the empty state, the filter on which files
 * count as videos, and size formatting.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.video.Avl_DebouncedOnClickListener;
import com.talrovo.animatedlogotxtphoto.video.Avl_MyCreationAdapterAvl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Avl_MyCreationActivityTest {

    /**
     * The click debounce's last stamp and FileProvider's roots (each test has its own storage
     * folder) are statics, which outlive the test that set them.
     */
    @Before
    public void clearStatics() throws Exception {
        Field lastTime = Avl_DebouncedOnClickListener.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        // Zero lets the first click of each test pass the debounce, whatever the previous test
        // left behind.
        lastTime.setLong(null, 0);
        // FileProvider keeps its path roots per authority. Clearing them makes the next share
        // resolve against this test's own storage folder instead of an earlier one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A file of the given size in the storage folder, modified the given minutes ago. */
    private static File file(String name, int bytes, int minutesAgo) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.storageDirectory));
        // mkdirs only creates the folder when it is missing, so several files can be made in one
        // test.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        // Ages set in whole minutes give a fixed newest-first order. For example, files 10, 20 and
        // 30 minutes old list as c, b, a.
        f.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return f;
    }

    private static Avl_MyCreationActivity open() {
        Avl_MyCreationActivity activity = Robolectric.setupActivity(Avl_MyCreationActivity.class);
        // Idling lets the RecyclerView lay out its rows before any view holder is looked up.
        idle();
        return activity;
    }

    /** Runs what is posted and moves the clock past the item click's 500 ms debounce. */
    private static void idle() {
        // One second covers the 500 ms debounce with room to spare, so the next click after any
        // idle call counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(Avl_MyCreationActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Only laid-out positions have a holder. An unlaid position returns null and this line
        // would throw.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsNewestFirstOpensPreviewSharesOneAndDeletesOneAfterYes() throws IOException {
        file("a.mp4", 100, 30);
        file("b.mp4", 100, 20);
        File c = file("c.mp4", 1536, 10);
        // Registering 65,000 ms for c.mp4 lets the shadow MediaPlayer report a duration. 65 s is
        // shown as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        Avl_MyCreationActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertEquals(3, rv.getAdapter().getItemCount());
        // c.mp4 is the newest (10 minutes old), so it is row 0.
        assertEquals("c.mp4", text(row(activity, 0), R.id.name));
        // 1536 bytes / 1024 = 1.5, shown with one decimal as "1.5 KB".
        assertEquals("1.5 KB", text(row(activity, 0), R.id.size));
        assertEquals("01:05", text(row(activity, 0), R.id.txtDuration));

        row(activity, 0).findViewById(R.id.parent).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Avl_MyPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(c.getAbsolutePath(), preview.getStringExtra("VideoPath"));
        assertTrue(preview.getBooleanExtra("isFromMain", false));

        row(activity, 0).findViewById(R.id.share).performClick();
        // The share starts a chooser, so the actual send intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a FileProvider content Uri under the app's authority, not a raw file path.
        assertEquals("com.talrovo.animatedlogotxtphoto.provider", stream.getAuthority());

        row(activity, 0).findViewById(R.id.delete).performClick();
        answerYes();
        assertFalse(c.exists());
        assertEquals(2, rv.getAdapter().getItemCount());
        // After yes, c.mp4 is gone from disk and from the adapter, and b.mp4 (20 minutes old)
        // moves up to row 0.
        assertEquals("b.mp4", text(row(activity, 0), R.id.name));
    }

    @Test
    public void multiSelectSharesAsVideoAndDeletesAll_backLeavesMultiSelectFirst() throws IOException {
        File a = file("a.mp4", 100, 20);
        File b = file("b.mp4", 100, 10);
        // Running AsyncTask bodies on the calling thread lets any background work the activity
        // starts finish before the following assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Avl_MyCreationActivity activity = open();
        View multiDelete = activity.findViewById(R.id.multiDelete);
        CheckBox checkAll = activity.findViewById(R.id.cbCheckAll);

        // A long press enters multi-select and shows the multi-delete control. Back then leaves
        // that mode instead of closing the activity.
        row(activity, 0).findViewById(R.id.parent).performLongClick();
        idle();
        assertEquals(View.VISIBLE, multiDelete.getVisibility());
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, multiDelete.getVisibility());

        row(activity, 1).findViewById(R.id.parent).performLongClick();
        idle();
        // Check-all marks every row, confirmed on both positions below.
        checkAll.performClick();
        idle();
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.cbCheck)).isChecked());
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.cbCheck)).isChecked());

        activity.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        // Two checked rows give two stream Uris in one SEND_MULTIPLE intent.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        idle();

        row(activity, 0).findViewById(R.id.parent).performLongClick();
        idle();
        // A long press on row 0 and then a tap on row 1. The assertions below require both files
        // to be chosen for deletion.
        row(activity, 1).findViewById(R.id.parent).performClick();
        idle();
        multiDelete.performClick();
        answerYes();
        assertFalse(a.exists() || b.exists());
        // Every deleted path is passed to the media scanner. A set is compared because the order
        // of the scans is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath())),
                ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(View.GONE, multiDelete.getVisibility());
        // With no files left, the list hides and the empty-state text shows.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgText).getVisibility());

        // Outside multi-select, back finishes the activity and starts the main screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Avl_MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListLeavesOutEmptyFilesAndOtherExtensionsAndPutsNewestFirst() throws IOException {
        file("empty.mp4", 0, 1);
        file("notes.txt", 100, 2);
        file("mixed.Mp4", 100, 3);
        // None of these three files counts as a video: the zero-byte file, the .txt file and
        // mixed.Mp4. So the list is empty and the empty-state views show.
        Avl_MyCreationActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgText).getVisibility());

        File old = file("old.mp4", 100, 40);
        File newest = file("new.MKV", 100, 5);
        File mid = file("mid.webm", 100, 20);
        // Files added after opening appear, so VideoList reads the folder on each call. Order is
        // by modification time: 5, 20, then 40 minutes old.
        assertEquals(Arrays.asList(newest.getAbsolutePath(), mid.getAbsolutePath(), old.getAbsolutePath()),
                activity.VideoList());
    }

    @Test
    public void fileSizeTextUsesTheLargestFittingUnitWithOneDecimal() {
        // Zero and negative sizes both give "0".
        assertEquals("0", Avl_MyCreationAdapterAvl.getFileSize(0));
        assertEquals("0", Avl_MyCreationAdapterAvl.getFileSize(-5));
        // Sizes below 1024 stay in bytes and use a grouping separator, so 1023 gives "1,023 B".
        assertEquals("1,023 B", Avl_MyCreationAdapterAvl.getFileSize(1023));
        // An exact 1 KB shows no ".0".
        assertEquals("1 KB", Avl_MyCreationAdapterAvl.getFileSize(1024));
        assertEquals("1.5 KB", Avl_MyCreationAdapterAvl.getFileSize(1536));
        // 2,400,000 / 1,048,576 is about 2.29, which rounds to "2.3 MB".
        assertEquals("2.3 MB", Avl_MyCreationAdapterAvl.getFileSize(2_400_000));
        // 5 × 1024³ bytes is exactly 5 GB, so no decimal is shown.
        assertEquals("5 GB", Avl_MyCreationAdapterAvl.getFileSize(5L * 1024 * 1024 * 1024));
    }
}
