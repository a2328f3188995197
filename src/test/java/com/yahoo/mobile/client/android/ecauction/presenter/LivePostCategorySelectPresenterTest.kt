/*
 * Checks LivePostCategorySelectPresenter against a view that records its calls. setUp registers
 * the application, sets a release environment and runs RxJava io and main-thread work on the
 * trampoline scheduler, so requests finish inside startPresenting. It also installs an ECYQL
 * client that answers the live_categories template with two categories and everything else with
 * 404. Each test opens the presenter with a previous category, checks the view calls in order,
 * then checks an option and confirms. tearDown removes the client and resets both Rx plugins so
 * that later tests get the normal schedulers back.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import android.util.SparseArray
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory
import com.yahoo.mobile.client.android.ecauction.view.LivePostCategorySelectView
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/**
 * The live category picker: the previous category is checked once the API's categories arrive, a
 * category the API no longer has cannot be confirmed, and confirm hands on the checked category.
 */
@RunWith(RobolectricTestRunner::class)
class LivePostCategorySelectPresenterTest {

    /**
     * View calls are recorded as text, so the whole sequence, order included, can be compared in a
     * single assertion.
     */
    private val calls = mutableListOf<String>()
    /**
     * Holds whatever the presenter hands on when confirm is pressed; it stays null when nothing is
     * handed on.
     */
    private var confirmed: ECLiveCategory? = null

    private val view = object : LivePostCategorySelectView {
        override fun updateCategories(categories: SparseArray<ECLiveCategory>) { calls += "categories ${categories.size()}" }
        override fun setSelectedOption(categoryId: Int) { calls += "selected $categoryId" }
        override fun setConfirmButtonActivated(activate: Boolean) { calls += "confirm $activate" }
        override fun onSelectedLiveCategoryConfirmed(category: ECLiveCategory?) { confirmed = category }
        override fun showError(throwable: Throwable) { calls += "error" }
    }

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        // Trampoline runs io and main-thread work at once on the calling thread. The categories
        // therefore reach the view before startPresenting returns, and the assertions need no
        // waiting.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ApiClient.getInstance().setMockECYQLClient(object : ECYQLClient(RuntimeEnvironment.getApplication(), 1000, 1000, 1000, false, false, null, null) {
            override fun queryApiWithResponse(request: ECYQLRequest): ECApiResponse =
                if (request.template == "live_categories") {
                    // Two categories, ids 3 and 5, so updateCategories is expected to report size
                    // 2.
                    ECApiResponse(200, """{"categories":[{"id":3,"name":"Toys"},{"id":5,"name":"Food"}]}""", emptyMap())
                } else {
                    ECApiResponse(404, "{}", emptyMap())
                }
        })
    }

    @After
    fun tearDown() {
        // ApiClient is a shared instance, so the client from setUp is removed here to keep it from
        // leaking into other tests.
        ApiClient.getInstance().setMockECYQLClient(null)
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
    }

    /**
     * attachView comes before startPresenting so that the view is already attached when the
     * categories arrive synchronously.
     */
    private fun open(previous: ECLiveCategory?) = LivePostCategorySelectPresenter(previous).apply {
        attachView(view)
        startPresenting()
    }

    @Test
    fun previousCategoryIsCheckedAndConfirmed() {
        val presenter = open(ECLiveCategory(5, "Food"))
        // The previous category, 5, is in the list, so it is selected and confirm is turned on.
        // Checking 3 and confirming then hands on category 3.
        assertEquals(listOf("categories 2", "selected 5", "confirm true"), calls)
        presenter.onOptionCheckedChanged(3)
        presenter.onConfirmButtonClicked()
        assertEquals(3, confirmed?.id)
    }

    @Test
    fun categoryTheApiLacksCannotBeConfirmed() {
        val presenter = open(ECLiveCategory(9, "Gone"))
        // Category 9 is not among 3 and 5, so nothing is selected and confirm stays off. Checking
        // 9 and confirming then hands on nothing.
        assertEquals(listOf("categories 2", "confirm false"), calls)
        presenter.onOptionCheckedChanged(9)
        presenter.onConfirmButtonClicked()
        assertEquals(null, confirmed)
    }
}
