/*
 * Extension helpers on `ECProductDetails`: first spec id, with fallback 1, plus a dimension check.
 */
package com.yahoo.mobile.client.android.ecstore.models

fun ECProductDetails.getNoSpecId(): Int {
    return this.specs?.spec?.firstOrNull()?.specId ?: 1
}

fun ECProductDetails.hasSpec(): Boolean {
    return specTypeDimension != "0"
}
