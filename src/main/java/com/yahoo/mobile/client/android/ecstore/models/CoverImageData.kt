/*
 * Wraps one optional CoverImage, which stays null when absent.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class CoverImageData(
    val coverImage: CoverImage? = null)
