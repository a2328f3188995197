/*
 * Wraps an optional StoreCompanyInfo in companyInfo, null when not supplied.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class StoreCompanyInfoData(
    @JvmField val companyInfo: StoreCompanyInfo? = null
)
