/*
 * Static entry points that tie one BillingProcessor to the given activity and an InAppHandler.
 * init must run first: until then purchase does nothing and onActivityResult returns false.
 * onActivityResult and onDestroy pass activity events on to the processor.
 */
package com.veltatro.utils.inapppurchase;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;

public class InAppUtility {

    private static Activity mActivity;
    private static InAppHandler mInAppHandler;
    private static BillingProcessor billingProcessor;

    /**
     * Calling this again replaces the handler and processor without releasing the previous
     * processor.
     */
    public static void init(Activity pActivity, String pLicense) {
        mActivity = pActivity;
        mInAppHandler = new InAppHandler();
        billingProcessor = new BillingProcessor(mActivity, pLicense, mInAppHandler);
    }

    public static void purchase(final String pProductId) {
        if(billingProcessor != null) {
            // Stored before starting the flow so an error raised during this purchase reports this
            // id.
            mInAppHandler.setProductId(pProductId);
            billingProcessor.purchase(mActivity, pProductId);
        }
    }

    public static void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when the processor handled the result itself.
        return billingProcessor == null ? false : billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

}
