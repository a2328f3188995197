package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;

/**
 * The products already promoted by the promotion reminder, in the app database. Calls go to the
 * database directly, so they must stay off the main thread.
 */
public class ProductPromotionRemindManager {

    private static volatile ProductPromotionRemindManager sInst;

    private final ECDataBase mDataBase;

    private ProductPromotionRemindManager() {
        this.mDataBase = ECDataBase.getDataBase();
    }

    public static ProductPromotionRemindManager getInstance() {
        if (sInst == null) {
            synchronized (ProductPromotionRemindManager.class) {
                if (sInst == null) {
                    sInst = new ProductPromotionRemindManager();
                }
            }
        }
        return sInst;
    }

    @WorkerThread
    @Nullable
    public ProductPromoReminder.Remind query(String productId) {
        return mDataBase.productPromotionRemindDao().query(productId);
    }

    @WorkerThread
    public long insert(ProductPromoReminder.Remind remind) {
        return mDataBase.productPromotionRemindDao().insert(remind);
    }
}
