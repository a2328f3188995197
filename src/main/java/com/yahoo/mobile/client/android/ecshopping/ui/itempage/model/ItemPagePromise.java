/*
 * Builds one promise entry for display from either a store pledge or a product promise, copying
 * three source fields into key, title and description. Neither factory sets targetFragment, so it
 * stays null until a caller assigns it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;

public class ItemPagePromise {
    public String description;
    public String key;
    public ECFragment targetFragment;
    public String title;

    /**
     * The pledge code becomes the key and its display content the title.
     */
    public static ItemPagePromise from(@NonNull ESStore.Pledge pledge) {
        ItemPagePromise promise = new ItemPagePromise();
        promise.key = pledge.pledge;
        promise.title = pledge.displayContent;
        promise.description = pledge.displayDescription;
        return promise;
    }

    /**
     * The promise tag becomes the key.
     */
    public static ItemPagePromise from(@NonNull ProductPromises.ProductPromise promise) {
        ItemPagePromise itemPagePromise = new ItemPagePromise();
        itemPagePromise.key = promise.tag;
        itemPagePromise.title = promise.title;
        itemPagePromise.description = promise.promiseDescription;
        return itemPagePromise;
    }
}
