/*
 * Wraps the coupon list payload under myCoupons, which may be null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class CouponsData(val myCoupons: Coupons?)
