package com.yahoo.mobile.client.android.ecshopping.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.sql.ECBrandStoreDataManager;

import java.util.List;

/**
 * A verification task to know if a BrandStore is a flagship store
 */

public class IsFlagshipStoreTask {

    /**
     * A null brand store means not flagship. catLevel and catId always echo the inputs, even at
     * deeper levels where the brand id was looked up.
     */
    public static class Result {
        private int catLevel;
        private int catId;
        private ECBrandStore brandStore;

        public Result(int catLevel, int catId) {
            this(catLevel, catId, null);
        }

        public Result(int catLevel, int catId, @Nullable ECBrandStore brandStore) {
            this.catLevel = catLevel;
            this.catId = catId;
            this.brandStore = brandStore;
        }

        @Nullable
        public ECBrandStore getBrandStore() {
            return brandStore;
        }

        public int getCatId() {
            return catId;
        }

        public int getCatLevel() {
            return catLevel;
        }

        public boolean isFlagship() {
            return brandStore != null && brandStore.isFlagship;
        }
    }

    /**
     * verify if the product in current nodeCatId is belong to flagship store.
     *
     * @return the verify result, including if the product is belong to flagship store and the
     *    catId, catLevel of the product
     */
    @NonNull
    @WorkerThread
    public static Result verifyIsFlagshipStore(int productCatLevel, int productCatId) {
        // Levels 0 and 1 are above brand level. No store is looked up, so isFlagship() is false.
        if (productCatLevel < 2) {
            return new Result(productCatLevel, productCatId);
        }

        // At level 2 the category itself is the brand, so its own id is queried.
        if (productCatLevel == 2) {
            return new Result(
                    productCatLevel,
                    productCatId,
                    ECBrandStoreDataManager.getInstance().queryBrandStore(productCatLevel, productCatId)
            );
        }

        // if product cat level is below brand, we get its categoryId at level 2
        int brandId = 0;
        // blockingGet waits for the request, which is why this method is marked @WorkerThread. If
        // the request fails, its error is thrown from here instead of a Result being returned.
        List<Category> categories = ECShoppingClient.getInstance().getCategoryPath(
                productCatId,
                productCatLevel
        ).blockingGet();
        // Takes the first level-2 entry in the path as the brand.
        for (Category category : categories) {
            if (category.level == 2) {
                brandId = category.id;
                break;
            }
        }
        return new Result(
                productCatLevel,
                productCatId,
                ECBrandStoreDataManager.getInstance().queryBrandStore(2, brandId)
        );
    }
}
