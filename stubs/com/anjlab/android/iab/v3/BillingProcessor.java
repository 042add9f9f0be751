// Stand-in for the anjlab in-app billing library's BillingProcessor (com.anjlab.android.iab.v3): no store, no key
// check. It answers unpaid: initialisation succeeds, nothing is owned, every purchase ends in onBillingError.
// Answers come on the main looper, as the store service answers asynchronously.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {
    /** Play Billing's response code for "billing is not available on this device". */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler eventHandler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.eventHandler = handler;
    }

    public void initialize() {
        mainHandler.post(eventHandler::onBillingInitialized);
    }

    /** Nothing is owned, so the (empty) owned list always loads. */
    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        mainHandler.post(listener::onPurchasesSuccess);
    }

    public void purchase(Activity activity, String productId) {
        mainHandler.post(() -> eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null));
    }

    /** There is no store connection to let go of. */
    public void release() {
    }
}
