package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.CmsAnyDoorConfig
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsAnyDoorConfigUIModule
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CmsAnyDoorConfigTask : Task<List<CmsAnyDoorConfigUIModule>>, LandingPageColdStartTimeTask {

    /**
     * A PublishSubject does not replay, so only observers subscribed before a successful fetch see
     * that fetch's emission.
     */
    private val mSubject: PublishSubject<CmsAnyDoorConfigTask> = PublishSubject.create()

    /**
     * Loads the any-door config and emits one UI module when the config enables any-door, or an
     * empty list otherwise or on error. Each successful fetch also pushes this task to the subject
     * before mapping, whether or not any-door is enabled.
     */
    override fun execute(): Observable<List<CmsAnyDoorConfigUIModule>> {
        return ApiClient.getCmsAnyDoorConfig()
            .doOnSuccess { mSubject.onNext(this@CmsAnyDoorConfigTask) }
            .map { cmsAnyDoorConfig: CmsAnyDoorConfig ->
                if (cmsAnyDoorConfig.enableAnyDoor()) {
                    listOf(CmsAnyDoorConfigUIModule(101, cmsAnyDoorConfig))
                } else {
                    emptyList()
                }
            }
            .onErrorReturn { emptyList() }
            .toObservable()
    }

    override fun getColdStartTimeTaskObservable(): Observable<CmsAnyDoorConfigTask> {
        // hide() lets callers observe emissions but not push their own.
        return mSubject.hide()
    }

    /**
     * When the any-door feature flag is off, the task is skipped.
     */
    override fun shouldExecute(): Boolean = FeatureControlUtils.isEnableCmsAnyDoor()
}
