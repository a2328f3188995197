/*
 * Drives MainClusterViewModel with in-memory repositories and reads its LiveData by pumping the
 * main looper. category builds a top-level category with exactly one sub-category. awaitValue
 * polls until a value passes a check. tabs renders the tab list as one string with "*" before the
 * selected name, so a single comparison covers names, order and selection. The three tests cover a
 * normal taxonomy, a category with no custom data, and a repository that throws.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCustomData
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.repository.IMainClusterRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterItemUiModel
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cluster page: one tab per category of the taxonomy, the selected tab's sub-categories as items; once a
 * cluster is browsed, a "recent" tab comes first and the selected category stays selected.
 */
@RunWith(RobolectricTestRunner::class)
class MainClusterViewModelTest {

    private fun category(id: String, name: String, child: String) = EgsTaxonomyCategory(
        id, name, EgsTaxonomyCustomData(name, null, null),
        listOf(EgsTaxonomyCategory("$id-1", child, EgsTaxonomyCustomData(child, "https://img.example/$child", null), null))
    )

    /**
     * Up to 200 rounds, each running queued main-looper tasks and then sleeping 20 ms, so about
     * four seconds of waiting in all.
     */
    private fun <T> LiveData<T>.awaitValue(check: (T) -> Boolean): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // repeat is inline, so this return leaves awaitValue with the first non-null value
            // that passes check.
            value?.takeIf(check)?.let { return it }
            Thread.sleep(20)
        }
        // fail is a Java void method, so the throw after it is what lets the function end without
        // returning a T.
        fail("no matching value: $value")
        throw AssertionError()
    }

    /**
     * For example, Women selected and Men not renders as "*Women, Men", using joinToString's
     * default ", " separator.
     */
    private fun LiveData<List<com.yahoo.mobile.client.android.ecshopping.ui.maincluster.uimodel.ClusterTabUiModel>>.tabs(expected: String) =
        awaitValue { tabs -> tabs.joinToString { (if (it.isSelected) "*" else "") + it.name } == expected }

    @Test
    fun tabsFollowTheCategoriesAndTheRecentTabShiftsThem() {
        ShpTestEnvironment.setUp()
        // The fake ignores forceUpdate and returns the same two categories on every call.
        val repository = object : IMainClusterRepository {
            override suspend fun getTaxonomyCategories(forceUpdate: Boolean) =
                listOf(category("1", "Women", "Dresses"), category("2", "Men", "Shirts"))
        }
        val viewModel = MainClusterViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle(), repository)

        // The first tab starts selected, and the items are its one sub-category.
        viewModel.clusterTabs.tabs("*Women, Men")
        viewModel.clusterItems.awaitValue { items -> items.map { (it as ClusterItemUiModel).name } == listOf("Dresses") }

        // Selecting index 1 moves the mark to Men and switches the items to its sub-category.
        viewModel.selectTab(1)
        viewModel.clusterTabs.tabs("Women, *Men")
        viewModel.clusterItems.awaitValue { items -> items.map { (it as ClusterItemUiModel).name } == listOf("Shirts") }

        // After a cluster is browsed, the recent tab is put first, and Men stays selected even
        // though its index moves from 1 to 2.
        viewModel.addRecentBrowsedCluster(RecentBrowsedCluster().apply {
            link = "https://shop.example/category/1-1"; name = "Dresses"; image = "https://img.example/Dresses"
        })
        // The recent tab's label comes from the core string resource, so the expectation follows
        // the resource text.
        val recentTab = RuntimeEnvironment.getApplication().getString(com.yahoo.mobile.client.android.ecshopping.core.R.string.shp_clusters_recent_view_tab_name)
        viewModel.clusterTabs.tabs("$recentTab, Women, *Men")
    }

    @Test
    fun aCategoryWithoutAShortNameShowsNoNameOnItsTab() {
        ShpTestEnvironment.setUp()
        val repository = object : IMainClusterRepository {
            override suspend fun getTaxonomyCategories(forceUpdate: Boolean) =
                listOf(category("1", "Women", "Dresses"), EgsTaxonomyCategory("2", "Men", null, null))
        }
        val viewModel = MainClusterViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle(), repository)

        // takeLast(2) leaves out any tab placed before the two categories; the category with no
        // custom data shows an empty name.
        viewModel.clusterTabs.awaitValue { tabs -> tabs.map { it.name }.takeLast(2) == listOf("Women", "") }
    }

    @Test
    fun failedTaxonomyClearsTheTabs() {
        ShpTestEnvironment.setUp()
        val repository = object : IMainClusterRepository {
            // error throws IllegalStateException, standing in for a failed load.
            override suspend fun getTaxonomyCategories(forceUpdate: Boolean): List<EgsTaxonomyCategory> = error("offline")
        }
        val viewModel = MainClusterViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle(), repository)
        // awaitValue with a check of true returns the first non-null value, and that value must
        // already be the empty list.
        assertEquals(emptyList<Any>(), viewModel.clusterTabs.awaitValue { true })
    }
}
