/*
 * Packages a product for a product collection call, together with an optional spec chooser result
 * and the isAdd and withNotify flags. Instances are created only through the nested Builder,
 * because the constructor is private. The Builder mutates a single instance, and build returns
 * that same object each time it is called. getDefaultShippingId gives the spec result's shipping
 * id precedence over the product default.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;

public class ItemPageAddToProductCollectionRequest {
    private ItemPageAddToProductCollectionRequest(ItemPageProduct product) {
        this.product = product;
    }

    public ItemPageProduct product;
    public SpecChooserResult specChooserResult;
    /**
     * Both flags stay false unless the Builder sets them.
     */
    public boolean isAdd = false;
    public boolean withNotify = false;

    // The chosen spec's shipping id takes precedence over the product default
    public int getDefaultShippingId() {
        if (specChooserResult != null) {
            return specChooserResult.createShippingId();
        }
        return product.defaultShippingId;
    }

    public static class Builder {
        /**
         * Created once in the Builder constructor; each setter writes into it and returns the
         * Builder for chaining.
         */
        ItemPageAddToProductCollectionRequest request;

        public Builder(ItemPageProduct product) {
            request = new ItemPageAddToProductCollectionRequest(product);
        }

        public ItemPageAddToProductCollectionRequest build() {
            return request;
        }

        public Builder specChooserResult(
                SpecChooserResult value
        ) {
            request.specChooserResult = value;
            return this;
        }

        public Builder isAdd(boolean value) {
            request.isAdd = value;
            return this;
        }

        public Builder withNotify(boolean value) {
            request.withNotify = value;
            return this;
        }
    }
}
