/*
 * Fetches flash-sale activities from the shopping client as RxJava Singles and turns them into UI
 * models. getFlashSaleActivities(limit) subscribes on the IO scheduler, maps the response through
 * transformToUIModel and logs any stream error; the no-argument form asks for
 * ACTIVITIES_FETCH_LIMIT items. getFlashSaleActivitiesWithComingSoon lifts that Single through
 * IfElse, which picks one of two functions by testing the emitted list. getFlashSaleNowActivity
 * takes the same fetch path but builds a different UI model and drops null results.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flashsale.repository

import androidx.annotation.WorkerThread

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleActivityUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowActivityUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOperator
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

class FlashSaleActivitiesRepository {

    @WorkerThread
    private fun transformToUIModel(flashSaleActivities: ECFlashSaleActivities): List<FlashSaleActivityUiModel> {
        // An empty response yields an empty list rather than an error, so subscribers still get
        // onSuccess, with zero items.
        val uiModels = mutableListOf<FlashSaleActivityUiModel>()
        if (ArrayUtils.getLengthSafe(flashSaleActivities.activities) > 0) {
            flashSaleActivities.activities.map { activity ->
                FlashSaleActivityUiModel.fromDataModel(
                    ECShoppingApplication.context,
                    activity
                )
            }.forEach { uiModel ->
                uiModels.add(uiModel)
            }
        } else {
            SplunkTracker.getInstance().logWrongData(
                "flashSaleActivity",
                flashSaleActivities.toString()
            )
        }
        return uiModels
    }

    fun getFlashSaleActivities(): Single<List<FlashSaleActivityUiModel>> {
        return getFlashSaleActivities(ACTIVITIES_FETCH_LIMIT)
    }

    fun getFlashSaleActivitiesWithComingSoon(): Single<List<FlashSaleActivityUiModel>> {
        return getFlashSaleActivities().lift(IfElse<List<FlashSaleActivityUiModel>, List<FlashSaleActivityUiModel>>(
            Predicate<List<FlashSaleActivityUiModel>> { flashSaleActivityUiModels ->
                val listSize = ArrayUtils.getLengthSafe(flashSaleActivityUiModels)
                // With the limit of 4, only lists of 1 to 3 items take the true branch. For
                // example, 2 activities become 3 entries. An empty list or a full list of 4 passes
                // through unchanged.
                1 <= listSize && ACTIVITIES_FETCH_LIMIT > listSize
            },
            Function { flashSaleActivityUiModels ->
                val newUiModels = ArrayList<FlashSaleActivityUiModel>()
                newUiModels.addAll(flashSaleActivityUiModels)
                // The placeholder always goes last, after every fetched activity.
                val emptyUiModel = FlashSaleActivityUiModel.createEmptyUiModel(ECShoppingApplication.context)
                newUiModels.add(emptyUiModel)
                newUiModels
            },
            Function { flashSaleActivityUiModels -> flashSaleActivityUiModels }
        ))
    }

    fun getFlashSaleNowActivity(limit: Int): Single<List<FlashSaleNowActivityUiModel>> {
        // subscribeOn moves the request and the map step onto the IO scheduler. Callers pick their
        // own observeOn for results.
        return ECShoppingClient.getInstance()
            .getFlashSaleActivities(limit)
            .subscribeOn(Schedulers.io())
            .map { flashSaleActivities ->
                if (flashSaleActivities.activities == null || flashSaleActivities.activities.isEmpty()) {
                    SplunkTracker.getInstance().logWrongData(
                        "flashSaleActivity",
                        flashSaleActivities.toString()
                    )
                }
                // orEmpty gives an empty result for a null list, after the log above. mapNotNull
                // drops activities whose conversion returns null, so the result can be shorter
                // than the response.
                flashSaleActivities.activities.orEmpty().mapNotNull { activity ->
                    FlashSaleNowActivityUiModel.fromDataModel(
                        ECShoppingApplication.context,
                        activity
                    )
                }
            }.doOnError { error ->
                SplunkTracker.getInstance().logRxError("flashSaleActivity", error)
            }
    }

    /**
     * Both list getters go through here, so transformToUIModel runs on an IO thread, as its
     * WorkerThread annotation requires.
     */
    fun getFlashSaleActivities(limit: Int): Single<List<FlashSaleActivityUiModel>> {
        return ECShoppingClient.getInstance()
            .getFlashSaleActivities(limit)
            .subscribeOn(Schedulers.io())
            .map { flashSaleActivities ->
                transformToUIModel(flashSaleActivities)
            }.doOnError { error ->
                SplunkTracker.getInstance().logRxError("flashSaleActivity", error)
            }
    }

    /**
     * Used with lift: it wraps the downstream observer, passes subscription and errors through
     * unchanged, and transforms only the success value.
     */
    class IfElse<T, R> (
        private val predicate: Predicate<T>,
        trueFunction: Function<T, R>,
        falseFunction: Function<T, R>
    ) : SingleOperator<R, T> {
        /**
         * Keyed by the predicate's Boolean result, so the lookup replaces an explicit if/else.
         */
        private val conditionalFunctions = HashMap<Boolean, Function<T, R>>()

        init {
            conditionalFunctions[true] = trueFunction
            conditionalFunctions[false] = falseFunction
        }

        override fun apply(observer: SingleObserver<in R>): SingleObserver<in T> {
            return object: SingleObserver<T> {
                override fun onSuccess(t: T & Any) {
                    if (t == null || ArrayUtils.isEmpty(conditionalFunctions)) {
                        onError(NullPointerException("Predicate and conditional functions should not be null or empty"))
                        return
                    }
                    val apply: R
                    try {
                        // init stores both keys, so the lookup finds a function for either
                        // predicate result. An exception from the predicate is caught below and
                        // sent to onError.
                        val conditionalFunction: Function<T, R> = conditionalFunctions[predicate.test(t)]!!
                        // If the chosen function returns null, that becomes a NullPointerException
                        // delivered through onError.
                        apply = ObjectHelper.requireNonNull(conditionalFunction.apply(t), "The conditional function returned a null value.")
                    } catch (ex: Exception) {
                        // throwIfFatal rethrows fatal errors instead of delivering them. All other
                        // exceptions reach the downstream onError.
                        Exceptions.throwIfFatal(ex)
                        onError(ex)
                        return
                    }
                    // This call sits outside the try block, so an exception thrown by the
                    // downstream onSuccess is not routed back into onError after a success was
                    // signalled.
                    observer.onSuccess(apply)
                }

                override fun onSubscribe(d: Disposable) {
                    observer.onSubscribe(d)
                }

                override fun onError(e: Throwable) {
                    observer.onError(e)
                }
            }
        }
    }

    companion object {
        /**
         * Sets both the number of activities requested and the size below which a placeholder is
         * appended.
         */
        const val ACTIVITIES_FETCH_LIMIT = 4
    }
}
