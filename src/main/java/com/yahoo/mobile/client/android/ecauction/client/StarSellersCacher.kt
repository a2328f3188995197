/*
 * Hands each non-null ECDesignSellers to ApiClient.cacheCmsDesignContent as a side-effect consumer
 * and ignores null.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECDesignSellers
import io.reactivex.functions.Consumer

object StarSellersCacher : Consumer<ECDesignSellers> {
    override fun accept(t: ECDesignSellers?) {
        t?.let { ApiClient.cacheCmsDesignContent(it) }
    }
}
