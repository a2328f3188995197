/*
 * Wraps a shared MboxClientAdapter to build mailbox user info from an account, ask for unseen
 * message counts and mark a notification as clicked. Callers first get an MboxUserInfo from
 * getMoxUserInfo. Each request then sends its cookie, and results arrive through the given
 * ResponseListener.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.network.MboxClientAdapter

object MboxUtils {

    /**
     * Created on first use and shared by every call.
     */
    private val clientAdapter: MboxClientAdapter by lazy { MboxClientAdapter() }

    @JvmStatic
    @JvmOverloads
    fun getMoxUserInfo(account: IAccount? = ECAccountUtils.currentAccount): MboxUserInfo? {
        // Without an account or GUID there is no user info, so callers must handle null.
        return if (account == null || account.getGUID() == null) {
            null
        } else {
            MboxUserInfo(
                ECAccountUtils.getFullCookies(account),
                account.getGUID()!!
            )
        }
    }

    @JvmStatic
    fun getUnseenMessagesCount(userInfo: MboxUserInfo, responseListener: MboxClientAdapter.ResponseListener) {
        val categories = ECConstants.RIVENDELL_APP_ID_CATEGORY_MAP["publishhistory.twshopping"]
        // With no categories for this key, no request is sent and the listener is never called.
        if (!categories.isNullOrEmpty()) {
            clientAdapter.getUnseenMessagesCount(userInfo.cookie, categories, null, responseListener)
        }
    }

    @JvmStatic
    fun updateMessageStatus(
        data: ECNotification,
        userInfo: MboxUserInfo,
        responseListener: MboxClientAdapter.ResponseListener
    ) {
        clientAdapter.updateMessageStatus(userInfo.cookie, data.gcmMessageId, MboxMessageStatus.Clicked, responseListener)
    }
}
