/*
 * View holder for a main film row; it fills the label from a MainFilmItem and keeps its color, and
 * the adapter shows or hides the stroke view.
 */
package com.quaravio.calla.old_calla;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

class  MainFilmHolder extends RecyclerView.ViewHolder {
    public TextView filmText;
    public View stroke;
    public int filmColor;


    public MainFilmHolder(View itemView){
        super(itemView);
        filmText = itemView.findViewById(R.id.filterName);
        stroke = itemView.findViewById(R.id.stroke);
    }

    public void setFilmItem(MainFilmItem filmItem){
        filmText.setText(filmItem.filmText);
        filmText.setBackgroundColor(filmItem.filmColor);
        filmColor = filmItem.getFilmColor();
    }

}
