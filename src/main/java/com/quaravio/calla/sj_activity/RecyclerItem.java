/*
 * Pairs an image's file path, used to select and delete it, with its decoded bitmap.
 */
package com.quaravio.calla.sj_activity;

import android.graphics.Bitmap;

class RecyclerItem {

    String filePath;
    Bitmap bitmap;

    public RecyclerItem(String filePath, Bitmap bitmap) {
        this.filePath = filePath;
        this.bitmap = bitmap;
    }

}
