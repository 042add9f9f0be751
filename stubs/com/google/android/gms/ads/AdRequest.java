// Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads.AdRequest): carries nothing;
// no device is a test device.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    private AdRequest() {
    }

    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
