/*
 * Supplies RecyclerView rows from a list of ItemObject entries, each showing its name on its own
 * background color. Binding outlines in orange the row whose position equals
 * SurfaceCameraActivity.selectedPosition. A tap stores the row's name and positions in static
 * fields before forwarding the position to the ItemClick listener. Outside code can forward swipes
 * and toggle the outline on a holder.
 */
package com.quaravio.calla.lsi_add;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private ArrayList<ItemObject> filter;
    Context mContext;
    ItemClick itemClick;
    ViewHolder vHolder;

    /**
     * Static, so every adapter instance shares it; it holds the most recent tap's position and
     * starts at 0.
     */
    public static int temp = 0;
    String str;
    String language = null;

    public MyAdapter(ArrayList<ItemObject> filter, Context context, ItemClick listener){
        this.filter = filter;
        mContext = context;
        itemClick = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recyclerview,parent,false));
    }

    @Override
    public int getItemCount() {
        return filter.size();
    }

    public ViewHolder getViewHolder(){
        return vHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView filter_name;
        private ImageView filter_img;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            filter_name = itemView.findViewById(R.id.filterName);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder Holder, int position){
        // Overwritten on every bind, so getViewHolder returns whichever holder was bound most
        // recently, not one for a particular position.
        vHolder = Holder;
        Holder.filter_name.setText(filter.get(position).getFilterName());
        // Resets the background on every bind so a recycled view does not keep an outline drawn
        // for an earlier position.
        Holder.filter_name.setBackgroundColor(filter.get(position).getBgColor());


        if (SurfaceCameraActivity.selectedPosition == position) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(filter.get(position).getBgColor());
            drawable.setStroke(5, Color.parseColor("#ff6500"));
            Holder.filter_name.setBackground(drawable);

        }

        Holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MyAdapter itemView : ", Holder.filter_name.getText().toString());
                SurfaceCameraActivity.filterName = Holder.filter_name.getText().toString();

                // Receives the previous tap's position before temp takes this one; tapping 2 then
                // 5 leaves selectedPosition 2 and temp 5.
                SurfaceCameraActivity.selectedPosition = temp;
                Log.d("MyAdapter itemView : ", temp + " // " + position);

                temp = position;
                Log.d("MyAdapter itemView : ", " borderColor " + temp + " // " + position);

                itemClick.ItemOnclick(position);
            }
        });

    }

    /**
     * Builds the same drawable as the selected row in onBindViewHolder: the item's color fill with
     * a 5-pixel orange stroke.
     */
    public void borderColor(ViewHolder holder, int pos){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(filter.get(pos).getBgColor());
        drawable.setStroke(5, Color.parseColor("#ff6500"));
        holder.filter_name.setBackground(drawable);

    }

    /**
     * Replaces any outlined drawable with the plain item color.
     */
    public void temp_borderColor(ViewHolder holder, int pos){
        holder.filter_name.setBackgroundColor(filter.get(pos).getBgColor());
    }


    public void rightSwipe(int position) {
        itemClick.rightSwipe(position);
    }

    public void leftSwipe(int position) {
        itemClick.leftSwipe(position);
    }

}
