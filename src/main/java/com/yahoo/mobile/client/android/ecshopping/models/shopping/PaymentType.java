/*
 * Enumerates payment methods, each with a display title. Gson accepts the constant name, any
 * listed alternate name or the numeric code as a string, so "5" and "CREDIT_CARD_BONUS" both
 * become CREDIT_REWARD. valueOf(int) maps the same numeric codes from integers.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;

public enum PaymentType {
    /**
     * Its title is an empty string, and it is the fallback for unknown codes in valueOf(int).
     */
    @SerializedName("NONE") NONE(""),
    @SerializedName(value = "ATM", alternate = "1") ATM("ATM"),
    @SerializedName(value = "CV_PAY_ONLY", alternate = {"STORE_PAY", "2"}) CV_PAY_ONLY("超商付款不取貨"),
    @SerializedName(value = "CV_PAY_PICK", alternate = {"STORE_PICKUP_PAY", "3"}) CV_PAY_PICK("超商付款取貨"),
    @SerializedName(value = "CREDIT_CARD", alternate = "4") CREDIT_CARD("信用卡"),
    @SerializedName(value = "CREDIT_REWARD", alternate = {"CREDIT_CARD_BONUS", "5"}) CREDIT_REWARD("信用卡紅利"),
    @SerializedName(value = "CREDIT_INSTALMENT", alternate = {"CREDIT_CARD_INSTALLMENT", "6"}) CREDIT_INSTALMENT("信用卡分期"),
    @SerializedName(value = "WELFARE_FUND", alternate = "7") WELFARE_FUND("福利金"),
    @SerializedName(value = "PAY_ON_DELIVERY", alternate = {"CASH_ON_DELIVERY", "8"}) PAY_ON_DELIVERY("貨到付款"),
    @SerializedName(value = "EASY_PAY", alternate = "9") EASY_PAY("輕鬆付"),
    @SerializedName(value = "LINE_PAY", alternate = "10") LINE_PAY("LINE Pay"),
    @SerializedName(value = "APPLE_PAY", alternate = "11") APPLE_PAY("APPLE Pay"),
    @SerializedName(value = "GOOGLE_PAY", alternate = "12") GOOGLE_PAY("GOOGLE Pay"),
    @SerializedName(value = "NON_CREDIT_CARD_BASED_INSTALLMENT_PAY", alternate = "13") NON_CREDIT_CARD_BASED_INSTALLMENT_PAY("無卡分期"),
    /**
     * Uses code 99 rather than the next number in sequence, both in its alternate name and in
     * valueOf(int).
     */
    @SerializedName(value = "FULL_PAY", alternate = "99") FULL_PAY("全額折抵");

    /**
     * Display text returned by getTitle, set once per constant.
     */
    private String title;

    PaymentType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Overloads the generated valueOf(String). Codes 0 to 13 and 99 map to their constants, and
     * anything else, such as 14 or -1, returns NONE. The String version instead throws
     * IllegalArgumentException for an unknown name.
     */
    public static PaymentType valueOf(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return ATM;
            case 2:
                return CV_PAY_ONLY;
            case 3:
                return CV_PAY_PICK;
            case 4:
                return CREDIT_CARD;
            case 5:
                return CREDIT_REWARD;
            case 6:
                return CREDIT_INSTALMENT;
            case 7:
                return WELFARE_FUND;
            case 8:
                return PAY_ON_DELIVERY;
            case 9:
                return EASY_PAY;
            case 10:
                return LINE_PAY;
            case 11:
                return APPLE_PAY;
            case 12:
                return GOOGLE_PAY;
            case 13:
                return NON_CREDIT_CARD_BASED_INSTALLMENT_PAY;
            case 99:
                return FULL_PAY;
            default:
                return NONE;
        }
    }

}
