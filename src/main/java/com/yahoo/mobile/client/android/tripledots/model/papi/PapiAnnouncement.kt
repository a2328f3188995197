/*
 * Carries one announcement with its attributes and icon; every field is nullable with a null
 * default, and createdTs stays a plain String.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiAnnouncement(val id: String? = null,
                                 val type: String? = null,
                                 val title: String? = null,
                                 val description: String? = null,
                                 val creatorId: String? = null,
                                 val createdTs: String? = null,
                                 val attributes: PapiAttributes? = null,
                                 val icon: PapiIcon? = null)
