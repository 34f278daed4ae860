/*
 * Runs the watermark export once for every transition mode in both animation directions, using a
 * real ffmpeg found on the host's PATH. ffmpeg first makes a one-second 64x36 black clip and a
 * 16x16 white watermark in a temporary folder. Each combination fills an Avl_VideoProperty and
 * passes it to Avl_ImageUtils.executeAddWmCommand1. The test then requires a non-empty output
 * file. AsyncTask work runs inline and the main looper is idled after each export, so both the
 * export and its completion have run before the checks.
 */
package com.talrovo.animatedlogotxtphoto.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;
import com.talrovo.animatedlogotxtphoto.video_service.Avl_VideoProperty;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Avl_TransitionModeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clears the inline executor override so it does not leak into later tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void everyModeInBothDirectionsGivesAFilterGraphFfmpegRuns() throws Exception {
        // Runs the export's background work at once, on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File clip = new File(tmp.getRoot(), "clip.mp4");
        File mark = new File(tmp.getRoot(), "mark.png");
        // lavfi colour source: black, 64x36, 10 fps for one second, in yuv420p pixel format.
        ffmpeg("-f", "lavfi", "-i", "color=c=black:s=64x36:r=10:d=1", "-pix_fmt", "yuv420p", clip.getPath());
        // A single white 16x16 frame, written as a PNG because of the file extension.
        ffmpeg("-f", "lavfi", "-i", "color=c=white:s=16x16", "-frames:v", "1", mark.getPath());
        File folder = tmp.newFolder("out");

        // Covers every int from DEFAULT to ZIGZAGREVERSE, with anim types 1 and 2 for each.
        for (int mode = Avl_TransitionMode.DEFAULT; mode <= Avl_TransitionMode.ZIGZAGREVERSE; mode++) {
            for (int direction = 1; direction <= 2; direction++) {
                Avl_VideoProperty video = new Avl_VideoProperty();
                video.setSource_Path(clip.getPath());
                video.setWatermark_path(mark.getPath());
                // The position, size and rotation include fractions, so the filter text built for
                // each mode must carry non-integer values.
                video.setPos_x(4.5f);
                video.setPos_y(3.25f);
                video.setWidth(12.5f);
                video.setHeight(9.75f);
                video.setRotation(30);
                video.setSaturation_prog(1);
                video.setTransparency(0.8f);
                video.setTotal_duration(1);
                video.setMode(mode);
                video.setDelay(1);
                video.setComplete_time(2);
                video.setDiff_x(7);
                video.setDiff_y(-3);
                video.setAnim_type(direction);
                // Exported as the name dialog hands it on: ffmpeg runs the command and filter text
                // built for this mode, and only a successful run leaves the video in the folder.
                String name = "mode" + mode + "_" + direction;
                Avl_ImageUtils.executeAddWmCommand1(activity, video, name, folder);
                // Runs what the export posted to the main thread, such as a failure toast, before
                // the file check.
                shadowOf(Looper.getMainLooper()).idle();
                // The name as the message shows which mode and direction failed.
                assertTrue(name, new File(folder, name + ".mp4").length() > 0);
            }
        }
        // No run ended in the export's "Failed!" toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Prefixes "ffmpeg -v error", so only errors print to the inherited output, and fails the test
     * on a non-zero exit.
     */
    private static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 3];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        Process p = new ProcessBuilder(command).inheritIO().start();
        assertEquals(0, p.waitFor());
    }
}
