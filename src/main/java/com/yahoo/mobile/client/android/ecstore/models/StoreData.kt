/*
 * Wraps a single, possibly null ECStore as the payload of a store response.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class StoreData(val store: ECStore?)
