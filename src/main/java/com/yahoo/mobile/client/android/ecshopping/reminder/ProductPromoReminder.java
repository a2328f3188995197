/*
 * Looks for one product the user cares about that is on promotion and has not been reminded
 * before, and sends a single local push for it. The wishlist is checked first, and recently
 * browsed items are checked only if the wishlist yields nothing. Each candidate is fetched with a
 * blocking call through the shopping or store client, depending on its id. It must have a
 * promotion and an allowed status, and it is then recorded in the Remind table. Because the table
 * has one row per product, a product is never pushed twice. Every call blocks, so notify must run
 * off the main thread.
 */
package com.yahoo.mobile.client.android.ecshopping.reminder;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.room.Entity;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.models.sas.RecentBrowsedList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductStatus;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager;
import com.yahoo.mobile.client.android.ecshopping.sql.ProductPromotionRemindManager;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.repository.RecentBrowsedRepository;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Send notification to shake user if a wishlist or recently browsed product has an ongoing promotion.
 *
 */
public class ProductPromoReminder {

  private static final String TAG = "ProductPromoReminder";

  private ProductPromoReminder() {

  }

  /**
   * Checks and records in one step: it returns true only when no row existed, and inserts one, so
   * the stream filter below both skips products that were already reminded and marks the chosen
   * one.
   */
  @WorkerThread
  private static boolean addProductReminder(@NonNull String productId) {
    if (ProductPromotionRemindManager.getInstance().query(productId) == null) {
      Remind remind = new Remind(productId, true);
      ProductPromotionRemindManager.getInstance().insert(remind);
      return true;
    }
    return false;
  }

  // One of candidate for wishlist or recently browsed.

  @Nullable
  @WorkerThread
  private static Object fetchCurrentWishlistPromotions() {
    Set<String> wishlistProductIds = ECShoppingClient.getInstance()
        .getAllWishlistProductIds(true);
    if (ArrayUtils.isEmpty(wishlistProductIds)) {
      Log.i(TAG, "user doesn't have wishlist item.");
      return null;
    }

    // The stream is lazy and findFirst stops it early, so details are fetched only until the first
    // match, and only that match gets a Remind row. Copying into a HashSet means the wishlist is
    // checked in no set order.
    Object data = new HashSet<>(wishlistProductIds).stream()
        .map(productId -> {
          try {
            if (ItemPageUtils.isShoppingProductId(productId)) {
              Product bundleDetails = ECShoppingClient.getInstance()
                  .getProductBundles(productId)
                  .blockingGet();
              if (bundleDetails != null && bundleDetails.hasPromotion() && isValidForSendPromotionReminder(bundleDetails)) {
                bundleDetails.promotionReminderSource = ProductPromotionReminderSource.WISHLIST;
                return new Pair<>(productId, bundleDetails);
              }
            } else if (ItemPageUtils.isStoreProductId(productId)) {
              ESProductItem productItem = ECStoreClient.getInstance()
                  .getProductItem(productId)
                  .blockingGet();
              if (productItem != null && productItem.hasOngoingPromotion() && isValidForSendPromotionReminder(productItem)) {
                productItem.product.sourceType = ProductPromotionReminderSource.WISHLIST;
                return new Pair<>(productId, productItem);
              }
            }
          } catch (Exception e) {
            // A failed fetch skips only that product instead of aborting the whole search.
            return null;
          }

          return null;
        })
        .filter(Objects::nonNull)
        .filter(pair -> addProductReminder(pair.first))
        .map(pair -> pair.second)
        .findFirst()
        .orElse(null);
    return data;
  }

  @Nullable
  @WorkerThread
  private static Object fetchCurrentRecentBrowsedProductPromotions() {
    Map<String, Object> productMaps = new HashMap<>();

    RecentBrowsedRepository recentBrowsedRepository = new RecentBrowsedRepository();
    // Waits for the first emission of the browsing history before going on.
    RecentBrowsedList recentBrowseds = recentBrowsedRepository.getBrowsedHistory()
        .onTerminateDetach()
        .observeOn(AndroidSchedulers.mainThread())
        .blockingFirst();
    if (ArrayUtils.isEmpty(recentBrowseds.items)) {
      Log.i(TAG, "user doesn't have recent browsed item.");
      return null;
    }

    // Unlike the wishlist, the list order is kept, so earlier history items are checked first.
    Object data = new ArrayList<>(recentBrowseds.items).stream()
        .map(item -> {
          try {
            if (ItemPageUtils.isShoppingProductId(item.id)) {
              Product bundles = ECShoppingClient.getInstance()
                  .getProductBundles(item.id)
                  .blockingGet();
              if (bundles != null && bundles.hasPromotion() && isValidForSendPromotionReminder(bundles)) {
                bundles.promotionReminderSource = ProductPromotionReminderSource.RECENT_BROWSED;
                return new Pair<>(item.id, bundles);
              }
            } else if (ItemPageUtils.isStoreProductId(item.id)) {
              ESProductItem productItem = ECStoreClient.getInstance()
                  .getProductItem(item.id)
                  .blockingGet();
              if (productItem != null && productItem.hasOngoingPromotion() && isValidForSendPromotionReminder(productItem)) {
                productItem.product.sourceType = ProductPromotionReminderSource.RECENT_BROWSED;
                return new Pair<>(item.id, productItem);
              }
            }
          } catch (Exception e) {
            return null;
          }
          return null;
        })
        .filter(Objects::nonNull)
        .filter(pair -> addProductReminder(pair.first))
        .map(pair -> pair.second)
        .findFirst()
        .orElse(null);
    return data;
  }

  /**
   * Rejects the product if any of its statuses is not-yet-started, not-for-sale or out-of-stock; a
   * null or empty status list counts as valid.
   */
  private static boolean isValidForSendPromotionReminder(@NonNull Product product) {
    if (ArrayUtils.isNotEmpty(product.status)) {
      for (ProductStatus ps : product.status) {
        if (ps == ProductStatus.NOT_YET_START ||
            ps == ProductStatus.NOT_FOR_SELL ||
            ps == ProductStatus.OUT_OF_STOCK) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Store items whose status type is 0, 2, 3 or 4 are rejected; an item with no product object
   * passes this check.
   */
  private static boolean isValidForSendPromotionReminder(@NonNull ESProductItem productItem) {
    ESProduct product = productItem.product;
    if (product != null) {
      int productStatus = product.getProductStatusType();
      if (productStatus == 0
          || productStatus == 2
          || productStatus == 3
          || productStatus == 4) {
        return false;
      }
    }
    return true;
  }

  /**
   * It should be called on a background thread.
   *
   * @return whether a notification is sent to the user.
   */
  @WorkerThread
  public static boolean notify(Context context) {
    Log.d(TAG, "-- ProductPromoReminder notify");

    if (!ECAccountUtils.isLogin()) {
      return false;
    }

    // The recently browsed list is used only when the wishlist yields no eligible product.
    Object data = fetchCurrentWishlistPromotions();
    if (data == null) data = fetchCurrentRecentBrowsedProductPromotions();
    if (data == null) {
      return false;
    }

    Log.d(TAG, "prepare to push: " + data);
    // The fetchers return either a shopping Product or a store ESProductItem, and each type has
    // its own notification builder.
    if (data instanceof Product) {
      ECNotificationManager.sendLocalPush(context, ECNotification.createByPromoProductList(context, (Product) data));
    } else if (data instanceof ESProductItem) {
      ECNotificationManager.sendLocalPush(context, ECNotification.createByPromoProductList(context, (ESProductItem) data));
    }
    return true;
  }

  /**
   * One row per product id; addProductReminder checks only that the row exists, so beenPromoted is
   * not what blocks a repeat reminder.
   */
  @Entity(tableName = Remind.TABLE_NAME_PRODUCT_PROMOTION_REMIND, primaryKeys = "productDetailId")
  public static class Remind {

    public static final String TABLE_NAME_PRODUCT_PROMOTION_REMIND = "ProductPromotionRemind";

    @NonNull
    public String productDetailId;


    /*
     * indicates that the promotion of this product has been notified to user before.
     */
    public boolean beenPromoted;

    public Remind(@NonNull String pid, boolean beenPromoted) {
      this.productDetailId = pid;
      this.beenPromoted = beenPromoted;
    }
  }

  /**
   * Tags the fetched product with the list it came from, set just before it is returned as a
   * candidate.
   */
  public enum ProductPromotionReminderSource {
    WISHLIST,
    RECENT_BROWSED,
    NOT_DEFINED,
  }
}
