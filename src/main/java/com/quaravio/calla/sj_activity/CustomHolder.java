/*
 * Caches the views of one recycler_item cell so the grid adapter can restyle it on every bind: the
 * image, the centre and corner delete markers, the selection overlay and the clickable root
 * layout.
 */
package com.quaravio.calla.sj_activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

class CustomHolder extends RecyclerView.ViewHolder {
    ImageView imgView;
    ImageView deleteCenter;
    ImageView deleteCorner;
    View selected;
    ConstraintLayout parentLayout;

    public CustomHolder(View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.parentLayout);
        imgView = itemView.findViewById(R.id.imgView);
        deleteCenter = itemView.findViewById(R.id.deleteCenter);
        deleteCorner = itemView.findViewById(R.id.deleteCorner);
        selected = itemView.findViewById(R.id.selected);
    }
}
