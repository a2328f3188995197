/*
 * Fetches normal-mode item page data: the product bundle by pid, and an in-app message chosen by
 * the product's taxonomy path. The message request is built from an already loaded Product, so it
 * needs the result of getProduct first.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductMsgData;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Taxonomies;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Have functions to access item page requisites
 *
 * Including:
 * 1. Normal mode data such as product detail, description etc.
 */
public class ItemPageShoppingNormalRepository extends ItemPageShoppingRepository {

    /**
     * Returns product detail, variants, image URL etc. by pid
     */
    public Observable<Product> getProduct(@NonNull String pid) {
        return ECShoppingClient.getInstance()
                .getProductBundles(pid, "productTags", "taxonomies", "marketingContents", "arInfo")
                .toObservable();
    }

    public Observable<ProductMsgData> getInAppCommunication(@NonNull Product product) {
        final Taxonomies taxonomies = product.taxonomies;
        if (taxonomies == null || taxonomies.taxonomies == null) {
            return Observable.empty();
        }
        // At least two taxonomies are needed because index 1 of the reversed list is always sent.
        // With fewer, or none, the stream completes empty.
        if (taxonomies.taxonomies.size() < 2) {
            return Observable.empty();
        }

        // taxonomies in reverse order
        final List<TaxonomyCategory> categories = new ArrayList<>();
        // Reversed so the last taxonomy comes first. For taxonomies A, B, C the list becomes C, B,
        // A, which sends B, then A, then null, and C at index 0 is never sent.
        for (int i = product.taxonomies.taxonomies.size() - 1; i >= 0; i--) {
            categories.add(product.taxonomies.taxonomies.get(i));
        }

        return ECShoppingClient.getInstance()
                .getProductMsg(
                        product.id,
                        categories.get(1).id,
                        categories.size() >= 3 ? categories.get(2).id : null,
                        categories.size() >= 4 ? categories.get(3).id : null)
                .toObservable();
    }
}
