/*
 * Feeds a list of bitmaps to a RecyclerView, one howtouse_item page per bitmap, each shown in its
 * PagerHolder's image view. The list is held by reference, so the page count is the list's size at
 * the moment RecyclerView asks for it.
 */
package com.quaravio.calla.old_calla;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import java.util.List;

class PagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Bitmap> bitmapList;

    // Constructor
    public PagerAdapter(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutIdForListItem = R.layout.howtouse_item;
        boolean shouldAttachToParentImmediately = false;

        // attachToRoot is false because RecyclerView adds the view to the parent itself; the
        // parent is still passed so the item's layout params are resolved against it.
        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);

        return new PagerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PagerHolder mHoler = (PagerHolder) holder;
        mHoler.imageView.setImageBitmap(bitmapList.get(position));
    }
    @Override
    public int getItemCount() {
        return bitmapList.size();
    }
}
