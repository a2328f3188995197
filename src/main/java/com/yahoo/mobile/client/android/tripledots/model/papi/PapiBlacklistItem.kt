/*
 * One blacklisted user id with an optional remark and a nested status object.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiBlacklistItem(val userId: String? = null,
                                  val remark: String? = null,
                                  val status: PapiBlacklistItemStatus? = null)
