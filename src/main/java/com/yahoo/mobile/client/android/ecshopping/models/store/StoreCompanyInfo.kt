/*
 * Holds a store's company details; each field is nullable and defaults to null when missing.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class StoreCompanyInfo(
    // 商家名稱
    @JvmField val companyName: String? = null,
    // 負責人名字
    @JvmField val businessOwner: String? = null,
    @JvmField val tel: String? = null,
    @JvmField val fax: String? = null,
    // 地址
    @JvmField val address: String? = null
)
