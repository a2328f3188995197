/*
 * Fetches "you may like" product recommendations from the Prism service, sending the user's full
 * cookies and either a category-based or a module-based query, chosen from the given
 * DealsApiParams. In both cases a failure becomes ECYouMightLikeProducts.NOT_FOUND, and the Single
 * is converted to an Observable for callers.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.remote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECYouMightLikeProducts;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;

import io.reactivex.Observable;

public class YouMayLikeRemoteRepository {
  /**
   * Event name passed to SplunkTracker when a module-based request fails; it is set once, by the
   * constructor.
   */
  @NonNull private String mErrorEventName;

  public YouMayLikeRemoteRepository(@NonNull String errorEventName) {
    this.mErrorEventName = errorEventName;
  }

  /**
   * Declared to throw Exception so it can be called from the RxJava Consumer lambda in doOnError.
   */
  private void logErrorEvent(Throwable e) throws Exception {
    SplunkTracker.getInstance().logRxError(mErrorEventName, e);
  }

  public Observable<ECYouMightLikeProducts> getYouMayLikeItems(DealsApiParams youMayLikeApiParams) {
    // Category mode needs a non-empty categoryIds and a positive categoryLevel, and sends moduleId
    // as null. Unlike module mode, its errors are not logged.
    if (!TextUtils.isEmpty(youMayLikeApiParams.categoryIds) && youMayLikeApiParams.categoryLevel > 0) {
      return ECShoppingAPIClient.getInstance()
          .getPrismService()
          .getYouMayLike(
              ECAccountUtils.getFullCookies(),
              youMayLikeApiParams.bucketId,
              youMayLikeApiParams.offset,
              youMayLikeApiParams.count,
              null,
              youMayLikeApiParams.categoryLevel,
              youMayLikeApiParams.categoryIds
          )
          .onErrorReturnItem(ECYouMightLikeProducts.NOT_FOUND)
          .toObservable();
    } else {
      // Module mode sends moduleId and leaves both category arguments null; errors are logged
      // under mErrorEventName before the fallback.
      return ECShoppingAPIClient.getInstance()
          .getPrismService()
          .getYouMayLike(
              ECAccountUtils.getFullCookies(),
              youMayLikeApiParams.bucketId,
              youMayLikeApiParams.offset,
              youMayLikeApiParams.count,
              youMayLikeApiParams.moduleId,
              null,
              null
          )
          .doOnError(e -> logErrorEvent(e))
          .onErrorReturnItem(ECYouMightLikeProducts.NOT_FOUND)
          .toObservable();
    }
  }
}
