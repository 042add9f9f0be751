package com.quaravio.calla.old_calla;

import hu.don.easylut.filter.Filter;

/**
 * One LUT filter of a film, under the name makeFilterList gives it ("1", "2", ...).
 */
class FilterSelection {
    public final String name;
    public final Filter filter;

    public FilterSelection(String name, Filter filter) {
        this.name = name;
        this.filter = filter;
    }
}
