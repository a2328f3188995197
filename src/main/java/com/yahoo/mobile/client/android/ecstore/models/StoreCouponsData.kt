/*
 * Wraps one StoreCoupons object, which is read from the JSON "activities" key.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class StoreCouponsData(@SerializedName("activities") val storeCoupons: StoreCoupons? = null)
