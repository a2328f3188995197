/*
 * Pairs a product id with the source object it came from, giving one type across four product
 * models. Each from overload reads the id from that model's own field. getRawData returns the
 * original object, which callers must cast back to its concrete type.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.models.sas.WishListProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

public class ProductWrapper {
    private String id;
    private Object rawData;

    /**
     * Private, so instances come only from the from overloads.
     */
    private ProductWrapper(String id, Object rawData) {
        this.id = id;
        this.rawData = rawData;
    }

    public static ProductWrapper from(MNCProduct product) {
        return new ProductWrapper(product.getId(), product);
    }

    public String getId() {
        return id;
    }

    public Object getRawData() {
        return rawData;
    }

    public static ProductWrapper from(Product product) {
        return new ProductWrapper(product.id, product);
    }

    public static ProductWrapper from(ESProductDetails esProductDetails) {
        return new ProductWrapper(esProductDetails.productId, esProductDetails);
    }

    public static ProductWrapper from(WishListProduct product) {
        return new ProductWrapper(product.id, product);
    }
}
