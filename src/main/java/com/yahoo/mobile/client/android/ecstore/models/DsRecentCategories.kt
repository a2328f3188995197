package com.yahoo.mobile.client.android.ecstore.models

/**
 * The discovery stream's recent categories card: up to four categories, the last one "all".
 */
data class DsRecentCategories(val categories: List<TrackedCategory>)
