/*
 * Drives Avl_AddWatermarkVideoActivity in Robolectric against a real 160x90 clip that ffmpeg
 * makes, so ffmpeg and ffprobe must be runnable on the path. open() builds the screen, settles the
 * main looper and the queued background tasks, fakes the player's prepared callback and takes the
 * first sticker. setUp routes every AsyncTask into the tasks list, which only settle() drains, and
 * tearDown undoes it. The scanner shadow answers every scan at once, so export callbacks fire
 * inside the test.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.talrovo.animatedlogotxtphoto.Avl_TranslateAnim;
import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.video_service.Avl_VideoProperty;
import com.talrovo.demo.view.ANWResizableStickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Avl_AddWatermarkVideoActivityTest.ReportingScanner.class)
public class Avl_AddWatermarkVideoActivityTest {

    /** The media scanner reports each file it is given at once (Robolectric's never reports). */
    @Implements(MediaScannerConnection.class)
    public static class ReportingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back once per path with a file Uri, with no delay.
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the overridden executor and drained in order by settle(); nothing runs off it on
     * its own.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * The folder the activity saves into; the tests look for the output, the temporary mark and
     * name clashes here.
     */
    private final File storage = new File(Environment.getExternalStorageDirectory(), "AnimatedLogoVideo");
    private Avl_AddWatermarkVideoActivity activity;
    private ViewGroup icons;
    private ANWResizableStickerView sticker;
    private MediaPlayer player;
    /**
     * Frame width in px, 25dp × density, the same as the sticker view's margin.
     */
    private float m;

    @Before
    public void setUp() {
        // Background tasks wait in line and run in order when settle() is called, after the main
        // looper's work, as on a device where building the watermark outlasts the layout passes.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The spinner calls its listener only when its selection changes, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Undoes overrideExecutor so later tests get the normal executor.
        ShadowPausedAsyncTask.reset();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void opensWithTheBuiltInImageAsOneStickerCentredOnTheVideo() throws Exception {
        open(clip().getPath());
        // The frame is 16:9 at 89% of the 320 px screen width; the sticker sits in its middle.
        View frame = activity.findViewById(R.id.rel);
        // 320 × 0.89 = 284.8, truncated to 284, and 284.8 × 9 / 16 = 160.2, truncated to 160; the
        // centre checks below use the unrounded 284.8 and 160.2.
        assertEquals(284, frame.getWidth());
        assertEquals(160, frame.getHeight());
        assertEquals(1, icons.getChildCount());
        assertEquals(284.8f / 2, sticker.getX() + sticker.getWidth() / 2f, 0.01f);
        assertEquals(160.2f / 2, sticker.getY() + sticker.getHeight() / 2f, 0.01f);
        File png = new File(storage, ".temp/animated_watermark.png");
        // The activity writes the built mark here before handing the path to the sticker as
        // RES_ID.
        assertTrue(png.length() > 0);
        // Scaled up into the box, the mark keeps the round w1's shape.
        Bitmap mark = BitmapFactory.decodeFile(png.getPath());
        assertEquals(1f, (float) mark.getWidth() / mark.getHeight(), 0.02f);
        assertEquals(png.getPath(), sticker.getComponentInfo().getRES_ID());
        assertEquals("white", sticker.getColorType());

        View guideline = activity.findViewById(R.id.guidelines);
        // 142, 80 is the sticker's centre in the icons layout; pressing shows the guideline and
        // lifting hides it again.
        touch(MotionEvent.ACTION_DOWN, 142, 80);
        assertEquals(View.VISIBLE, guideline.getVisibility());
        touch(MotionEvent.ACTION_UP, 142, 80);
        assertEquals(View.GONE, guideline.getVisibility());

        activity.findViewById(R.id.color3).performClick();
        assertEquals(context.getColor(R.color.color3), sticker.getColor());
        activity.findViewById(R.id.layoutResetColors).performClick();
        assertEquals("colored", sticker.getColorType());
        ((SeekBar) activity.findViewById(R.id.trans_seekBar)).setProgress(40);
        assertEquals(40, sticker.getComponentInfo().getSTC_OPACITY());
    }

    @Test
    public void exportWritesTheClipWithTheWatermarkMovingAcrossAndOpensThePreview() throws Exception {
        open(clip().getPath());
        Dialog names = saveAndAskName();
        ((EditText) names.findViewById(R.id.editText)).setText("logo_clip");
        names.findViewById(R.id.txtSave).performClick();
        // Runs the queued export tasks and their posted results.
        settle();

        File out = new File(storage, "logo_clip.mp4");
        // ffprobe must read the output's length as 2 s within 0.1 s, the same as the input clip.
        assertEquals(2.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", out.getPath())), 0.1);
        // "Left to Right" over the clip's 2 s: the white mark is left of the middle at 0.5 s and
        // right of it at 1.5 s.
        assertTrue(brightCentreX(out, 0.5) < 60);
        assertTrue(brightCentreX(out, 1.5) > 100);
        assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() >= 80);
        // Export ends by opening the preview with the output path and isFromMain false.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Avl_MyPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getPath(), preview.getStringExtra("VideoPath"));
        assertFalse(preview.getBooleanExtra("isFromMain", true));
    }

    @Test
    public void nameDialogRefusesAnEmptyNameAndOneAlreadyInTheFolder() throws Exception {
        open(clip().getPath());
        Dialog names = saveAndAskName();
        EditText name = names.findViewById(R.id.editText);
        assertTrue(name.getText().toString().startsWith("WatermarkVideo_"));

        // A name of only spaces counts as empty: a toast is shown and the dialog stays open.
        name.setText("  ");
        names.findViewById(R.id.txtSave).performClick();
        assertEquals("Video name can not be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(names.isShowing());

        assertTrue(new File(storage, "taken.mp4").createNewFile());
        name.setText("taken");
        names.findViewById(R.id.txtSave).performClick();
        assertEquals("Video with this name already exist, please choose different name!", ShadowToast.getTextOfLatestToast());
        assertTrue(names.isShowing());
        // Neither refusal queued an export, and the existing file keeps its zero length, so it was
        // not overwritten.
        assertTrue(tasks.isEmpty());
        assertEquals(0, new File(storage, "taken.mp4").length());
    }

    @Test
    public void previewRunsWithoutFieldErrorsForAtLeastASecond_tapHoldsIt_muteToggles_cancelPutsBack() throws Exception {
        open(clip().getPath());
        float x = sticker.getX();
        View controls = activity.findViewById(R.id.logo_container);
        EditText delay = activity.findViewById(R.id.ed_delay);
        EditText duration = activity.findViewById(R.id.ed_duration);

        // The fields are hidden in this layout; only the errors their watchers set are read.
        delay.setText("x");
        assertEquals(context.getString(R.string.error_number), delay.getError().toString());
        // With an error showing on a field, the preview does not start: the controls stay visible
        // and no animation is set.
        startPreview();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertNull(sticker.getAnimation());
        delay.setError(null);
        duration.setText("");
        assertEquals(context.getString(R.string.empty_number), duration.getError().toString());
        startPreview();
        assertNull(sticker.getAnimation());
        duration.setError(null);

        // Pulled to its left end the duration bar stays at 1 second.
        SeekBar bar = activity.findViewById(R.id.duration_seekBar);
        for (int i = 0; i < 3; i++) {
            bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        assertEquals(1, bar.getProgress());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txtDuration)).getText().toString());

        // A valid start hides the controls, sets a 1000 ms Avl_TranslateAnim, moves the sticker
        // left of the frame's edge and plays the video.
        startPreview();
        assertEquals(View.GONE, controls.getVisibility());
        Avl_TranslateAnim anim = (Avl_TranslateAnim) sticker.getAnimation();
        assertEquals(1000, anim.getDuration());
        assertTrue(sticker.getX() < 0);
        VideoView video = activity.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        // Each dx() is a drawn frame: the first starts the sticker along its path, and a tap on
        // the video holds both from the next frame until the tap after.
        anim.initialize(sticker.getWidth(), sticker.getHeight(), icons.getWidth(), icons.getHeight());
        // dx() samples at the current clock, so 300 ms of idle between samples moves the mark more
        // than 100 px.
        float start = dx(anim);
        idle(300);
        float moved = dx(anim);
        assertTrue(moved > start + 100);
        video.performClick();
        assertFalse(video.isPlaying());
        float held = dx(anim);
        idle(300);
        assertEquals(held, dx(anim), 0.01f);
        video.performClick();
        assertTrue(video.isPlaying());
        // The first frame after resuming still gives the held offset; the next 300 ms then adds
        // the same distance the first 300 ms did, within 1 px.
        assertEquals(held, dx(anim), 0.01f);
        idle(300);
        assertEquals(held + moved - start, dx(anim), 1f);

        View mute = activity.findViewById(R.id.mute);
        // Mute sets the player's volume to 0, and a second tap sets it back to 1.
        mute.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        mute.performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

        // Cancel clears the animation, puts the sticker back at its x from before the preview and
        // shows the controls again.
        activity.findViewById(R.id.cancel).performClick();
        assertNull(sticker.getAnimation());
        assertEquals(x, sticker.getX(), 0.01f);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void savedGeometryFollowsTheMovedResizedTurnedStickerInVideoPixels() throws Exception {
        open(clip().getPath());
        // Drag 30 px right and 20 px down, shrink to 3/4 by the bottom-right handle, turn 90
        // degrees by the top-right handle.
        gesture(142, 80, 172, 100);
        // The sticker starts 140 px wide, so its centre is at x + 70, which moves from 142.4, 80.1
        // to 172.4, 100.1.
        float cx = sticker.getX() + 70, cy = sticker.getY() + 70;
        assertEquals(142.4f + 30, cx, 0.01f);
        assertEquals(80.1f + 20, cy, 0.01f);
        // The bottom-right handle sits m/2 in from each edge, at 70 − m/2 from the centre.
        // Dragging it to 0.75 of that distance scales 140 to 105.
        float h = 70 - m / 2;
        gesture(cx + h, cy + h, cx + h * 0.75f, cy + h * 0.75f);
        assertEquals(105, sticker.getWidth());
        h = 52.5f - m / 2;
        // The width is now 105, so the top-right handle is at half-width 52.5 − m/2; moving it
        // from −45° to +45° about the centre turns the sticker 90°.
        gesture(cx + h, cy - h, cx + h, cy + h);
        assertEquals(90f, sticker.getRotation(), 0.5f);

        saveAndAskName();
        Avl_VideoProperty saved = (Avl_VideoProperty) field("videoPropertyFinal");
        // Video pixels per screen pixel: the 160 px wide clip over the 284.8 px wide frame.
        float scale = 160 / 284.8f;
        // In video pixels the mark keeps the sticker's centre; the round w1 fills the image box
        // (105 less the two frames) as a square.
        assertEquals(cx * scale, saved.getPos_x() + saved.getWidth() / 2, 0.5f);
        assertEquals(cy * scale, saved.getPos_y() + saved.getHeight() / 2, 0.5f);
        assertEquals((105 - 2 * m) * scale, saved.getHeight(), 0.5f);
        assertEquals((105 - 2 * m) * scale, saved.getWidth(), 0.5f);
        assertEquals(90f, saved.getRotation(), 0.5f);
        // The frame-rate probe read the clip's 25 fps.
        assertEquals(25f, saved.getFps(), 0f);
    }

    @Test
    public void withoutAReadableClipTheErrorDialogClosesTheScreen() throws Exception {
        // Covers an empty file and a missing path.
        for (String path : new String[]{tmp.newFile("broken.mp4").getPath(), null}) {
            Intent start = new Intent(context, Avl_AddWatermarkVideoActivity.class).putExtra("templateId", -1)
                    .putExtra("videoPath", path).putExtra("resId", R.drawable.w1);
            ActivityController<Avl_AddWatermarkVideoActivity> screen =
                    Robolectric.buildActivity(Avl_AddWatermarkVideoActivity.class, start).setup();
            settle();
            AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button of the error dialog finishes the activity.
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(screen.get().isFinishing());
            // Tears the screen down so the next loop pass starts fresh.
            screen.pause().stop().destroy();
        }
    }

    private void open(String videoPath) {
        // templateId −1 together with resId and data w1 opens the built-in image as the single
        // sticker.
        Intent start = new Intent(context, Avl_AddWatermarkVideoActivity.class)
                .putExtra("templateId", -1).putExtra("videoPath", videoPath).putExtra("resId", R.drawable.w1)
                .setData(Avl_TemplatesActivity.resourceToUri(context, R.drawable.w1));
        activity = Robolectric.buildActivity(Avl_AddWatermarkVideoActivity.class, start).setup().get();
        settle();
        // The video view's player reports it is prepared.
        player = new MediaPlayer();
        // Robolectric never prepares the video view, so the test calls its prepared listener with
        // a player it can later inspect.
        shadowOf((VideoView) activity.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
        icons = activity.findViewById(R.id.txt_icon_rel);
        sticker = (ANWResizableStickerView) icons.getChildAt(0);
        m = 25 * context.getResources().getDisplayMetrics().density;
    }

    /** Runs what the main looper holds, then each waiting background task in order. */
    private void settle() {
        // The main looper runs first, so work that queues tasks is done before the loop. After
        // each task, the looper runs again so its posted results land before the next task.
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idle(long millis) {
        // Advances the fake clock, running any work that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void startPreview() {
        activity.findViewById(R.id.imgPreview).performClick();
        // Runs work the preview click posts with delays of up to 600 ms.
        idle(600);
    }

    /** Taps save and waits for the watermark to be written and the name to be asked. */
    private Dialog saveAndAskName() throws Exception {
        activity.findViewById(R.id.apply).performClick();
        // Polls for up to 400 × 50 ms = 20 s of real time, so work on real threads can finish
        // between polls.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(50);
            settle();
            Dialog latest = ShadowDialog.getLatestDialog();
            // The name dialog is told apart from the progress dialog by its txtSave view.
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.txtSave) != null) {
                return latest;
            }
        }
        throw new AssertionError("no name dialog");
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // Sent to the sticker's parent so the parent picks the child by hit-testing, as on a
        // device; the coordinates are in the parent's space.
        icons.dispatchTouchEvent(e);
        e.recycle();
        idle(20);
    }

    private void gesture(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private static float dx(Avl_TranslateAnim anim) {
        Transformation t = new Transformation();
        anim.getTransformation(SystemClock.uptimeMillis(), t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // Index 2 of the matrix values is the x translation.
        return v[2];
    }

    private Object field(String name) throws Exception {
        // Reads a private field of the activity by reflection.
        Field f = Avl_AddWatermarkVideoActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    /** Mean column of the bright pixels of the frame at the given second. */
    private static double brightCentreX(File video, double seconds) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        // Closing stdin leaves ffmpeg nothing to wait for on input.
        p.getOutputStream().close();
        byte[] gray = readAll(p.getInputStream());
        assertEquals(0, p.waitFor());
        assertEquals(160 * 90, gray.length);
        long sum = 0, n = 0;
        for (int i = 0; i < gray.length; i++) {
            // A pixel counts as bright above 128, and i % 160 is its column in the 160 px wide
            // row.
            if ((gray[i] & 0xff) > 128) {
                sum += i % 160;
                n++;
            }
        }
        // Requires more than 100 bright pixels, so an empty frame fails instead of dividing by
        // zero.
        assertTrue(n > 100);
        return (double) sum / n;
    }

    /** A 2 s black 160x90 clip at 25 fps, its facts (read by ffprobe) given to the media shadow. */
    private File clip() throws Exception {
        File clip = new File(tmp.getRoot(), "clip.mp4");
        // lavfi generates the 2 s black 160x90 clip at 25 fps without any input file.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=black:s=160x90:r=25:d=2", "-pix_fmt", "yuv420p", clip.getPath());
        Map<String, String> facts = new HashMap<>();
        for (String line : run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:stream_side_data=rotation:format=duration", "-of", "default=nw=1", clip.getPath()).split("\n")) {
            // Each ffprobe line has the form key=value.
            facts.put(line.split("=")[0], line.split("=")[1]);
        }
        String path = clip.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, facts.get("width"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, facts.get("height"));
        // A clip without rotation side data gets "0".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, facts.getOrDefault("rotation", "0"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(Double.parseDouble(facts.get("duration")) * 1000)));
        return clip;
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into the output, so a failure's message becomes the assertion text
        // below.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(readAll(p.getInputStream())).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads until the process closes its output.
        in.transferTo(bytes);
        return bytes.toByteArray();
    }
}
