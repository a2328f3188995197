/*
 * Checks that BuyFreeOneTrialCart merges repeated specs when it builds an add-to-cart request.
 * Product 123 is added twice with the same main variant (option 45, nesting sub-option 67) and
 * product 9 once without a variant, so the request must hold two lines.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPromotionProducts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BuyFreeOneTrialCartTest {

    @Test
    public void aSpecAddedTwiceBecomesOneCartLineWithItsSubOptionNested() {
        ECPromotionProducts.Variant sub = new ECPromotionProducts.Variant();
        sub.optionId = 67;
        ECPromotionProducts.Variant main = new ECPromotionProducts.Variant();
        main.optionId = 45;
        main.subOptions = Collections.singletonList(sub);
        BuyFreeOneTrialCart cart = new BuyFreeOneTrialCart();
        cart.addSpec(123, null, main);
        cart.addSpec(123, null, main);
        cart.addSpec(9, null);

        ECAddToCartResult.AddToCartRequest request = cart.createAddToCartRequest();

        assertEquals(2, request.itemLines.size());
        // No line order is assumed. The line for 9 must have quantity 1 and no variants; the other
        // must be 123 with quantity 2 and option 67 nested under option 45.
        for (ItemLineRequest line : request.itemLines) {
            if (line.productBundleId == 9) {
                assertEquals(1, line.quantity);
                assertNull(line.variants);
            } else {
                assertEquals(123, line.productBundleId);
                assertEquals(2, line.quantity);
                assertEquals(45, line.variants.get(0).id);
                assertEquals(67, line.variants.get(0).variants.get(0).id);
            }
        }
    }
}
