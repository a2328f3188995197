/*
 * Sends the local push for a start-of-sale reminder carried in an intent's nested "intent_bundle".
 * handleBackwardCompatibilityForIntent sets the bundle's "intent_type" from the service job type,
 * so it must run before notify for intents that lack that field. notify switches on that type: 0
 * parses a product, 2 parses a promotion detail, and 1 reads a parcelable flash-sale product. Each
 * case builds a notification, removes the matching stored reminders, and then one push is sent.
 */
package com.yahoo.mobile.client.android.ecshopping.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager;
import com.yahoo.mobile.client.android.ecshopping.service.RemindService;
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;

import java.util.List;

/**
 * Responsible to handle backward compatibility to intent for RemindService and send notification
 * if the time is coming.
 *
 */
public class StartSellReminder {
  public static final String TAG = "StartSellReminder";

  /**
   * Only flash-sale (type 1) and single-product (type 0) jobs are rewritten; other job types and
   * intents without the nested bundle are left as they are.
   */
  public static void handleBackwardCompatibilityForIntent(
      RemindService.JobType type, Intent intent) {
    if (type == null || intent == null || intent.getExtras() == null
        || intent.getExtras().getBundle("intent_bundle") == null) {
      return;
    } else if (type == RemindService.JobType.FLASHSALE_PRODUCT_REMIND) {
      // If it's a flash sale product then set the intent type to flash sale
      intent.getExtras().getBundle("intent_bundle").putInt("intent_type",
          1);
    } else if (type == RemindService.JobType.PRODUCT_REMIND) {
      // If the reminder is a single item then set the intent type to product
      intent.getExtras().getBundle("intent_bundle").putInt("intent_type",
          0);
    }
  }

  @WorkerThread
  public static boolean notify(final Context context, final Intent intent) {
    if (intent != null && intent.getExtras() != null) {
      Bundle intentBundle = intent.getExtras().getBundle("intent_bundle");
      if (intentBundle == null) {
        return false;
      }
      // A missing type reads as the -1 default, and the intent is rejected.
      int intentType = intentBundle.getInt("intent_type", -1);
      if (intentType == -1) {
        return false;
      }

      ECNotification localPushNotification = null;
      // send notification
      switch (intentType) {
        case 0:
          Product product = null;
          product = GsonDataModel.parse(intentBundle.getString(
              "intent_info_data"),
              Product.class);

          // A parsed Product without an id falls back to reading the same string as
          // ECProductDetails.
          if (product != null && product.id != null) {
            localPushNotification = ECNotification.createByProduct(context, product);
            StartSellRemindManager.getInstance().removeReminder(product);

          } else {
            ECProductDetails productDetails =
                ECProductDetails.parseProductDetailsString(
                    intentBundle.getString(
                        "intent_info_data"));
            localPushNotification =
                ECNotification.createByProduct(context, productDetails);
            StartSellRemindManager.getInstance().removeReminder(productDetails);
          }
          break;
        case 2:
          PromotionDetail promotionDetail =
              GsonDataModel.parse(intentBundle.getString(
                  "intent_info_data"),
                  PromotionDetail.class);
          localPushNotification = ECNotification.createByMIP(context, promotionDetail);
          StartSellRemindManager.getInstance().removeReminder(promotionDetail);
          break;
        case 1:
          FlashSaleProduct flashSaleProduct =
              intentBundle.getParcelable(
                  "intent_info_data");
          // A push is built only if the reminder is still stored, but the reminder is removed
          // below either way.
          if (StartSellRemindManager.getInstance().hasReminder(flashSaleProduct)) {
            String startTime = flashSaleProduct.flashSaleStartTimeMillis;
            List<String> flashSaleItemIds =
                StartSellRemindManager.getInstance()
                    .getIdListOfReminderByStartTime(
                        intentType,
                        startTime);
            // Reminders that share the start time are grouped into one push; for example, three
            // items starting at the same time give numItems 3. A null list counts as the single
            // item.
            int numItems = flashSaleItemIds != null ? flashSaleItemIds.size() : 1;
            localPushNotification = ECNotification.createByFlashSaleProduct(
                context,
                flashSaleProduct,
                numItems);

            // remove the reminders with the same start time from the DB table
            if (flashSaleItemIds != null) {
              for (String id : flashSaleItemIds) {
                // Deletes every reminder of that start time by id under type 1, so later alarms
                // for the same time find no reminder and send no push.
                StartSellRemindManager.getInstance().deleteReminderInDBById(
                    1, id);
              }
            }
          }

          // remove the reminder of this flash sale product
          StartSellRemindManager.getInstance().removeReminder(flashSaleProduct);
          break;
      }

      // Stays null for an unknown type or a flash-sale reminder that is gone, in which case
      // nothing is sent but true is still returned.
      if (localPushNotification != null) {
        ECNotificationManager.sendLocalPush(context, localPushNotification);
      }
    } else {
      return false;
    }
    return true;
  }
}
