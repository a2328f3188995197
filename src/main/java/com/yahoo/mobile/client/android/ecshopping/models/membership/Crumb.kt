/*
 * Wraps one nullable crumb string, compared by value as a data class.
 */
package com.yahoo.mobile.client.android.ecshopping.models.membership

data class Crumb(val crumb: String?)
