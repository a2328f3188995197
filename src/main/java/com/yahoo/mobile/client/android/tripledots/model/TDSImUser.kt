/*
 * Carries a user's optional id, avatar link, nickname, welcome text and attributes; every field is
 * mutable and parcelable.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSImUser(
  var userId: String? = null,
  var avatarUrl: String? = null,
  var nickname: String? = null,
  var welcome: String? = null,
  var userAttributes: List<TDSUserAttributes>? = null
) : Parcelable
