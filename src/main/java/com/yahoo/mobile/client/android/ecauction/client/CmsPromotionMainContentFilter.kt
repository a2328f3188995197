/*
 * An RxJava Predicate that passes an ECCmsPromotionMainContent only when its f_img is neither null
 * nor empty.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECCmsPromotionMainContent
import io.reactivex.functions.Predicate

object CmsPromotionMainContentFilter : Predicate<ECCmsPromotionMainContent> {
    @Throws(Exception::class)
    override fun test(it: ECCmsPromotionMainContent): Boolean {
        return !it.f_img.isNullOrEmpty()
    }
}
