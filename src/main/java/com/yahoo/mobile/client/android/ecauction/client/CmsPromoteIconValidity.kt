/*
 * Wraps CmsPromoteIcon::isValidForCache as a function value, usable as a cache-validity check.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsPromoteIcon

object CmsPromoteIconValidity {
    val isValidForCache: CmsPromoteIcon.() -> Boolean = CmsPromoteIcon::isValidForCache
}
