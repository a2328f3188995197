/*
 * Product browsing history, kept newest first in the inherited product list, with a set of ids for
 * fast lookup. Inserting a new id puts it at index 0 and drops the oldest entry beyond 20.
 * Inserting a known id moves it to the front without changing total. The copy constructor keeps
 * only products with status 1 or 2, moves the rest to the offline list, and then rebuilds the id
 * set so offline ids are not in it.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * User browsed products history
 */
public class ECBrowsedProducts extends ECProducts implements DataCollectionEditor<ECProduct> {

    /**
     * Kept in step with the product list by insertDataItem, removeDataItem and buildProductIdMap,
     * so hasProduct can answer without scanning the list.
     */
    private HashSet<String> mProductIds = new HashSet<>();
    private ArrayList<ECProduct> mOfflineProducts = new ArrayList<>();

    public ECBrowsedProducts() {
        this.product = new ArrayList<>();
        this.total = 0;
    }

    private void buildProductIdMap() {
        mProductIds.clear();
        if(this.product != null) {
            for(ECProduct p : this.product) {
                mProductIds.add(p.getProductId());
            }
        }
    }

    @Override
    public boolean insertDataItem(ECProduct product) {
        if(mProductIds.add(product.getProductId())){
            this.product.add(0, product);
            total++;
            // keep at most 20 entries
            if(this.product.size() > 20) {
                product = this.product.remove(this.product.size() - 1);
                total--;
                mProductIds.remove(product.getProductId());
            }
            return true;
        } else {
            // Known id: the old entry is dropped and the new object is placed at index 0, so size
            // and total stay the same.
            int index = getProductIndex(product.getProductId());
            if(index >= 0) {
                this.product.remove(index);
            }
            this.product.add(0, product);
            return true;
        }
    }

    private int getProductIndex(String productId) {
        if(this.product != null && productId != null) {
            int i = 0;
            for(ECProduct p : this.product) {
                if(productId.equalsIgnoreCase(p.getProductId())) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    @Override
    public ECProduct removeDataItem(ECProduct product) {
        int index = getProductIndex(product.getProductId());
        ECProduct removed;
        if(index >= 0) {
            removed = this.product.remove(index);
            if(removed != null) {
                total--;
                mProductIds.remove(product.getProductId());
            }
        } else {
            removed = null;
        }
        return removed;
    }

    public boolean hasProduct(String productId) {
        return mProductIds.contains(productId);
    }

    public List<ECProduct> getOfflineProducts() {
        return mOfflineProducts;
    }

    /**
     * The list object is taken from the argument rather than copied, so filtering also removes
     * entries from the given ECProducts. Example: 5 products, 2 of them with status 3, leaves
     * total 3 and 2 offline products.
     */
    public ECBrowsedProducts(ECProducts products) {
        this.product = products.product;
        this.total = this.product.size();
        Iterator<ECProduct> iterator = this.product.iterator();
        while(iterator.hasNext()) {
            ECProduct p = iterator.next();
            int status = p.getProductStatusType();
            if(status != 1 && status != 2) {
                iterator.remove();
                total--;
                mOfflineProducts.add(p);
            }
        }
        buildProductIdMap();
    }

}
