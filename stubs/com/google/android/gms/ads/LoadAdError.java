// Stand-in for the Google Mobile Ads SDK's load error (com.google.android.gms.ads.LoadAdError). The stand-in
// service fills every request, so it never reports one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
