/*
 * Callback contract through which the adapter passes row taps and swipes, each identified by
 * adapter position.
 */
package com.quaravio.calla.lsi_add;

public interface ItemClick {
    void ItemOnclick(int position);
    void rightSwipe(int position);
    void leftSwipe(int position);
}
