/*
 * Holds only a category id, a nullable string defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCategory(val id: String? = null)
