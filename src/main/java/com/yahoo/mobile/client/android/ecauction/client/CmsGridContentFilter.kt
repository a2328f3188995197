/*
 * An RxJava Predicate that keeps an ECCmsGridContent only when ArrayUtils.isEmpty reports its
 * griditems as non-empty, so contents without grid items are dropped.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.models.ECCmsGridContent
import io.reactivex.functions.Predicate

object CmsGridContentFilter : Predicate<ECCmsGridContent> {
    @Throws(Exception::class)
    override fun test(it: ECCmsGridContent): Boolean {
        return !ArrayUtils.isEmpty(it.griditems)
    }
}
