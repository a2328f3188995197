/*
 * Wrapper matching a response object whose sidebarAds field may be absent.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class SidebarAdsData(val sidebarAds: SidebarAds? = null)
