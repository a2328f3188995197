package com.yahoo.mobile.client.android.ecauction.tasks

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.CmsEditorPickedBiddingProductsConfig
import com.yahoo.mobile.client.android.ecauction.models.internal.EditorPickedBiddingProductsUIModule
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Comparator
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class EditorsPickedBiddingProductsTask : Task<List<EditorPickedBiddingProductsUIModule>>, Comparator<MNCProduct>{

    companion object {
        /**
         * [MAX_DISPLAYED_PRODUCT_COUNT] is to decide the maximum size of products in this module.
         */
        private const val MAX_DISPLAYED_PRODUCT_COUNT = 12
    }

    override fun shouldExecute(): Boolean {
        return FeatureControlUtils.isEnableEditorPickedBiddingProductsOnLandingPage()
    }

    override fun execute(): Observable<List<EditorPickedBiddingProductsUIModule>> {
        // Both requests must succeed. If either fails, including on an empty product list,
        // onErrorReturn emits an empty list and no module is produced.
        return Single.zip<List<MNCProduct>, CmsEditorPickedBiddingProductsConfig, CmsEditorPickedBiddingProductsConfig>(
            getEditorPickedBiddingProducts(),
            ApiClient.getCmsBiddingModuleConfig(),
            BiFunction { products, config ->
                config.mncProducts = products
                config
            })
            .map { listOf(EditorPickedBiddingProductsUIModule(750, it)) }
            .onErrorReturn { listOf() }
            .toObservable()
            .subscribeOn(Schedulers.io())
    }

    private fun getEditorPickedBiddingProducts(): Single<List<MNCProduct>> {
        return ApiClient.getInstance().getEditorPickedBiddingProducts(0)
            .observeOn(Schedulers.io())
            .doOnSuccess {
                // For the case Editor Picked Products Collection is empty
                if (ArrayUtils.isEmpty(it)) {
                    // Throwing inside doOnSuccess turns this Single into an error, so an empty
                    // collection ends in the same empty result as a failed request.
                    throw ApiRequestException().apply {
                        type = 5
                        description = "The size of Editor Picked Bidding Products should not be zero"
                    }
                }
            }
            .flattenAsObservable { pickNRandomElements(it, MAX_DISPLAYED_PRODUCT_COUNT) }
            .sorted(this)
            .toList()

    }

    /**
     * Orders [MNCProduct]s by bid count descending, then by auction end time.
     */
    override fun compare(o1: MNCProduct, o2: MNCProduct): Int {

        // Compare by bid count
        if (o1.bidCount != o2.bidCount) {
            // Negated so that a higher bid count sorts first.
            return -(o1.bidCount - o2.bidCount)
        }
        // If the bid count are the same, compare by end time
        else if (o1.endTime != o2.endTime) {
            // For equal bid counts, the earlier end time sorts first.
            return (o1.endTime - o2.endTime).toInt()
        }
        return 0

    }

    private fun <E> pickNRandomElements(list: List<E>, n: Int): List<E> {
        val random = ThreadLocalRandom.current()
        return pickNRandomElements(list, n, random)
    }

    private fun <E> pickNRandomElements(list: List<E>, n: Int, random: Random): List<E> {
        val length = ArrayUtils.getLengthSafe(list)

        // length is not greater than the number of items to pick
        if (length <= n) {
            // With 12 or fewer items, all are kept and the same list is returned as-is.
            return list
        }

        // n is less than the length of the list
        // move n randomly chosen elements to the end of the list
        for (i in length - 1 downTo length - n) {
            // Partial Fisher-Yates shuffle done in place on the given list. For length 20 and n
            // 12, i runs from 19 down to 8, and each swap picks from indices 0..i. This leaves 12
            // uniformly chosen items in slots 8..19.
            Collections.swap(list, i, random.nextInt(i + 1))
        }
        // Copies the tail so the result does not share the subList view of the shuffled list.
        return ArrayList(list.subList(length - n, length))
    }

}
