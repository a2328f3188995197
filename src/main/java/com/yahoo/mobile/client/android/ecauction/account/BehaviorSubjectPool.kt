package com.yahoo.mobile.client.android.ecauction.account

import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import org.greenrobot.eventbus.EventBus

/**
 * Tells the app of the account changes that AccountRepositoryImpl resolves, on the main thread:
 * a switch first (the activity shows its progress dialog), then the login to the event bus and
 * to the repository's login status listeners.
 */
internal object BehaviorSubjectPool {

    fun loggedInOnMain(repository: AccountRepositoryImpl) {
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.ACTION_ACCOUNT_SIGNED_IN))
        repository.accountLoginStatusListeners.forEach { it.onLoggedIn() }
    }

    fun switchAccountOnMain() {
        EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.ACTION_ACCOUNT_SWITCH))
    }
}
