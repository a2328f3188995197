/*
 * Acts as an IAuthManager that gives fixed answers: every account lookup returns one shared
 * FakeAccount, push notification calls do nothing, no trap intent is offered, GDPR status reports
 * false, and app lock and kill requests are ignored.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent

/**
 * Fake IAuthManager that always hands out the same fake account.
 */
internal class FakeAccountManager : IAuthManager {

    /**
     * Created once per manager, so getAccount, getAccountByYid and getAllAccounts return the same
     * instance whatever argument is passed.
     */
    private val fakeAccount: FakeAccount = FakeAccount()

    override fun getAccount(username: String): IAccount? {
        return fakeAccount
    }

    override fun getAccountByYid(yid: String): IAccount? {
        return fakeAccount
    }

    override fun getAllAccounts(): Set<IAccount> {
        // A new set is built on each call and holds only the fake account, so its size is one.
        return mutableSetOf<IAccount>(fakeAccount)
    }

    override fun getPhoenixCustomPushNotificationManager(): INotificationManager {
        return object: INotificationManager {
            override fun subscribe(user: IAccount?) {}

            override fun initPushService() {}
        }
    }

    override fun getTrapIntent(context: Context, user: IAccount?): Intent? {
        return null
    }

    override fun isGDPR(user: IAccount?, accountGDPRStatusCallback: AccountGDPRStatusCallback) {
        // The callback runs synchronously, before isGDPR returns.
        accountGDPRStatusCallback.success(false)
    }

    override fun startAppLockIfRequired() {}

    override fun killMyApp() {}

}
