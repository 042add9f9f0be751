/*
 * Holds one viewpager_item page and finds its image view once, for CustomPagerAdapter to fill on
 * each bind.
 */
package com.quaravio.calla.sj_activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

class PagerHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    public PagerHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
    }
}
