/*
 * Payment-method filters mapped to request strings. toString returns that string.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class Payment(
    override val value: String
) : StringValue {
    Cash("pay_easy"),
    Card("pay_card"),
    Installment("pay_install"),
    FamilyMart("pay_fami"),
    SevenEleven("pay_711"),
    PostOffice("pay_post"),
    ZeroInterest("pay_zero"),
    Store("pay_store"),
    /**
     * Pockii711 uses "pockii_711", without the "pay_" prefix the others share.
     */
    Pockii711("pockii_711"),
    Account("pay_account"),
    HiLife("pay_hilife");

    override fun toString(): String {
        return value
    }
}
