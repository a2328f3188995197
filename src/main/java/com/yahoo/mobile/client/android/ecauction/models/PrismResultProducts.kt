/*
 * Exposes the MNCPrismResult products property reference, usable as a function from a result to
 * its products.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult

val PrismResultProducts = MNCPrismResult::products
