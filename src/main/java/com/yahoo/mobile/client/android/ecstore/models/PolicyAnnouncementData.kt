/*
 * Wraps an optional PolicyAnnouncement held under dsPolicyAnnouncement.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PolicyAnnouncementData(
        val dsPolicyAnnouncement: PolicyAnnouncement? = null
)
