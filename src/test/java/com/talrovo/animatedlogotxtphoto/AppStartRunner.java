package com.talrovo.animatedlogotxtphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talrovo.animatedlogotxtphoto.activity.Avl_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: launches the launcher activity in Robolectric on a phone-sized screen, lets it
 * settle and saves its screen as target/screen-home.png. Left out of the test run by its name;
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRunner {

    @Test
    public void start() throws Exception {
        Avl_MainActivity activity = Robolectric.buildActivity(Avl_MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screen-home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen saved to " + out.getAbsolutePath());
    }
}
