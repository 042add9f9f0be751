/*
 * Holds one list entry's display name, a bitmap and a background color int, which the adapter
 * reads when it binds a row.
 */
package com.quaravio.calla.lsi_add;

import android.graphics.Bitmap;

public class ItemObject {
    String filterName;
    Bitmap filter;
    int bgColor;

    /**
     * The color arrives boxed and is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public ItemObject(String name, Bitmap filter, Integer bgColor){
        this.filterName = name;
        this.filter = filter;
        this.bgColor = bgColor;
    }

    public String getFilterName() {
        return filterName;
    }
    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
    public Bitmap getFilter() {
        return filter;
    }
    public void setFilter(Bitmap filter) {
        this.filter = filter;
    }
    public int getBgColor() {
        return bgColor;
    }
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

}
