/*
 * An RxJava Predicate that passes an ECCmsRegContent only when its f_title1 is neither null nor
 * empty.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECCmsRegContent
import io.reactivex.functions.Predicate

object CmsRegContentFilter : Predicate<ECCmsRegContent> {
    @Throws(Exception::class)
    override fun test(it: ECCmsRegContent): Boolean {
        return !it.f_title1.isNullOrEmpty()
    }
}
