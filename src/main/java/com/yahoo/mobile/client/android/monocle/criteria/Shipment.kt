/*
 * Shipping-method filters mapped to request strings. toString returns that string.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Shipment(
    override val value: String
) : StringValue {
    Fast("ship_fast"),
    Cvs("ship_cvs"),
    SevenEleven("ship_711"),
    Family("ship_family"),
    HiLife("ship_hilife"),
    HiLifeCashOnDelivery("ship_hilife_cash_on_delivery"),
    Face("ship_face"),
    International("ship_intl"),
    /**
     * PostOffice sends "pay_post", the same string as Payment.PostOffice, so the string alone does
     * not say which enum produced it.
     */
    PostOffice("pay_post"),
    Home("ship_home"),
    /**
     * Metro maps to "has_metro_express", not a "ship_" value.
     */
    Metro("has_metro_express"),
    ;

    override fun toString(): String {
        return value
    }
}
