/*
 * Appends the listing ids of each received watch id page to the shared FollowedItemsManager
 * instance.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager
import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList

import io.reactivex.functions.Consumer

object FollowedItemsAppender : Consumer<ECWatchIdList> {
    override fun accept(watchIdList: ECWatchIdList) {
        FollowedItemsManager.getInstance().appendData(watchIdList.listingId)
    }
}
