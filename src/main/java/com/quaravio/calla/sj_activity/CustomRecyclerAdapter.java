/*
 * Binds RecyclerItems into image cells and handles delete-mode selection. The context must be a
 * MainActivity, whose isModedelete flag, listDelete path list and GotoDetail method the adapter
 * reads and calls. On each bind the isGridSwitchOn preference picks the sizing. When it is on,
 * each image is sized to the full screen width. When it is off, cells are half-width with 3:4
 * image frames and alternating column margins. A tap either toggles the item's file path in
 * listDelete, fading the selection overlay, or opens the detail view at that position.
 */
package com.quaravio.calla.sj_activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import java.util.List;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext = null;
    List<RecyclerItem> items = null;
    private static final String PREFERENCE_NAME = "calla_prfs";

    /** Constructor **/
    public CustomRecyclerAdapter (Context context, List<RecyclerItem> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutIdForListItem = R.layout.recycler_item;
        boolean shouldAttachToParentImmediately = false;

        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);

        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerItem item = items.get(position);
        final CustomHolder mHoler = (CustomHolder) holder;
        // The cast throws ClassCastException unless the adapter was built with a MainActivity as
        // its context.
        final MainActivity activity = (MainActivity) mContext;
        // Both fades are created once per bind, last 300 ms and are shared by this cell's click
        // listener.
        final AlphaAnimation appear = new AlphaAnimation(0f, 1f);
        appear.setDuration(300);
        final AlphaAnimation disappear = new AlphaAnimation(1f, 0f);
        disappear.setDuration(300);

        int originalWidth = item.bitmap.getWidth();
        int originalHeight   = item.bitmap.getHeight();

        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = mContext.getResources().getDisplayMetrics().heightPixels;

        // The multiplier stretches the image to the full screen width. imgRatio is width over
        // height, so 0.75 is exactly a 3:4 portrait.
        float multiflier = (float) widthPixels / (float) originalWidth;
        float imgRatio = (float)originalWidth/(float)originalHeight;

        boolean check = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean("isGridSwitchOn", false);
        // For example, a 1000x1500 image on a 1080-pixel screen gives a multiplier of 1.08, so
        // both the image's minimum height and the overlay height become 1620.
        if(check) {
            int scaledHeight = (int) (originalHeight * multiflier);
            mHoler.imgView.setMinimumHeight((int) (originalHeight * multiflier));
            ((ConstraintLayout.LayoutParams)mHoler.selected.getLayoutParams()).height = scaledHeight;
            // In this layout the delete cue is the corner marker; the two-column layout uses the
            // centre one.
            if (activity.isModedelete) mHoler.deleteCorner.setVisibility(View.VISIBLE);
        }
        else {
            // Height 0 with ratio "H, 3:4" lets ConstraintLayout derive the image height from its
            // width.
            ConstraintLayout.LayoutParams imgParams = ((ConstraintLayout.LayoutParams)mHoler.imgView.getLayoutParams());
            imgParams.dimensionRatio = "H, 3:4";
            imgParams.height = 0;

            // The overlay height follows the image's own ratio inside a cell of half the screen
            // width less 20dp. For example, 1080 px at density 3 gives 1080-60=1020, a cell of
            // 510, and for a 3:4 image (0.75) a height of 680+3=683 px.
            int width = widthPixels-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,mContext.getResources().getDisplayMetrics());
            int cellWidth = width/2;
            ConstraintLayout.LayoutParams selParams = ((ConstraintLayout.LayoutParams)mHoler.selected.getLayoutParams());
            selParams.height = (int)(cellWidth/imgRatio)+3;

            // Even positions are the left column and get a right margin only. Odd positions get a
            // left margin only, leaving a 20dp gap between the columns; the other margin is cleared,
            // as a recycled holder may come from the other column.
            if(position%2==0) {
                imgParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                selParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                imgParams.leftMargin = 0;
                selParams.leftMargin = 0;
            }
            else{
                imgParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                selParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                imgParams.rightMargin = 0;
                selParams.rightMargin = 0;
            }
            if(activity.isModedelete) mHoler.deleteCenter.setVisibility(View.VISIBLE);
            mHoler.imgView.setScaleType(ImageView.ScaleType.FIT_START);
            // For images narrower than 3:4, the height computed above would exceed the frame, for
            // example 510/0.5+3=1023 px at ratio 0.5. So the overlay switches to the frame's own
            // 3:4 ratio and the image is centred in it.
            if(imgRatio < 0.75f){
                mHoler.imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                selParams.dimensionRatio = "H, 3:4";
                selParams.height = 0;
            }
        }

        mHoler.imgView.setImageBitmap(item.bitmap);

        // Selection look is rebuilt from listDelete on every bind, since a recycled holder may
        // still show another item's state; the file path is what identifies a selected item.
        if(activity.listDelete.contains(item.filePath)){
            mHoler.selected.setVisibility(View.VISIBLE);
            mHoler.deleteCenter.setColorFilter(Color.WHITE);
            mHoler.deleteCorner.setColorFilter(Color.WHITE);
        }
        else{
            mHoler.selected.setVisibility(View.INVISIBLE);
            mHoler.deleteCenter.setColorFilter(Color.GRAY);
            mHoler.deleteCorner.setColorFilter(Color.GRAY);
        }

        mHoler.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.isModedelete) {
                    if(activity.listDelete.contains(item.filePath)) {
                        activity.listDelete.remove(item.filePath);
                        // Visibility is set before the fade starts, so the overlay settles in the
                        // new state when the 300 ms animation ends.
                        mHoler.selected.setVisibility(View.INVISIBLE);
                        mHoler.selected.startAnimation(disappear);
                        mHoler.deleteCenter.setColorFilter(Color.GRAY);
                        mHoler.deleteCorner.setColorFilter(Color.GRAY);
                    }
                    else{
                        activity.listDelete.add(item.filePath);
                        mHoler.selected.setVisibility(View.VISIBLE);
                        mHoler.selected.startAnimation(appear);
                        mHoler.deleteCenter.setColorFilter(Color.WHITE);
                        mHoler.deleteCorner.setColorFilter(Color.WHITE);
                    }
                } else {
                    // position is the value captured when this cell was bound.
                    activity.GotoDetail(position);
                }
            }
        });




    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
