/*
 * An RxJava Predicate that passes an ECCmsWebContent only when its f_title is neither null nor
 * empty.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECCmsWebContent
import io.reactivex.functions.Predicate

object CmsWebContentFilter : Predicate<ECCmsWebContent> {
    @Throws(Exception::class)
    override fun test(it: ECCmsWebContent): Boolean {
        return !it.f_title.isNullOrEmpty()
    }
}
