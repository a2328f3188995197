/*
 * Pairs a crumb string, which may be null, with an ok flag.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class StoreCrumb(@JvmField val crumb: String?, @JvmField val ok: Boolean)
