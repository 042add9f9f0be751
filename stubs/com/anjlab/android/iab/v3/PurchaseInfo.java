// Stand-in for the anjlab in-app billing library's PurchaseInfo (com.anjlab.android.iab.v3): the stand-in
// BillingProcessor never completes a purchase, so none is ever made.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    private PurchaseInfo() {
    }
}
