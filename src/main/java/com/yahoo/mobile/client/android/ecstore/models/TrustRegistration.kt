package com.yahoo.mobile.client.android.ecstore.models

/**
 * The trust (escrow) registration of a voucher product's publisher, shown on the voucher instruction page.
 * Phone and e-mail are "" when the payload lacks them (the page shows those rows only when they are not empty).
 */
data class TrustRegistration(
    @JvmField val publishName: String? = null,
    @JvmField val publishAddress: String? = null,
    @JvmField val EIN: String? = null,
    @JvmField val personInChargeName: String? = null,
    @JvmField val promiseBankName: String? = null,
    @JvmField val promisePeriod: String? = null,
    @JvmField val promisePrice: String? = null,
    @JvmField val promiseDetail: String? = null,
    @JvmField val appealPhone: String = "",
    @JvmField val publishEmail: String = ""
)
