/*
 * Shows each RecyclerItem's bitmap as a full-screen ViewPager2 page. On every bind it scales the
 * bitmap against the screen size and picks a scale type. Portrait images are fitted to the screen
 * width and centred, while square and landscape images are fitted to the screen height and aligned
 * to the start. A new scaled bitmap is made on each bind.
 */
package com.quaravio.calla.sj_activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import java.util.List;

class CustomPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext = null;
    List<RecyclerItem> items = null;

    /** Constructor **/
    public CustomPagerAdapter (Context context, List<RecyclerItem> items) {
        this.mContext = context;
        this.items = items;

        for(RecyclerItem i : items) Log.d("ADAPTER", i.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutIdForListItem = R.layout.viewpager_item;
        boolean shouldAttachToParentImmediately = false;

        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);
        return new PagerHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position) {

        PagerHolder mHoler = (PagerHolder) holder;
        Bitmap bf_bitmap = items.get(position).bitmap;

        int originalWidth = bf_bitmap.getWidth();
        int originalHeight = bf_bitmap.getHeight();

        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;

        // Only strictly taller-than-wide images take this branch; a square image goes to the
        // height branch. For example, 1000x2000 on a 1080-pixel-wide screen gives a multiplier of
        // 1.08 and a result of 1080x2160.
        if(originalWidth<originalHeight){
            float multiflier = (float) widthPixels / originalWidth;

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bf_bitmap, (int)(originalWidth*multiflier),(int)(originalHeight*multiflier), true);

            mHoler.imageView.setImageBitmap(resizedBitmap);
            // A holder recycled from a landscape page is centred again, as the layout has it.
            mHoler.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else {
            // For example, 2000x1000 on a 2340-pixel-tall screen scales by 2.34 to 4680x2340,
            // wider than the screen. FIT_START then shrinks it to fit the view and aligns it to
            // the top-left.
            float multiflier = (float) heightPixels / originalHeight;
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bf_bitmap, (int)(originalWidth*multiflier),(int)(originalHeight*multiflier), true);
            mHoler.imageView.setImageBitmap(resizedBitmap);
            mHoler.imageView.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
