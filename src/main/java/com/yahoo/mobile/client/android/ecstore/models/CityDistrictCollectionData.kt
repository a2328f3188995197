/*
 * Wraps an optional zipcode collection, exposed to Java as a plain field.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class CityDistrictCollectionData(@JvmField val zipcode: ECCityDistrictCollection?)
