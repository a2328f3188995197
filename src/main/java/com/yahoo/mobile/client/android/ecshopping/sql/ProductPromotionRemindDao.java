/*
 * Room DAO for the promotion reminder records, where query looks a record up by product detail id.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.room.Dao;

import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;

@Dao
public interface ProductPromotionRemindDao {

    long insert(ProductPromoReminder.Remind remind);

    int delete(ProductPromoReminder.Remind remind);

    int count();

    ProductPromoReminder.Remind query(String productDetailId);
}
