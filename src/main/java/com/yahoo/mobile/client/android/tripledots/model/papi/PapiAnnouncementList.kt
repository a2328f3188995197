/*
 * Wraps a nullable list of announcements, which may also be empty.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAnnouncementList(val announcements: List<PapiAnnouncement>? = null)
