package com.quaravio.calla;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test photos: real JPEGs with a colour gradient, written where the app looks for them. */
public final class Photos {
    private Photos() {
    }

    /** DCIM/CALLA, where every screen of the app saves and reads its photos. */
    public static File callaDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/CALLA");
        dir.mkdirs();
        return dir;
    }

    public static Bitmap gradient(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, Color.rgb(255 * x / width, 255 * y / height, 128));
            }
        }
        return bitmap;
    }

    public static File jpeg(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            gradient(width, height).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
