/*
 * Chooses the string resource for the item page's empty state from a Throwable. A
 * GraphQLShoppingException with an error type maps to one of the particular-member messages. A
 * ProductDeletedException maps to the deleted-product hint. Anything else gets the no-product-info
 * message if the network is available, or the no-internet message if it is not.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.util.GraphQLShoppingException
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.ProductDeletedException
import kotlin.jvm.JvmField

class ItemPageEmptyInfo(
        @StringRes @JvmField val textStringRes: Int
) {
    companion object {
        @JvmStatic
        fun from(throwable: Throwable): ItemPageEmptyInfo {
            return if (throwable is GraphQLShoppingException && throwable.errorType != null) {
                // The !! relies on the null check just above. This when is used as an expression
                // with no else branch, so it must cover every Type value, and adding a new Type
                // needs a new branch here.
                val textRes = when (throwable.errorType!!) {
                    GraphQLShoppingException.Type.PARTICULAR_MEMBER_ONLY -> {
                        R.string.shp_error_hint_particular_member_only
                    }
                    GraphQLShoppingException.Type.PARTICULAR_MEMBER_ACT_EXPIRED -> {
                        R.string.shp_error_hint_particular_member_act_expired
                    }
                    GraphQLShoppingException.Type.PARTICULAR_MEMBER_ACT_NOT_STARTED -> {
                        R.string.shp_error_hint_particular_member_act_not_started
                    }
                }
                ItemPageEmptyInfo(textRes)
            } else if (throwable is ProductDeletedException) {
                ItemPageEmptyInfo(R.string.shp_product_item_delete_hint)
            } else {
                // Network state is read at the moment from is called, so the same error gives the
                // no-internet hint only while the device is offline.
                val textRes = if (NetworkUtils.isNetworkAvailable) {
                    R.string.shp_error_hint_no_product_info
                } else {
                    R.string.shp_error_hint_no_internet
                }
                ItemPageEmptyInfo(textRes)
            }
        }
    }
}
