/*
 * A film label and its color int; MainFilmRecyclerAdapter compares the label with the stored
 * "film" preference to mark the selected row.
 */
package com.quaravio.calla.old_calla;

class MainFilmItem {
    String filmText;
    int filmColor;

    public MainFilmItem(String mFilmText, int mFilmColor){
        this.filmText = mFilmText;
        this.filmColor = mFilmColor;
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
