/*
 * Wraps backend calls for the discovery-stream modules into RxJava Singles, fetched from either
 * the shared ECShoppingClient or the Prism and GraphQL services of ECShoppingAPIClient. Most
 * methods log failures under an event name with SplunkTracker.logRxError, and many also log a
 * successful payload that fails its availability or emptiness check with logWrongData under the
 * same name. Some then replace errors with a NOT_FOUND constant so subscribers always receive an
 * item, while others let errors reach the subscriber. The repository keeps no state of its own;
 * only getTodayDeals writes anywhere, saving good results to a preference cache.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.gson.GraphQLBodyBuilder;
import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DsCategoryTab;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayDeals;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TodayFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.TopicChannels;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPopularItems;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;

import io.reactivex.Single;

import java.util.List;

public class DiscoveryStreamRemoteRepository {
  /**
   * Both the fallback and the exclusive upper bound for attrL1Limit in getPopularItems: only 1 to
   * 3 pass through, so 0, 4 or 9 all become 4.
   */
  private static final int POPULAR_ITEM_ATTR_L1_LIMIT_DEFAULT = 4;
  /**
   * Same role for imageLimit: 1 to 19 pass through, so 0, -5 or 25 all become 20.
   */
  private static final int POPULAR_ITEM_ATTR_LIMIT_DEFAULT = 20;

  /**
   * An unavailable payload is logged but still emitted. On failure the error is logged first and
   * only then swapped for BestSellers.NOT_FOUND; with the order reversed, doOnError would never
   * see the error. The Single therefore never errors.
   */
  public Single<BestSellers> getBestSellers(int categoryId) {
    return ECShoppingClient.getInstance()
        .getBestSellers(categoryId, true)
        .doOnSuccess(bestSellers -> {
          if (!bestSellers.isAvailable()) {
            SplunkTracker.getInstance().logWrongData("bestSellers", bestSellers.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("bestSellers", e)) // log error
        .onErrorReturnItem(BestSellers.NOT_FOUND); // default empty value
  }

  /**
   * Unlike getBestSellers, failures are neither logged nor surfaced: any error silently becomes
   * BestSellers.NOT_FOUND.
   */
  public Single<BestSellers> getCategoryHotSale(String categoryid) {
    return ECShoppingClient.getInstance().
            getCategoryHotSale(categoryid)
            .onErrorReturnItem(BestSellers.NOT_FOUND);
  }

  /**
   * An empty ad payload is only logged and then emitted as usual; errors are logged but still
   * reach the subscriber, since there is no fallback.
   */
  public Single<CreditCardADs> getCreditCardAds() {
    return ECShoppingClient.getInstance()
        .getCreditCardAds()
        .doOnSuccess(creditCardADs -> {
          if (!creditCardADs.hasCreditCardAds()) {
            SplunkTracker.getInstance().logWrongData("creditCardADs", creditCardADs.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("creditCardADs", e));
  }

  /**
   * categoryId may be null, and it is appended to the event name, so a null id yields a tag ending
   * in "null". After logging, errors become DsCategoryTab.NOT_FOUND.
   */
  public Single<DsCategoryTab> getDsCategoryTab(@Nullable String categoryId) {
    return ECShoppingClient.getInstance()
        .getDsCategoryTab(categoryId)
        .doOnSuccess(tabData -> {
          if (!tabData.isAvailable()) {
            SplunkTracker.getInstance().logWrongData("dsCategoryTab_" + categoryId, tabData.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("dsCategoryTab_" + categoryId, e)) // log error
        .onErrorReturnItem(DsCategoryTab.NOT_FOUND); // default empty value
  }

  public Single<List<DailyDealProduct>> getNewlyMIPItems() {
    return ECShoppingClient.getInstance()
        .getNewlyMIPItems()
        .doOnSuccess(newlyMip -> {
          // An empty list is only logged and still passed downstream; errors are logged and
          // propagated.
          if (ArrayUtils.isEmpty(newlyMip)) {
            SplunkTracker.getInstance().logWrongData("newlyMIP", newlyMip.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("newlyMIP", e));
  }

  /**
   * A limit is kept only when it is strictly between 0 and its default: imageLimit 10 stays 10
   * while 20 or 0 becomes 20, and attrL1Limit 3 stays 3 while 4 or 7 becomes 4. Errors become
   * ECPopularItems.NOT_FOUND after logging.
   */
  public Single<ECPopularItems> getPopularItems(int imageLimit, int attrL1Limit) {
    // out-of-range values fall back to the defaults
    imageLimit = (imageLimit > 0 && imageLimit < POPULAR_ITEM_ATTR_LIMIT_DEFAULT) ? imageLimit : POPULAR_ITEM_ATTR_LIMIT_DEFAULT;
    attrL1Limit = (attrL1Limit > 0 && attrL1Limit < POPULAR_ITEM_ATTR_L1_LIMIT_DEFAULT) ? attrL1Limit : POPULAR_ITEM_ATTR_L1_LIMIT_DEFAULT;
    return ECShoppingAPIClient.getInstance()
        .getPrismService()
        .getPopularItems(imageLimit, attrL1Limit)
        .doOnError(e -> SplunkTracker.getInstance().logRxError("popularItems", e)) // log error
        .onErrorReturnItem(ECPopularItems.NOT_FOUND); // default empty value

  }

  /**
   * Empty results are logged but emitted; errors are logged and propagated.
   */
  public Single<List<FlagshipStore>> getRecommendedFlagshipStores(int categoryId) {
    return ECShoppingClient.getInstance()
        .getRecommendedFlagshipStores(categoryId)
        .doOnSuccess(recommendFlagshipStore -> {
          if (ArrayUtils.isEmpty(recommendFlagshipStore)) {
            SplunkTracker.getInstance().logWrongData("recommendFlagshipStore", recommendFlagshipStore.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("recommendFlagshipStore", e));
  }

  public Single<TodayDeals> getTodayDeals() {
    // Asks for mobile-only deals by putting isMobileOnly set to 1 in the GraphQL body.
    GraphQLBodyBuilder bodyBuilder = new GraphQLBodyBuilder().add("isMobileOnly", 1);
    return ECShoppingAPIClient.getInstance()
        .getGraphQLService()
        .getTodayDeals(bodyBuilder.build())
        .doOnSuccess(todayDeals -> {
          // Only an available result is cached, in its toString form, so an unavailable response
          // never overwrites the stored cache. Errors are logged and propagated.
          if (todayDeals.isAvailable()) {
            PreferenceUtils.setDailyDealsCache(todayDeals.toString());
          } else {
            SplunkTracker.getInstance().logWrongData("todayDeals", todayDeals.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("todayDeals", e));
  }

  /**
   * Empty results are logged but emitted; errors are logged and propagated.
   */
  public Single<List<TodayFlagshipStore>> getTodayFlagshipStores() {
    return ECShoppingClient.getInstance()
        .getTodayFlagshipStores()
        .doOnSuccess(todayFlagshipStore -> {
          if (ArrayUtils.isEmpty(todayFlagshipStore)) {
            SplunkTracker.getInstance().logWrongData("todayFlagshipStore", todayFlagshipStore.toString());
          }
        })
        .doOnError(e -> SplunkTracker.getInstance().logRxError("todayFlagshipStore", e));
  }

  public Single<TopicChannels> getTopicChannelItems() {
    // Asks for draft channels only when isDebugOrDogfood returns true. Errors silently become
    // TopicChannels.NOT_FOUND.
    GraphQLBodyBuilder bodyBuilder = new GraphQLBodyBuilder().includeDraft(ECShoppingApplication.isDebugOrDogfood());
    return ECShoppingAPIClient.getInstance().getGraphQLService()
        .getTopicChannel(bodyBuilder.build())
        .onErrorReturnItem(TopicChannels.NOT_FOUND);
  }

  /**
   * Returns the client's Single untouched, with no logging and no fallback, so errors reach the
   * subscriber.
   */
  public Single<UserTargeting> getUserTargeting() {
    return ECShoppingClient.getInstance().getUserTargeting();
  }
}
