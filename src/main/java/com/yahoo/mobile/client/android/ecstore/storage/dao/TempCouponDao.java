/*
 * Room DAO for the tempCoupon table. Coupons are added one at a time or in bulk, and an added
 * coupon replaces any conflicting row. They can be looked up by couponId, listed as ids, links or
 * a paged data source, and removed one at a time, by couponId or all at once.
 */
package com.yahoo.mobile.client.android.ecstore.storage.dao;

import androidx.paging.PositionalDataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yahoo.mobile.client.android.ecstore.models.TempCoupon;

import java.util.List;

/**
 * The coupons received while signed out, kept until they can be received for the signed-in user.
 */
@Dao
public interface TempCouponDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCoupon(TempCoupon coupon);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addCoupons(List<TempCoupon> coupons);

    /**
     * Room returns null when no row has this couponId.
     */
    @Query("SELECT * FROM tempCoupon where tempCoupon.couponId=:couponId LIMIT 1")
    TempCoupon findCoupon(String couponId);

    @Query("SELECT couponId FROM tempCoupon")
    List<String> getCouponIds();

    @Query("SELECT link FROM tempCoupon")
    List<String> getCouponLinks();

    @Query("SELECT * FROM tempCoupon")
    PositionalDataSource<TempCoupon> getCoupons();

    @Query("DELETE FROM tempCoupon")
    void removeAllCoupons();

    /**
     * Room matches the row to delete by the entity's primary key; the overload below instead
     * deletes every row with the given couponId.
     */
    @Delete
    void removeCoupon(TempCoupon coupon);

    @Query("DELETE FROM tempCoupon where tempCoupon.couponId=:couponId")
    void removeCoupon(String couponId);
}
