/*
 * Opens the preview activity with a video path and a flag telling whether it was reached from the
 * creations list, then checks playback and where back leads. With the flag set, the video plays at
 * once, each tap on it toggles pause and play, and back only finishes the activity. Without the
 * flag, as after an export, back also starts the creations list.
 */
package com.talrovo.animatedlogotxtphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.talrovo.animatedlogotxtphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Avl_MyPreviewActivityTest {

    private static Avl_MyPreviewActivity open(boolean isFromMain) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Avl_MyPreviewActivity.class);
        intent.putExtra("VideoPath", "/sdcard/Movies/out.mp4");
        intent.putExtra("isFromMain", isFromMain);
        // setup drives the activity to resumed, so playback has already started before the first
        // check.
        return Robolectric.buildActivity(Avl_MyPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void fromMyCreationsPlaysTheVideoTapTogglesAndBackOnlyCloses() {
        Avl_MyPreviewActivity activity = open(true);
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals("/sdcard/Movies/out.mp4", shadowOf(video).getVideoPath());
        // The VideoView's shadow reports playing right after setup, so no looper idling is needed
        // here.
        assertTrue(video.isPlaying());
        video.performClick();
        assertFalse(video.isPlaying());
        video.performClick();
        assertTrue(video.isPlaying());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterAnExportBackOpensMyCreations() {
        Avl_MyPreviewActivity activity = open(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Avl_MyCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
