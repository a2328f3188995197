/*
 * Fetches up to 50 popular items and wraps them as one landing-page module, or returns an empty
 * list when the result holds no items or the request fails. Each successful response also pushes
 * this task into a subject that cold-start timing observers read.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismPopularItemsUIModule
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PrismPopularItemsTask : Task<List<PrismPopularItemsUIModule>>, LandingPageColdStartTimeTask {

    private val mSubject: PublishSubject<PrismPopularItemsTask> = PublishSubject.create()

    override fun execute(): Observable<List<PrismPopularItemsUIModule>> {
        return ApiClient.getInstance().getPrismPopularItems(QUERY_PAGE_SIZE)
            .doOnSuccess {
                // Runs before mapping, so observers hear of every successful response, even one
                // that maps to an empty list; a failed request emits nothing here.
                mSubject.onNext(this)
            }
            .map {
                // Only a non-null empty list is dropped; a null popularItems fails this check and
                // still yields one module carrying null items.
                if (it.popularItems?.isEmpty() == true) {
                    return@map emptyList<PrismPopularItemsUIModule>()
                }
                listOf(
                    PrismPopularItemsUIModule(
                        200,
                        it.popularItems,
                        it.ccode
                    )
                )
            }
            .onErrorReturn {
                // A failure becomes an empty list, so the caller never sees the error.
                emptyList()
            }
            .toObservable()
    }

    override fun getColdStartTimeTaskObservable(): Observable<PrismPopularItemsTask> {
        // hide() keeps callers from pushing into the subject; as a PublishSubject, subscribers
        // miss successes that came before they subscribed.
        return mSubject.hide()
    }

    override fun shouldExecute(): Boolean {
        return FeatureControlUtils.isEnablePrismPopularItemsOnLandingPage()
    }

    companion object {
        private const val QUERY_PAGE_SIZE = 50
    }
}
