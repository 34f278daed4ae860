package com.talrovo.animatedlogotxtphoto.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talrovo.animatedlogotxtphoto.R;
import com.talrovo.animatedlogotxtphoto.utility.Avl_ImageUtils;

/**
 * Home screen: "Create" picks a video from the gallery and opens the templates for it, "My
 * Creations" lists the exported videos.
 */
public class Avl_MainActivity extends AppCompatActivity {
    /**
     * Request code of the gallery video pick.
     */
    public static final int SELECT_VIDEO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avl_activity_main);

        findViewById(R.id.btnCreate).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(intent, SELECT_VIDEO);
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(v ->
                startActivity(new Intent(Avl_MainActivity.this, Avl_MyCreationActivity.class)));
    }

    /**
     * A picked video opens the templates with its file path; a cancelled pick does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = Avl_ImageUtils.getRealPathFromURI(data.getData(), this);
            Intent intent = new Intent(this, Avl_TemplatesActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("categoryName", "MY_TEMP");
            startActivity(intent);
        }
    }

    /**
     * A ripple of the given colour over the drawable; with no mask the ripple is clipped to the
     * drawable's shape.
     */
    public static Drawable getBackgroundDrawable(int color, Drawable drawable) {
        return new RippleDrawable(ColorStateList.valueOf(color), drawable, null);
    }
}
