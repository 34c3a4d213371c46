/*
 * Receives billing callbacks from the BillingProcessor and passes results to native code. A
 * completed purchase reports its own product id, while a billing error reports the id last stored
 * through setProductId. Restore and initialization callbacks do nothing.
 */
package com.veltatro.utils.inapppurchase;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InAppHandler implements BillingProcessor.IBillingHandler {

    /**
     * Holds the id from the most recent purchase request; it stays null until the first one, so
     * errors before then are not reported.
     */
    private String mProductId;

    @Override
    public void onProductPurchased(final String pProductId, TransactionDetails pTransactionDetails) {
        // Purchases missing an id or transaction details are dropped silently.
        if(pProductId != null && pTransactionDetails != null) {
            nativeResultPurchase(pProductId);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        if(mProductId != null) {
            nativeResultError(mProductId);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    public void setProductId(String pProductId) {
        mProductId = pProductId;
    }



    private static native void nativeResultPurchase(String productId);

    private static native void nativeResultError(String productId);
}
