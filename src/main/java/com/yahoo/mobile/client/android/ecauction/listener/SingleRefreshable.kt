/*
 * Refresh contract whose outcome arrives later as one RxJava Boolean.
 */
package com.yahoo.mobile.client.android.ecauction.listener

import io.reactivex.Single

interface SingleRefreshable {
    fun onRefresh(): Single<Boolean>
}
