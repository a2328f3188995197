/*
 * Exposes CmsLandingPopup::isValidForCache as a receiver function value, ready to pass as a
 * cache-validity check.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsLandingPopup

object CmsLandingPopupValidity {
    val isValidForCache: CmsLandingPopup.() -> Boolean = CmsLandingPopup::isValidForCache
}
