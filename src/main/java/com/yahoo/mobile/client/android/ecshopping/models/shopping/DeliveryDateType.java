/*
 * Enum of delivery date kinds. JSON carries them as the strings "0" to "4", and code looks them up
 * from ints by position.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

/**
 * 每种物流方式下的白天晚上分类
 */
public enum DeliveryDateType {

    @SerializedName("0")
    NORMAL, //白天晚上之分
    @SerializedName("1")
    PREORDER, //预购
    @SerializedName("2")
    CUSTOMMADE, //订制
    @SerializedName("3")
    SELFBOOK, //自订日期
    @SerializedName("4")
    ACTUALFAST; //快速到货

    /**
     * Matches on ordinal, so it agrees with the JSON codes only while the declaration order stays
     * 0 to 4. Any other int, such as 7 or -1, falls back to NORMAL.
     */
    public static DeliveryDateType getDeliveryDateType(int type) {
        DeliveryDateType[] deliveryDateTypes = values();
        for (DeliveryDateType deliveryDateType : deliveryDateTypes) {
            if (deliveryDateType.ordinal() == type) {
                return deliveryDateType;
            }
        }
        return NORMAL;
    }
}
