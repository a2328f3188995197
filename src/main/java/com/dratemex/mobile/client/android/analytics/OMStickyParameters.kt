package com.dratemex.mobile.client.android.analytics

import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData

/**
 * The values that every open measurement event of one ad carries: its reference data, the hosts of
 * its verification scripts (comma separated), the OM partner and the service script version.
 */
data class OMStickyParameters(
    val customReferenceData: OMCustomReferenceData,
    val verificationHosts: String?,
    val partnerName: String,
    val serviceScriptVersion: String?
)
