// Replacement for the EasyLUT library's filter (hu.don.easylut.filter.Filter).
package hu.don.easylut.filter;

import android.graphics.Bitmap;

public interface Filter {
    /** Returns a new, mutable bitmap; the source is left as it is. */
    Bitmap apply(Bitmap src);
}
