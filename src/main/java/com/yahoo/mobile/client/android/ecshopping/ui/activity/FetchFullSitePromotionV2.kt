package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager

/**
 * Reads the full site promotion V2 config from [ShpConfigManager]
 */
internal suspend fun fetchFullSitePromotionV2() = ShpConfigManager.getECFullSitePromotionV2()
