/*
 * Wraps the combo pack item page requests: detail, product list, product descriptions, long
 * description, promises, similar products, related promotions and add-to-cart. Most calls pass the
 * client result straight through as an Observable on the io scheduler, while the promises, similar
 * products and related promotions calls add their own fallbacks or filtering. Similar products run
 * as a two-step chain: the allowed category list is fetched first, and the inherited similar
 * product query is made only when one of its ids and its level match a promotion category. Related
 * promotions send one request per category, one after another.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ProductPromises;
import com.yahoo.mobile.client.android.ecshopping.models.sas.SimilarItemCategories;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.LongDescription;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProductsDescriptions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Have functions to access combo pack related APIs
 */
public class ItemPageComboPackRepository extends ItemPageRepository {

    /**
     * Runs on the io scheduler, like the other three combo pack fetchers below. No error fallback
     * is added, so request failures reach the subscriber.
     */
    public Observable<PromotionDetail> getComboPackDetail(@NonNull String id,
                                                          @Nullable String sessionId) {
        return ECShoppingClient.getInstance()
                .getComboPackDetail(id, true, sessionId)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    public Observable<PromotionProducts> getComboPackProducts(@NonNull String id,
                                                              @Nullable String sessionId) {
        return ECShoppingClient.getInstance()
                .getComboPackProducts(id, true, sessionId)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    public Observable<PromotionProductsDescriptions> getComboPackProductDescriptions(
            @NonNull String id,
            @Nullable String sessionId) {
        return ECShoppingClient.getInstance()
                .getComboPackProductDescriptions(id, sessionId)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    public Observable<LongDescription> getComboPackDescription(@NonNull String id,
                                                               @Nullable String sessionId) {
        return ECShoppingClient.getInstance()
                .getComboPackDescription(id, sessionId)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }

    /**
     * Unwraps the wording list from the response. A failed request emits an empty list instead of
     * an error.
     */
    public Observable<List<ProductPromises.ProductPromise>> getPromises() {
        return ECShoppingClient.getInstance()
                .getProductPromises()
                .toObservable()
                .map(response -> response.shoppingPromiseWordings)
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * Both the allowed-category request and the follow-up similar product query run on the io
     * scheduler. When the allowed list has no ids or nothing matches, an empty MNCPrismResult is
     * emitted.
     */
    public Observable<MNCPrismResult> getSimilarProducts(String pid,
                                                         List<PromotionDetail.Category> categories) {
        return ECShoppingClient.getInstance()
                .getSimilarProductAllowedCategoryList()
                .toObservable()
                .flatMap(itemCategory -> getSimilarProductsIfCategoryMatches(categories, pid,
                        itemCategory))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only trigger similar product API if given promotion categories hint for it
     *
     * @param itemCategory backend response to describe the categories allowed for querying
     *                     similar product
     * @param promotionCategories                 given by promotion API
     *                                                  PromotionDetail#categories
     */
    private ObservableSource getSimilarProductsIfCategoryMatches(List<PromotionDetail.Category> promotionCategories,
                                                                 String pid,
                                                                 SimilarItemCategories.ItemCategory itemCategory) throws Exception {
        final List<Integer> catIds = itemCategory.catIds;
        if (ArrayUtils.isEmpty(catIds)) {
            return Observable.just(new MNCPrismResult());
        } else {
            // All allowed ids share this one level, so a promotion category matches only if both
            // its level and its id agree.
            final ECConstants.CategoryLevel level = ECConstants.CategoryLevel.valueOf(itemCategory.catLevel);

            // The first match stops the search and queries with pid prefixed by c, so pid 12345
            // becomes c12345. The query goes through the inherited call, which asks for 20 results
            // from offset 0.
            for (int categoryId : catIds) {
                for (PromotionDetail.Category category : promotionCategories) {
                    if (category.level == level && category.id == categoryId) {
                        // 查詢相似商品時, 需在pid前加c
                        return getSimilarProducts("c" + pid).toObservable();
                    }
                }
            }

            // origin resource data had better not being null
            return Observable.just(new MNCPrismResult());
        }
    }

    /**
     * Returns up to 10 distinct non-combo-pack promotions of the given categories,
     * queried in descending order of category level
     *
     * @param promotionCategories given by promotion API
     *            PromotionDetail#categories
     */
    public Observable<List<CategoryPromotions.CategoryPromotion>> getRelevantPromotionList(@Nullable List<PromotionDetail.Category> promotionCategories) {
        // With no categories the stream completes without emitting anything, not even an empty
        // list.
        if (ArrayUtils.isEmpty(promotionCategories)) {
            return Observable.empty();
        }

        // Sorting a copy leaves the caller's list unchanged. The comparator orders by level
        // ordinal from high to low, so ordinals 0, 2, 1 become 2, 1, 0.
        final List<PromotionDetail.Category> categories = new ArrayList<>(promotionCategories);
        Collections.sort(categories,
                (first, second) -> second.level.ordinal() - first.level.ordinal());

        // concatMapSingle waits for each category request before starting the next, so promotions
        // arrive in the sorted category order and take(10) keeps the earliest ten distinct ids. A
        // failed request becomes an empty CategoryPromotions, so one category's failure does not
        // end the chain.
        return Observable.fromIterable(categories)
                .concatMapSingle(category -> {
                    return ECShoppingAPIClient.getInstance()
                                .getMAPIService()
                                .getPromotionsByCategory((int) category.id, category.level.ordinal())
                                .onErrorReturnItem(new CategoryPromotions());
                })
                .flatMap(promotions -> {
                    // A response without a result or a promotion list contributes nothing.
                    if (promotions.result != null && promotions.result.promotions != null) {
                        return Observable.fromIterable(promotions.result.promotions);
                    }

                    return Observable.empty();
                })
                .filter(promo -> promo.getRule() != null
                        && promo.getRule().type != PromotionRuleType.COMBO_PACK)
                .distinct(CategoryPromotions.CategoryPromotion::getId)
                .take(10)
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Passes type and request through unchanged on the io scheduler. Failures are not caught here.
     */
    public Observable<AddToCartResult> addToCart(int type, @NonNull AddToCartRequest cart) {
        return ECShoppingClient.getInstance()
                .addToCart(type, cart)
                .subscribeOn(Schedulers.io())
                .toObservable();
    }
}
