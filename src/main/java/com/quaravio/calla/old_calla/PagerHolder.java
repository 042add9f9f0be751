/*
 * Holds one howtouse_item page and looks up its image view once, so binding only has to set a new
 * bitmap.
 */
package com.quaravio.calla.old_calla;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

class PagerHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public PagerHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
    }
}
