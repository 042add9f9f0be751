/*
 * Runs as one Robolectric test: it fills DCIM/CALLA, builds the chosen activity through its full
 * create-start-resume setup, and lets the main looper run its queued work. It then draws the
 * window's decor view into a bitmap and saves that bitmap as a PNG. The only check is that the PNG
 * is not empty.
 */
package com.quaravio.calla;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The app's start command (README): launches the launcher activity, or the one named by
 * -Dcalla.activity (extras from -Dcalla.extras=key=value,...; whole numbers go as int), after
 * copying the files of -Dcalla.photos=a.jpg,b.jpg into DCIM/CALLA, and writes a PNG of its window
 * to -Dcalla.screenshot (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsAndWritesScreenshot() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/CALLA");
        dir.mkdirs();
        // An unset property splits to one empty string, which is skipped. Files.copy without
        // REPLACE_EXISTING fails if a photo of the same name is already there.
        for (String path : System.getProperty("calla.photos", "").split(",")) {
            if (!path.isEmpty()) Files.copy(new File(path).toPath(), new File(dir, new File(path).getName()).toPath());
        }
        String name = System.getProperty("calla.activity", "com.quaravio.calla.sj_activity.MainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        for (String pair : System.getProperty("calla.extras", "").split(",")) {
            if (pair.isEmpty()) continue;
            // The limit of 2 keeps any further '=' in the value: a=b=c gives key a and value b=c.
            String[] kv = pair.split("=", 2);
            // Only whole numbers such as 7 or -12 become int extras; 3.5 or 12x stay strings.
            if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        // Runs the work the activity posted while starting, so it shows in the screenshot.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi, which is 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path is resolved against the working directory before its parent directories
        // are made.
        File out = new File(System.getProperty("calla.screenshot", "target/screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertTrue(out.length() > 0);
    }
}
