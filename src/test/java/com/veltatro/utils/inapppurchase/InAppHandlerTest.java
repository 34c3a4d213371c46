/*
 * Calls InAppHandler's billing callbacks directly and checks what reaches the game through the
 * lists NativeGame records, which are reset before each test. A purchase passes on only with both
 * a product id and details. An error passes on only once setProductId has run, carrying that id.
 */
package com.veltatro.utils.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import game.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InAppHandlerTest {
    private final InAppHandler handler = new InAppHandler();

    @Before
    public void reset() {
        NativeGame.reset();
    }

    @Test
    public void aPurchaseReachesTheGameOnlyWithItsProductAndDetails() {
        TransactionDetails details = new TransactionDetails(
                new PurchaseInfo("{\"productId\":\"some_product\",\"purchaseToken\":\"token\"}", "signature"));

        // A null in either argument drops the purchase, so neither call below records anything.
        handler.onProductPurchased("some_product", null);
        handler.onProductPurchased(null, details);
        assertTrue(NativeGame.purchased.isEmpty());

        handler.onProductPurchased("some_product", details);
        assertEquals(Collections.singletonList("some_product"), NativeGame.purchased);
    }

    @Test
    public void aBillingErrorReachesTheGameOnlyOnceAProductIsSet() {
        // An error before any product id is set never reaches the game.
        handler.onBillingError(101, null);
        assertTrue(NativeGame.errors.isEmpty());

        handler.setProductId("some_product");
        handler.onBillingError(101, null);
        assertEquals(Collections.singletonList("some_product"), NativeGame.errors);
    }
}
