package com.yahoo.mobile.client.android.ecshopping.sql;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.receiver.AlarmReceiver;
import com.yahoo.mobile.client.android.ecshopping.service.RemindService;
import com.yahoo.mobile.client.android.ecshopping.sql.model.StartSellRemind;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Contract;

/**
 * Process-wide holder that pairs each stored reminder with an exact alarm. It tells registered
 * listeners when reminders are added or removed.
 */
public class StartSellRemindManager {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile StartSellRemindManager sInst;
    private ECDataBase mDataBase;
    private List<WeakReference<OnReminderItemUpdateListener>> mReminderItemUpdateListeners = new ArrayList<>();

    public static StartSellRemindManager getInstance() {
        if (sInst == null) {
            synchronized (StartSellRemindManager.class) {
                if (sInst == null) {
                    sInst = new StartSellRemindManager();
                }
            }
        }
        return sInst;
    }

    private StartSellRemindManager() {
        mDataBase = ECDataBase.getDataBase();
    }

    private PendingIntent getPendingIntent(FlashSaleProduct flashSaleProduct) {
        // Intent types: start-sell 0, flash sale 1, promotion 2
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", 1);
        bundle.putParcelable("intent_info_data", flashSaleProduct);

        Intent intent = new Intent();
        intent.setClass(ECShoppingApplication.getContext(), AlarmReceiver.class);
        intent.putExtra("type", RemindService.JobType.START_SELL_REMIND.toString());
        intent.putExtra("intent_bundle", bundle);
        intent.setAction("com.yahoo.mobile.client.android.ecshopping.alarm.reminder");
        intent.setPackage(ECShoppingApplication.getContext().getPackageName());

        // The request code is Objects.hash(id), i.e. 31 + id.hashCode(). An id whose hashCode is
        // 100 gives 131, and a null id gives 31. Rebuilding with the same code, action, class and
        // package yields the same PendingIntent, which lets removeReminder cancel the alarm.
        // Extras are not part of that match. FLAG_ONE_SHOT lets the intent be sent once.
        return PendingIntent.getBroadcast(ECShoppingApplication.getContext(),
                Objects.hash(flashSaleProduct.productId), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private PendingIntent getPendingIntent(Product product) {
        Bundle bundle = new Bundle();
        // Same intent shape as the flash-sale variant. It uses type 0, product.toString() as the
        // payload, and a request code derived from product.id.
        bundle.putInt("intent_type", 0);
        bundle.putString("intent_info_data", product.toString());

        Intent intent = new Intent();
        intent.setClass(ECShoppingApplication.getContext(), AlarmReceiver.class);
        intent.putExtra("type", RemindService.JobType.START_SELL_REMIND.toString());
        intent.putExtra("intent_bundle", bundle);
        intent.setAction("com.yahoo.mobile.client.android.ecshopping.alarm.reminder");
        intent.setPackage(ECShoppingApplication.getContext().getPackageName());
        return PendingIntent.getBroadcast(ECShoppingApplication.getContext(),
                Objects.hash(product.id), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private PendingIntent getPendingIntent(PromotionDetail promotionDetail) {
        Bundle bundle = new Bundle();
        // Type 2 with promotionDetail.toString() as the payload. The request code is derived from
        // promotionDetail.id.
        bundle.putInt("intent_type", 2);
        bundle.putString("intent_info_data", promotionDetail.toString());

        Intent intent = new Intent();
        intent.setClass(ECShoppingApplication.getContext(), AlarmReceiver.class);
        intent.putExtra("type", RemindService.JobType.START_SELL_REMIND.toString());
        intent.putExtra("intent_bundle", bundle);
        intent.setAction("com.yahoo.mobile.client.android.ecshopping.alarm.reminder");
        intent.setPackage(ECShoppingApplication.getContext().getPackageName());

        return PendingIntent.getBroadcast(ECShoppingApplication.getContext(),
                Objects.hash(promotionDetail.id), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * To check the product is already on the list (focus on ID only)
     */
    @WorkerThread
    @Contract("null -> false")
    public boolean hasReminder(@Nullable FlashSaleProduct flashSaleProduct) {
        // An item without id or start time answers false without touching the database.
        if (flashSaleProduct == null || TextUtils.isEmpty(flashSaleProduct.productId) ||
                flashSaleProduct.flashSaleStartTimeMillis == null) {
            return false;
        }

        return hasReminder(StartSellRemind.from(flashSaleProduct));
    }

    /**
     * To check the product is already on the list (focus on ID only)
     */
    @WorkerThread
    public boolean hasReminder(PromotionDetail promotionDetail) {
        if (promotionDetail == null || promotionDetail.startTs == null) {
            return false;
        }

        return hasReminder(StartSellRemind.from(promotionDetail));
    }

    /**
     * To check the product is already on the list (focus on ID only)
     */
    @WorkerThread
    private boolean hasReminder(StartSellRemind item) {
        // Looks up by type and id only. A reminder counts as present whatever start time it was
        // saved with.
        return item != null ? queryById(item.type, item.id) != null : false;
    }

    /**
     * To check the product is already on the list (focus on ID only)
     */
    @WorkerThread
    public boolean hasReminder(int type, String id) {
        return id != null ? queryById(type, id) != null : false;
    }

    /**
     * Add the alarm for the product.
     * Check the validation of the product info before setting alarm  (focus on ID only)
     *
     * @param flashSaleProduct The object of the Flash Sale product
     * @return Is the attempt to add the alarm success or not
     */
    public boolean addReminder(FlashSaleProduct flashSaleProduct) {
        if (flashSaleProduct == null || TextUtils.isEmpty(flashSaleProduct.flashSaleStartTimeMillis)) {
            return false;
        }

        return addReminder(StartSellRemind.from(flashSaleProduct), getPendingIntent(flashSaleProduct));
    }

    /**
     * Add the alarm for the product.
     * Check the validation of the product info before setting alarm  (focus on ID only)
     *
     * @param product The object of the normal product
     * @return Is the attempt to add the alarm success or not
     */
    public boolean addReminder(Product product) {
        if (product == null || product.startTs == null) {
            return false;
        }

        return addReminder(StartSellRemind.from(product), getPendingIntent(product));
    }

    /**
     * Add the alarm for the promotion.
     * Check the validation of the promotion info before setting alarm  (focus on ID only)
     *
     * @param promotionDetail The object of the promotion
     * @return Is the attempt to add the alarm success or not
     */
    public boolean addReminder(PromotionDetail promotionDetail) {
        if (promotionDetail == null || promotionDetail.startTs == null) {
            return false;
        }

        return addReminder(StartSellRemind.from(promotionDetail), getPendingIntent(promotionDetail));
    }

    /**
     * Add the reminder for the item
     * (focus on ID only)
     */
    private boolean addReminder(StartSellRemind item, PendingIntent pending) {
        if (item == null) {
            return false;
        }

        // Set alarm
        Calendar remindDateTime = ItemPageUtils.getRemindTimeMillis(Long.parseLong(item.startTimeMillis));
        // No remind time means no alarm is set and no row is stored.
        if (remindDateTime == null) {
            return false;
        }

        AlarmManager mgrAlarm = (AlarmManager) ECShoppingApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // If the alarm service is unavailable, no alarm is set, but the row is still stored and
        // true is returned.
        if (mgrAlarm != null) {
            // From API 23, plain exact alarms are held back while the device idles, whereas the
            // AllowWhileIdle variant still fires. RTC_WAKEUP uses wall-clock time and wakes the
            // device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mgrAlarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        remindDateTime.getTimeInMillis(), pending);
            } else {
                mgrAlarm.setExact(AlarmManager.RTC_WAKEUP,
                        remindDateTime.getTimeInMillis(), pending);
            }
        }

        // The insert runs on an io thread, and listeners are told on the main thread once it
        // completes. This method returns true before that, so its result says nothing about
        // whether the row was written.
        Completable.fromCallable(() -> StartSellRemindManager.getInstance().insert(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    notifyReminderAdded(item);
                })
                .subscribe();
        return true;
    }

    /**
     * To remove the item from the reminder list (focus on ID only)
     */
    public boolean removeReminder(@Nullable Product product) {
        if (product == null || product.startTs == null) {
            return false;
        }
        return removeReminder(StartSellRemind.from(product), getPendingIntent(product));
    }

    /**
     * To remove the item from the reminder list (focus on ID only)
     */
    public boolean removeReminder(FlashSaleProduct flashSaleProduct) {
        if (flashSaleProduct == null || flashSaleProduct.flashSaleStartTimeMillis == null) {
            return false;
        }
        return removeReminder(StartSellRemind.from(flashSaleProduct), getPendingIntent(flashSaleProduct));
    }

    /**
     * To remove the promotion from the reminder list (focus on ID only)
     */
    public boolean removeReminder(PromotionDetail promotionDetail) {
        if (promotionDetail == null || promotionDetail.startTs == null) {
            return false;
        }
        return removeReminder(StartSellRemind.from(promotionDetail), getPendingIntent(promotionDetail));
    }

    /**
     * To remove the item from the reminder list (focus on ID only)
     */
    public boolean removeReminder(StartSellRemind item, PendingIntent pending) {
        // Returns true once cancellation is done and the delete is queued, not when the row is
        // gone.
        if (item == null) {
            return false;
        }

        // Cancel alarm
        AlarmManager mgrAlarm = (AlarmManager) ECShoppingApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // The rebuilt PendingIntent matches the one used when the alarm was set. Cancelling it in
        // AlarmManager and then itself removes the scheduled reminder.
        if (mgrAlarm != null) {
            mgrAlarm.cancel(pending);
            pending.cancel();
        }

        // delete's row count is not checked, so listeners hear of the removal even when no row
        // matched.
        Completable.fromCallable(() -> StartSellRemindManager.getInstance().delete(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    notifyReminderRemoved(item);
                }).subscribe();
        return true;
    }

    /**
     * Delete start-sell reminder information, FlashSale reminder info (type + id) in database (focus on ID only)
     */
    @WorkerThread
    public void deleteReminderInDBById(int type, String id) {
        // Database only: any scheduled alarm stays in place and no listener is notified.
        StartSellRemind item = StartSellRemindManager.getInstance().queryById(type, id);
        if (item != null) {
            StartSellRemindManager.getInstance().delete(item);
        }
    }

    @WorkerThread
    private long insert(StartSellRemind item) {
        return mDataBase.startSellRemindDao().insert(item);
    }

    /**
     * To delete the product on the reminder list
     * (Please notice: this function will update data immediately even without pass any other actions)
     *
     * @param item The reminder to delete
     */
    @WorkerThread
    private int delete(@NonNull StartSellRemind item) {
        return mDataBase.startSellRemindDao().delete(item);
    }

    /**
     * Query start-sell reminder and flash sale reminder items (of appointed type) (focus on time only)
     */
    @Nullable
    @WorkerThread
    private List<StartSellRemind> queryByTime(int type, String startTime) {
        return mDataBase.startSellRemindDao().queryByTime(type, startTime);
    }

    /**
     * Query start-sell reminder and flash sale reminder(of appointed type) item (focus on ID only)
     */
    @Nullable
    @WorkerThread
    private StartSellRemind queryById(int type, String id) {
        // With the database closed this returns null, so every hasReminder answers false.
        if (!mDataBase.isOpen()) {
            return null;
        }
        return mDataBase.startSellRemindDao().queryById(type, id);
    }

    /**
     * Get id list of start-sell reminder and flash sale reminder items in database (type + id)
     */
    @NonNull
    @WorkerThread
    public List<String> getIdListOfReminderByStartTime(int type, String startTimeMillis) {
        // Never returns null; the list is empty when nothing matches. An entry with a null id is
        // added as null.
        List<StartSellRemind> items = StartSellRemindManager.getInstance().queryByTime(type, startTimeMillis);
        List<String> resultIdList = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(items)) {
            for (StartSellRemind item : items) {
                resultIdList.add(item.id);
            }
        }
        return resultIdList;
    }

    /**
     * To check the product is already on the list (focus on ID only)
     */
    @WorkerThread
    public boolean hasReminder(ECProductDetails productDetails) {
        // A start time of 0 is treated as missing.
        if (productDetails == null || productDetails.startTime == 0) {
            return false;
        }
        return hasReminder(StartSellRemind.from(productDetails));
    }

    /**
     * Add the alarm for the product.
     * Check the validation of the product info before setting alarm  (focus on ID only)
     *
     * @param productDetails The object of the product
     * @return Is the attempt to add the alarm success or not
     */
    @Deprecated
    public boolean addReminder(ECProductDetails productDetails) {
        // A start time of 0 is treated as missing, and no alarm or row is created.
        if (productDetails == null || productDetails.startTime == 0) {
            return false;
        }
        return addReminder(StartSellRemind.from(productDetails), getPendingIntent(productDetails));
    }

    /**
     * To remove the item from the reminder list (focus on ID only)
     */
    @Deprecated
    public boolean removeReminder(ECProductDetails productDetails) {
        if (productDetails == null || productDetails.startTime == 0) {
            return false;
        }
        return removeReminder(StartSellRemind.from(productDetails), getPendingIntent(productDetails));
    }

    /**
     * Get the alarm pending of the product
     *
     * @param productInfo the object of the product
     * @return Alarm pending intent
     */
    @Deprecated
    private PendingIntent getPendingIntent(ECProductDetails productInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", 0);
        bundle.putString("intent_info_data", productInfo.toString());

        Intent intent = new Intent();
        intent.setClass(ECShoppingApplication.getContext(), AlarmReceiver.class);
        intent.putExtra("type", RemindService.JobType.START_SELL_REMIND.toString());
        intent.putExtra("intent_bundle", bundle);
        intent.setAction("com.yahoo.mobile.client.android.ecshopping.alarm.reminder");
        intent.setPackage(ECShoppingApplication.getContext().getPackageName());
        return PendingIntent.getBroadcast(ECShoppingApplication.getContext(),
                Objects.hash(productInfo.id), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Reached on the main thread from the add and remove paths. Listeners whose referents were
     * collected are skipped.
     */
    private void notifyReminderItemChanged(int type, String id, boolean isAdded) {
        if (ArrayUtils.getLengthSafe(mReminderItemUpdateListeners) > 0) {
            for (WeakReference<OnReminderItemUpdateListener> listenerItem : mReminderItemUpdateListeners) {
                if (listenerItem != null && listenerItem.get() != null) {
                    listenerItem.get().onReminderItemUpdate(type, id, isAdded);
                }
            }
        }
    }

    private void notifyReminderAdded(StartSellRemind item) throws Exception {
        notifyReminderItemChanged(item.type, item.id, true);
    }

    private void notifyReminderRemoved(StartSellRemind item) throws Exception {
        notifyReminderItemChanged(item.type, item.id, false);
    }

    public void addReminderUpdateListener(OnReminderItemUpdateListener listener) {
        // Compares by identity, so registering the same listener twice keeps one entry.
        for (WeakReference<OnReminderItemUpdateListener> listenerItem : mReminderItemUpdateListeners) {
            if (listenerItem != null && listenerItem.get() == listener) {
                return;
            }
        }
        // Held weakly, so the manager does not keep a listener alive. Callers must hold their own
        // reference for as long as they want callbacks.
        mReminderItemUpdateListeners.add(new WeakReference<>(listener));
    }

    public void removeReminderUpdateListener(OnReminderItemUpdateListener listener) {
        for (WeakReference<OnReminderItemUpdateListener> listenerItem : mReminderItemUpdateListeners) {
            if (listenerItem != null && listenerItem.get() == listener) {
                mReminderItemUpdateListeners.remove(listenerItem);
                // Stops at the first match, because continuing the for-each after remove would
                // throw ConcurrentModificationException.
                break;
            }
        }
    }

    @WorkerThread
    private int count(int type) {
        return mDataBase.startSellRemindDao().count(type);
    }

    public interface OnReminderItemUpdateListener {
        /**
         * Callback to notify that an item was added to or removed from the reminder list
         *
         * @param type           The reminder type of the item
         * @param id             The id of item in the reminder list
         * @param isFSStartSell  True if the item was added, false if it was removed
         */
        void onReminderItemUpdate(int type, String id, boolean isFSStartSell);
    }
}
