/*
 * Maps a freebie to its product id as text, or empty text when the id is null.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails

private object FreebieIdTransform : (ECProductDetails.Freebie) -> CharSequence {

    override fun invoke(freebie: ECProductDetails.Freebie): CharSequence {
        return freebie.productId ?: ""
    }
}
