/*
 * Callbacks marking when a promo cover starts, with its type, and ends.
 */
package com.yahoo.mobile.client.android.ecshopping.util

interface PromoCoverListener {

    fun onPromoCoverStart(type: PromoCoverType)

    fun onPromoCoverEnd()

}
