/*
 * Fetches the CMS discovery-stream banner table, keeps only rows whose device is not the
 * mobile-web code, and wraps them in one banner UI module. It also pushes itself through a subject
 * when the response arrives, which a landing-page cold-start timer can observe.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBanner
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsBannerUIModule
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CmsBannerTask : Task<List<CmsBannerUIModule>>, LandingPageColdStartTimeTask {

    /**
     * A PublishSubject delivers only to observers subscribed before onNext, so the cold-start
     * observer must subscribe before execute runs.
     */
    private val mSubject = PublishSubject.create<CmsBannerTask>()

    override fun execute(): Observable<List<CmsBannerUIModule>> {
        return ApiClient.getCmsDiscoveryStreamBanner()
                .doOnSuccess { mSubject.onNext(this)}
                .flatMapObservable { cms -> Observable.fromIterable(cms.table) }
                .filter { !DEVICE_TYPE_MOBILE_WEB.equals(it.device, ignoreCase = true) }
                .toList()
                .map { list ->
                    val cmsDiscoveryStreamBannerTable = ECCmsDiscoveryStreamBanner(list)
                    // Even if every row is filtered out, one module with an empty table is
                    // emitted; only a failed request yields an empty list.
                    listOf(CmsBannerUIModule(100, cmsDiscoveryStreamBannerTable))
                }
                .onErrorReturn { emptyList() }
                .toObservable()
    }

    override fun getColdStartTimeTaskObservable(): Observable<CmsBannerTask> {
        return mSubject.hide()
    }

    companion object {
        private const val DEVICE_TYPE_APP = "0"
        private const val DEVICE_TYPE_MOBILE_WEB = "1"
        private const val DEVICE_TYPE_ALL = "2"
    }
}
