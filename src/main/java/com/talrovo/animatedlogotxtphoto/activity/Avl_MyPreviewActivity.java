package com.talrovo.animatedlogotxtphoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrovo.animatedlogotxtphoto.R;

/**
 * Plays one saved video. Opened from My Creations (isFromMain true) or after an export (false),
 * which decides where back goes.
 */
public class Avl_MyPreviewActivity extends AppCompatActivity {
    private VideoView videoView;
    private boolean isFromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avl_activity_my_preview);

        String videoPath = getIntent().getStringExtra("VideoPath");
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(videoPath);
        // A tap pauses a playing video and resumes a paused one.
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        videoView.start();
    }

    /**
     * From My Creations back only closes the preview; after an export it opens My Creations.
     */
    @Override
    public void onBackPressed() {
        if (!isFromMain) {
            startActivity(new Intent(Avl_MyPreviewActivity.this, Avl_MyCreationActivity.class));
        }
        finish();
    }
}
