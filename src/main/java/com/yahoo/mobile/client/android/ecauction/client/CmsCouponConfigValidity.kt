/*
 * Function reference to CmsCouponConfig.isValidForCache, for places that take a lambda predicate.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsCouponConfig

internal val cmsCouponConfigValidity = CmsCouponConfig::isValidForCache
