package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The verification part of an ad response.
 */
@Parcelize
class Verification : Parcelable
