/*
 * Emits a single followed sellers feeds module with a Unit payload and module type 650.
 * shouldExecute gates the task on the account manager reporting a logged-in user.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.internal.FollowedSellersFeedsUIModule
import io.reactivex.Observable

class FollowedSellersFeedsTask : Task<List<FollowedSellersFeedsUIModule>> {
    override fun execute(): Observable<List<FollowedSellersFeedsUIModule>> {
        // 650 is the followed sellers feeds module type
        return Observable.just(listOf(FollowedSellersFeedsUIModule(650, Unit)))
    }

    /**
     * Only this check looks at login state; execute itself emits without checking it.
     */
    override fun shouldExecute(): Boolean = ECAccountManager.getInstance().isLogin
}
