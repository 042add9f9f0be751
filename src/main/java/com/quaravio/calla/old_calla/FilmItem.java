/*
 * Data holder for one film row: a preview bitmap, a label and a color, which Holder copies into
 * its views.
 */
package com.quaravio.calla.old_calla;

import android.graphics.Bitmap;

class FilmItem {
    String filmText;
    Bitmap filmImage;
    /**
     * A packed color int, applied by Holder through setBackgroundColor on the label.
     */
    int filmColor;

    public FilmItem(Bitmap mFilmImage, String mFilmText, int mFilmColor){
        this.filmImage = mFilmImage;
        this.filmText = mFilmText;
        this.filmColor = mFilmColor;
    }

    public Bitmap getFilmImage() {
        return filmImage;
    }

    public void setFilmImage(Bitmap filmImage) {
        this.filmImage = filmImage;
    }

    public String getFilmText() {
        return filmText;
    }

    public void setFilmText(String filmText) {
        this.filmText = filmText;
    }

    public int getFilmColor() {
        return filmColor;
    }

    public void setFilmColor(int filmColor) {
        this.filmColor = filmColor;
    }
}
