/*
 * Room entity for a reminder that fires when an item starts selling. Each row is keyed by the pair
 * of id and reminder type, so one id can hold one row per type. The static from factories turn
 * four source models into rows. Each factory fixes the type constant, turns the start time into a
 * decimal string of epoch milliseconds and leaves optionals null. startTimeMillis is indexed, but
 * as text it compares lexically, which matches numeric order only while values have the same
 * number of digits.
 */
package com.yahoo.mobile.client.android.ecshopping.sql.model;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Index;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = StartSellRemind.TABLE_NAME_START_SELL_REMIND,
        indices = {@Index("startTimeMillis")},
        primaryKeys = {"id", "type"})
public class StartSellRemind {
    public static final String TABLE_NAME_START_SELL_REMIND = "StartSellRemind";

    public static final int START_SELL_REMINDER_SHOPPING_NORMAL_PRODUCT = 0;
    public static final int START_SELL_REMINDER_SHOPPING_FLASHSALE_PRODUCT = 1;
    public static final int START_SELL_REMINDER_SHOPPING_MIP = 2;

    // Limited to the three constants by the Type annotation, which is checked only at build time
    // because its retention is SOURCE; any int can still be stored at runtime.
    @Type
    public int type;

    @NonNull
    public String id = "";

    @NonNull
    public String startTimeMillis = "";

    public String optionals;

    public StartSellRemind(@NonNull String startTimeMillis, @NonNull String id, @Type int type, @Nullable String optionals) {
        this.startTimeMillis = startTimeMillis;
        this.id = id;
        this.type = type;
        this.optionals = optionals;
    }

    @Deprecated
    public static StartSellRemind from(ECProductDetails productDetails) {
        // The start time is scaled by 1000, so 1700000000 becomes "1700000000000". The 1000L
        // literal makes the product a long, so an int startTime cannot overflow here.
        return new StartSellRemind(String.valueOf(productDetails.startTime * 1000L), productDetails.id, START_SELL_REMINDER_SHOPPING_NORMAL_PRODUCT, null);
    }

    public static StartSellRemind from(Product product) {
        // getTime() is stored as is, with no scaling, unlike the ECProductDetails path.
        return new StartSellRemind(String.valueOf(product.startTs.getTime()), product.id, START_SELL_REMINDER_SHOPPING_NORMAL_PRODUCT, null);
    }

    public static StartSellRemind from(FlashSaleProduct flashSaleProduct) {
        // The flash sale time is already a string and is copied without parsing, so its format is
        // whatever the source supplied.
        return new StartSellRemind(flashSaleProduct.flashSaleStartTimeMillis, flashSaleProduct.productId, START_SELL_REMINDER_SHOPPING_FLASHSALE_PRODUCT, null);
    }

    public static StartSellRemind from(PromotionDetail promotionDetail) {
        return new StartSellRemind(String.valueOf(promotionDetail.startTs.getTime()), promotionDetail.id, START_SELL_REMINDER_SHOPPING_MIP, null);
    }

    // Lists every allowed value of the type field.
    @IntDef(value = {START_SELL_REMINDER_SHOPPING_NORMAL_PRODUCT, START_SELL_REMINDER_SHOPPING_FLASHSALE_PRODUCT, START_SELL_REMINDER_SHOPPING_MIP})
    @Retention(RetentionPolicy.SOURCE)
    public  @interface Type {
    }

}
