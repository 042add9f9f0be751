// Replacement for the EasyLUT library's entry point (hu.don.easylut.EasyLUT), which is not served: builds LUT
// filters that read their LUT bitmap from resources.
package hu.don.easylut;

import hu.don.easylut.filter.LutFilterFromResource;

public final class EasyLUT {
    private EasyLUT() {
    }

    public static LutFilterFromResource.Builder fromResourceId() {
        return new LutFilterFromResource.Builder();
    }
}
