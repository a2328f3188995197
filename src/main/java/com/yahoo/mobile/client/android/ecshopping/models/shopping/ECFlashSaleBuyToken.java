package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * Buy token of a flash sale activity: the checkout page takes it to let the buyer through.
 */
public class ECFlashSaleBuyToken {
    public String token;

    /**
     * Body of the buy token request.
     */
    public static class RequestBody {
        public final String flashSaleActivityId;

        public RequestBody(String flashSaleActivityId) {
            this.flashSaleActivityId = flashSaleActivityId;
        }
    }
}
