// Stand-in for the Google Mobile Ads SDK's initialization status: the stand-in service is always ready.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{ready}";
    }
}
