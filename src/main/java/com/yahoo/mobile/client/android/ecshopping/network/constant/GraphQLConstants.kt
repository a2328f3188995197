/*
 * Groups shared constants: a property name, two integer store cart type codes and six string store
 * coupon states.
 */
package com.yahoo.mobile.client.android.ecshopping.network.constant

object GraphQLConstants {
    const val PROPERTY = "shopping"
    const val STORE_CART_TYPE_NORMAL = 0
    const val STORE_CART_TYPE_PURCHASE_LATER = 1
    const val STORE_COUPON_WAIT_ACTIVATE = "WaitActivate"
    const val STORE_COUPON_DEACTIVATE = "Deactivate"
    const val STORE_COUPON_WAIT_ACTIVATE_AND_ACTIVATE = "WaitActivateAndActivate"
    const val STORE_COUPON_ACTIVATE = "Activate"
    const val STORE_COUPON_USED = "Used"
    const val STORE_COUPON_USED_AND_DEACTIVATE = "UsedAndDeactivate"

    /**
     * Booleans encoded as integers, so false maps to 0 and true to 1.
     */
    const val BOOLEAN_FALSE = 0
    const val BOOLEAN_TRUE = 1
}
