/*
 * Plain value holder pairing a campaign type with a nullable description; equality compares both
 * fields.
 */
package com.yahoo.mobile.client.android.ecauction.util

data class CampaignDesc(val type: String, val description: String?)
