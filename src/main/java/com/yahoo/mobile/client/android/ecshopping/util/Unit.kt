/*
 * Converts dp values to pixels through ViewUtils.dpToPx, returning an Int.
 */
package com.yahoo.mobile.client.android.ecshopping.util

val Int.dp: Int
    get() = ViewUtils.dpToPx(this.toFloat())

val Float.dp: Int
    get() = ViewUtils.dpToPx(this)
