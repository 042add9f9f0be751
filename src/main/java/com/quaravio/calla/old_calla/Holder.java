/*
 * View holder for a film row. The constructor looks up the image, label and layout views once, and
 * setFilmItem copies a FilmItem into them.
 */
package com.quaravio.calla.old_calla;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;

class  Holder extends RecyclerView.ViewHolder {
    public ImageView filmImage;
    public TextView filmText;
    /**
     * A copy of the bound item's color, which FilmRecycleAdapter's tap animation reads after
     * binding.
     */
    public int filmColor;
    public ConstraintLayout filmLayout;

    public Holder(View itemView){
        super(itemView);
        filmImage = itemView.findViewById(R.id.filmImage);
        filmText = itemView.findViewById(R.id.filmText);
        filmLayout = itemView.findViewById(R.id.filmLayout);
    }

    public void setFilmItem(FilmItem filmItem){
        filmText.setText(filmItem.filmText);
        filmText.setBackgroundColor(filmItem.filmColor);
        filmImage.setImageBitmap(filmItem.filmImage); // show the bitmap in the imageView
        filmColor = filmItem.getFilmColor();
    }

}
