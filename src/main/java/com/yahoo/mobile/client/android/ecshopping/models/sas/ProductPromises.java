/*
 * Holds shopping and store promise wordings, each with a tag, a title and a description; Gson
 * builds it through ProductPromisesConverter instead of plain field reflection.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ProductPromisesConverter;

import java.util.List;

@JsonAdapter(ProductPromisesConverter.class)
public class ProductPromises {
    public static class ProductPromise {
        public String tag;
        public String title;
        public String promiseDescription;
    }

    public List<ProductPromise> shoppingPromiseWordings;
    public List<ProductPromise> storePromiseWordings;
}
