/*
 * Shared constants for request and response values: 1 and 0 encode true and false, 0 and 1 select
 * a normal or purchase-later store cart, and the strings name coupon states.
 */
package com.yahoo.mobile.client.android.ecstore.network.constant

object GraphQLConstants {
    const val BOOLEAN_TRUE = 1
    const val BOOLEAN_FALSE = 0

    const val STORE_CART_TYPE_NORMAL = 0
    const val STORE_CART_TYPE_PURCHASE_LATER = 1

    /**
     * Same value that PrismApi writes directly into its property=mall query strings, so changing
     * it here does not change those URLs.
     */
    const val GQL_PROPERTY_STORE = "mall"

    const val COUPON_ACTIVATE = "Activate"
    const val COUPON_USED = "Used"
    const val COUPON_DEACTIVATE = "Deactivate"
    const val COUPON_USED_AND_DEACTIVATE = "UsedAndDeactivate"
    const val COUPON_WAIT_ACTIVATE = "WaitActivate"
    const val COUPON_WAIT_ACTIVATE_AND_ACTIVATE = "WaitActivateAndActivate"
}
