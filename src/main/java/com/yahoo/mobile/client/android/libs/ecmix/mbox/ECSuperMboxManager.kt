package com.yahoo.mobile.client.android.libs.ecmix.mbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.network.MboxClient

/**
 * Each property's count of unseen message box messages, which the notification badge shows.
 */
object ECSuperMboxManager {

    private val unseenMessageCounts = mutableMapOf<ECSuperProperty, MutableLiveData<Int>>()

    @Synchronized
    private fun countOf(property: ECSuperProperty): MutableLiveData<Int> =
        unseenMessageCounts.getOrPut(property) { MutableLiveData(0) }

    fun getUnseenMessageCount(property: ECSuperProperty): LiveData<Int> = countOf(property)

    /** Posts the count, so it may be called from any thread. */
    fun setUnseenMessageCount(property: ECSuperProperty, count: Int) {
        countOf(property).postValue(count)
    }

    /**
     * Asks the message box server for the unseen count in the given categories; a signed-out user
     * (no user info) has none. Errors are thrown to the caller.
     */
    suspend fun updateUnseenMessageCount(
        superProperty: ECSuperProperty,
        mboxUserInfo: MboxUserInfo?,
        messageCountCategories: List<MboxCategory>
    ) {
        val count = if (mboxUserInfo == null) {
            0
        } else {
            MboxClient.getUnseenMessagesCount(mboxUserInfo.cookie, messageCountCategories).resultsTotal ?: 0
        }
        setUnseenMessageCount(superProperty, count)
    }
}
