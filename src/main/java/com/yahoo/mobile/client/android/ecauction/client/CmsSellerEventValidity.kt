/*
 * Exposes CmsSellerEvent::isValidForCache as a function value, usable as a cache-validity check.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsSellerEvent

object CmsSellerEventValidity {
    val isValidForCache: CmsSellerEvent.() -> Boolean = CmsSellerEvent::isValidForCache
}
