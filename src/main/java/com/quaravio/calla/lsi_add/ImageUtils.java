package com.quaravio.calla.lsi_add;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    /**
     * Rotates the bitmap clockwise by rotation degrees; a front-camera shot is also mirrored left
     * to right, so it looks like the preview. With recycle, the source is recycled when a new
     * bitmap was made, and only the returned bitmap may be used. A shot that did not decode (null)
     * is handed back as it is, for the caller's error report.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation, boolean front, boolean recycle) {
        if (source == null || (rotation == 0 && !front)) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (front) {
            matrix.postScale(-1, 1);
        }
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }
}
