/*
 * Function reference to CmsCoverPage.isValidForCache, for places that take a lambda predicate.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsCoverPage

internal val cmsCoverPageValidity = CmsCoverPage::isValidForCache
