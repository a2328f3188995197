package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

/**
 * The chat (IM) connection of the signed-in user, shared by the activity and its chat screens:
 * connected with the account's cookies after sign-in, dropped at sign-out.
 */
class TripleDotsConnectionViewModel : ViewModel() {

    fun initChat() {
        AucTripleDotsUtils.registerCoreListener()
        AucTripleDotsUtils.connectTDSCoreService(ECAccountManager.getInstance().cookies)
    }

    /**
     * Without a user profile the chat service disconnects and stays so.
     */
    fun disconnectIM() {
        AucTripleDotsUtils.unregisterCoreListener()
        TDSEnvironment.setCurrentUserProfile(null)
    }
}
