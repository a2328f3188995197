/*
 * Builds the tab strip and item list for a cluster screen from three LiveData sources: taxonomy
 * categories fetched from the repository, recently browsed clusters from the data manager, and the
 * tab index kept in SavedStateHandle. A single observer, registered forever on all three, calls
 * updateUiModels whenever any of them changes. updateUiModels rebuilds both lists under a mutex on
 * the Default dispatcher and posts them to clusterTabs and clusterItems. When recent clusters
 * exist, tab 0 is the recent tab and every server category shifts one position right. onCleared
 * removes the observers.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.deputy.RecentBrowsedCluster
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory
import com.yahoo.mobile.client.android.ecshopping.sql.RecentBrowsedClusterDataManager
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.repository.IMainClusterRepository
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.uimodel.ClusterTabUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.convertToUIModels
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MainClusterViewModel(
    application: Application,
    private val state: SavedStateHandle,
    private val repository: IMainClusterRepository
) : AndroidViewModel(application) {

    private val recentBrowsedClusters =
        RecentBrowsedClusterDataManager.getInstance().allData

    private val taxonomyCategories = MutableLiveData<List<EgsTaxonomyCategory>>()

    /**
     * The index lives in SavedStateHandle, so it survives process recreation. distinctUntilChanged
     * stops a rebuild when the same index is written again.
     */
    private val currentTabIndex = state.getLiveData(KEY_CURRENT_TAB_INDEX, 0).distinctUntilChanged()

    /**
     * Serializes rebuilds, so each launch posts its tabs and items before the next launch reads
     * the sources.
     */
    private val uiUpdateMutex = Mutex()

    /**
     * Typed as Observer<Any> so one instance can watch LiveData of different element types. It
     * ignores the emitted value and rereads the current value of each source.
     */
    private val uiUpdateObserver = Observer<Any> {
        updateUiModels()
    }

    private val _clusterTabs = MutableLiveData<List<ClusterTabUiModel>>()

    val clusterTabs: LiveData<List<ClusterTabUiModel>> = _clusterTabs

    private val _clusterItems = MutableLiveData<List<UIModel>>()

    val clusterItems: LiveData<List<UIModel>> = _clusterItems

    init {
        currentTabIndex.observeForever(uiUpdateObserver)
        taxonomyCategories.observeForever(uiUpdateObserver)
        recentBrowsedClusters.observeForever(uiUpdateObserver)

        loadClusterCategories()
    }

    /**
     * A null category list means the fetch has not finished, so nothing is posted. An empty list
     * means the fetch failed or returned nothing, so both outputs are cleared.
     */
    private fun updateUiModels() = viewModelScope.launch(Dispatchers.Default) {
        uiUpdateMutex.withLock {
        val currentCategories = taxonomyCategories.value ?: return@launch
        if (currentCategories.isEmpty()) {
            _clusterTabs.postValue(emptyList())
            _clusterItems.postValue(emptyList())
            return@launch
        }

        val currentRecentBrowsedClusters = recentBrowsedClusters.value ?: emptyList()

        // Out-of-range indexes fall back to 0. With 3 categories and no recents the valid range is
        // 0..2. With recents it is 0..3, because the recent tab adds a position.
        val currentIndex = currentTabIndex.value?.let {
            val validIndexRange = IntRange(
                start = 0,
                endInclusive = currentCategories.size - if (currentRecentBrowsedClusters.isEmpty()) 1 else 0
            )
            if (it in validIndexRange) it else 0
        } ?: 0

        val recentOffset = if (currentRecentBrowsedClusters.isNotEmpty()) 1 else 0
        // Converts a tab position into a category position. With recents, tab 2 maps to category
        // 1, and tab 0 maps to -1, so no category is marked selected.
        val adjustedIndex = currentIndex - recentOffset

        val updatedTabs =
            ArrayList<ClusterTabUiModel>(1 + currentCategories.size + recentOffset).apply {
                // Update recent tab
                if (currentRecentBrowsedClusters.isNotEmpty()) {
                    add(
                        ClusterTabUiModel(
                            name = getApplication<Application>().getString(R.string.shp_clusters_recent_view_tab_name)
                        ).apply {
                            isSelected = (currentIndex == 0)
                        })
                }

                // Update server side tabs
                addAll(currentCategories.mapIndexed { index, category ->
                    ClusterTabUiModel(
                        name = category.customData?.shortName?.toString().orEmpty(),
                        catId = category.categoryId.toString()
                    ).apply {
                        isSelected = (index == adjustedIndex)
                    }
                })
            }

        _clusterTabs.postValue(updatedTabs)

        val updatedClusterItems = ArrayList<UIModel>()
        // The recent tab shows the browsed clusters instead of category content. Returning here
        // also keeps adjustedIndex -1 away from the list lookup below.
        if (currentIndex == 0 && currentRecentBrowsedClusters.isNotEmpty()) {
            updatedClusterItems.addAll(
                RecentBrowsedCluster.convertToUIModels(
                    currentRecentBrowsedClusters
                )
            )
            _clusterItems.postValue(updatedClusterItems)
            return@launch
        }

        // If conversion fails, the error is logged and whatever was added is still posted, so the
        // list may be empty.
        try {
            updatedClusterItems.addAll(
                currentCategories[adjustedIndex].convertToUIModels()
            )
        } catch (e: Exception) {
            YI13NTracker.leaveBreadcrumb(e.message)
            e.printStackTrace()
        }

        _clusterItems.postValue(updatedClusterItems)
        }
    }

    /**
     * Puts the new cluster first, then removes duplicates by link. distinctBy keeps the first
     * occurrence, so re-adding an existing link moves it to the front.
     */
    fun addRecentBrowsedCluster(recentBrowsedCluster: RecentBrowsedCluster) =
        viewModelScope.launch(Dispatchers.Default) {
            val currentClusters = recentBrowsedClusters.value ?: emptyList()
            val newClusters = ArrayList<RecentBrowsedCluster>(currentClusters.size + 1).apply {
                add(recentBrowsedCluster)
                addAll(currentClusters)
            }.distinctBy {
                it.link
            }
            RecentBrowsedClusterDataManager.getInstance().updateAll(newClusters)

            // The first recent cluster inserts the recent tab at position 0. Shifting the index by
            // one keeps the same category selected, for example tab 1 becomes tab 2.
            if (currentClusters.isEmpty() && newClusters.isNotEmpty()) {
                selectTab((currentTabIndex.value ?: 0) + 1)
            }
        }

    /**
     * Drops every stored cluster of the given type. It writes an empty list when nothing is loaded
     * yet.
     */
    fun clearRecentBrowsedCluster(clusterType: Int) =
        viewModelScope.launch(Dispatchers.Default) {
            RecentBrowsedClusterDataManager.getInstance().updateAll(
                recentBrowsedClusters.value?.filterNot {
                    it.clusterType == clusterType
                } ?: emptyList()
            )
        }

    fun isRecentBrowsedTab(): Boolean {
        return (currentTabIndex.value ?: 0) == 0
                && recentBrowsedClusters.value?.isNotEmpty() == true
    }

    /**
     * Fetches only when forced or when no categories are loaded. Otherwise it just rebuilds from
     * the current data.
     */
    fun loadClusterCategories(forceUpdate: Boolean = false) {
        if (forceUpdate || taxonomyCategories.value.isNullOrEmpty()) {
            // On failure it posts an empty list, which clears the tabs. The toast text depends on
            // whether the network is available.
            val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                taxonomyCategories.postValue(emptyList())

                val noDataHintStringId = if (NetworkUtils.isNetworkAvailable) {
                    R.string.shp_error_hint_no_clusters_data
                } else {
                    R.string.shp_error_hint_no_internet
                }
                ViewUtils.showFujiToast(noDataHintStringId, 1)
            }
            viewModelScope.launch(exceptionHandler) {
                taxonomyCategories.postValue(repository.getTaxonomyCategories(forceUpdate))
            }
        } else {
            updateUiModels()
        }
    }

    /**
     * Observers added with observeForever are never removed automatically, so they must be
     * detached here.
     */
    override fun onCleared() {
        currentTabIndex.removeObserver(uiUpdateObserver)
        taxonomyCategories.removeObserver(uiUpdateObserver)
        recentBrowsedClusters.removeObserver(uiUpdateObserver)
    }

    /**
     * Removes every stored cluster whose link matches the given one.
     */
    fun removeRecentBrowsedCluster(recentBrowsedCluster: RecentBrowsedCluster) =
        viewModelScope.launch(Dispatchers.Default) {
            RecentBrowsedClusterDataManager.getInstance().updateAll(
                recentBrowsedClusters.value?.filter {
                    it.link != recentBrowsedCluster.link
                } ?: emptyList()
            )
        }

    /**
     * Runs on Main because writing a key that backs a getLiveData LiveData sets its value, which
     * must happen on the main thread. addRecentBrowsedCluster calls this from Default.
     */
    fun selectTab(index: Int) = viewModelScope.launch(Dispatchers.Main) {
        state[KEY_CURRENT_TAB_INDEX] = index
    }

    companion object {
        private const val KEY_CURRENT_TAB_INDEX = "keyCurrentTabIndex"
    }
}
