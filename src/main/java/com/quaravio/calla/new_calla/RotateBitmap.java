/*
 * Decodes a JPEG file and, when its EXIF orientation tag is 90, 180 or 270, returns a copy turned
 * clockwise by that much; otherwise it returns the decoded bitmap as it is.
 */
package com.quaravio.calla.new_calla;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes a JPEG file and turns it upright by its EXIF orientation.
 */
public class RotateBitmap {

    public Bitmap GetRotatedBitmap(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());

        // degrees stays 0 when the tag is missing (the default reads as NORMAL), for flip or
        // transpose values, and when the EXIF header cannot be read; an IOException is only
        // logged.
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // No copy is made here; the caller gets the decoded bitmap itself.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filtering on, a 4000x3000 shot tagged 90 comes back 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
