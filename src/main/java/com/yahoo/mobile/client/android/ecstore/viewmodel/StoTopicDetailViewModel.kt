/*
 * Loads the data for one store topic page and publishes it through LiveData for a screen to
 * observe. Creating the ViewModel starts the load right away. The topic, the topic details and the
 * city/district collection are fetched at the same time and then joined into one Success or Failed
 * result. While this happens, isLoading is true, and the recommended products are published
 * separately. Factory builds the ViewModel from a Bundle.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.Topic
import com.yahoo.mobile.client.android.ecstore.models.TopicCategory
import com.yahoo.mobile.client.android.ecstore.models.TopicDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * topic may be null; in that case loadTopic looks it up by topicName, and loadPage then replaces
 * this property with the result.
 */
class StoTopicDetailViewModel(var topic: Topic?, val topicName: String)
    : ViewModel() {

    class RecommendedProductsData(
        val title: String,
        val products: List<TopicCategory>)

    sealed class PageResult {
        class Success(
            val topicDetail: TopicDetails,
            val cityDistrictCollection: ECCityDistrictCollection?): PageResult()

        class Failed(val error: Throwable): PageResult()
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _pageResult = MutableLiveData<PageResult>()
    val pageResult: LiveData<PageResult>
        get() = _pageResult

    private val _recommendedProductsData = MutableLiveData<RecommendedProductsData>()
    val recommendedProductData: LiveData<RecommendedProductsData>
        get() = _recommendedProductsData

    init {
        // viewModelScope runs on the main dispatcher, so setting LiveData values directly with
        // value is allowed here and inside loadPage.
        viewModelScope.launch {
            _isLoading.value = true

            // Any throwable from loadPage becomes Failed, including the null checks and an empty
            // categories list.
            _pageResult.value = try {
                loadPage()
            }
            catch (error: Throwable) {
                PageResult.Failed(error)
            }
            finally {
                // The finally block runs before the try value is assigned, so observers see
                // isLoading turn false just before pageResult changes.
                _isLoading.value = false
            }
        }
    }

    /**
     * coroutineScope makes a failure in any of the three async calls cancel the others and rethrow
     * here.
     */
    private suspend fun loadPage(): PageResult.Success = coroutineScope {
        val topicDeferred = async { loadTopic() }
        val topicDetailsDeferred = async { loadTopicDetails() }
        val cityDistrictsDeferred = async { loadCityDistrictCollection() }

        // Details are awaited before the topic. If either one is null, error() throws
        // IllegalStateException.
        val topicDetail = topicDetailsDeferred.await() ?: error("topicDetail is null")
        val topic = topicDeferred.await() ?: error("topic is null")
        this@StoTopicDetailViewModel.topic = topic
        topicDetail.topic = topic

        // The first category is shown as the featured one; its original title goes to the recommended products
        val featuredCategory = topicDetail.categories[0]
        val title = featuredCategory.f_title ?: ""
        featuredCategory.f_title = string(R.string.sto_featured)
        // A null collection still gives a Success; only the topic and the details are required.
        val cityDistrictCollection = cityDistrictsDeferred.await()

        // This is set before pageResult, so observers get the recommended products first.
        _recommendedProductsData.value = RecommendedProductsData(title, topicDetail.recommendedProducts)

        PageResult.Success(topicDetail, cityDistrictCollection)
    }

    private suspend fun loadCityDistrictCollection(): ECCityDistrictCollection? =
        withContext(Dispatchers.IO) {
            ECStoreClient.getCityDistrictCollection()
        }

    private suspend fun loadTopic() : Topic? {
        // A topic passed in avoids a network call entirely.
        return if (topic != null) {
            topic
        }
        else {
            // Debug and dogfood builds pass debug = "true" to the topic list query
            val debug = if (ECSuperEnvironment.buildType.isDebugOrDogfood) "true" else null
            // Only the first matching topic is used; if the query returns nothing, the result is
            // null.
            GraphQLRepository.getStoreTopicList(null, topics = topicName, includeDraft = debug)?.topics?.firstOrNull()
        }
    }

    private suspend fun loadTopicDetails(): TopicDetails? {
        return GraphQLRepository.getStoreTopicPage(topicName)
    }

    class Factory(private val args: Bundle) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that is not assignable from this ViewModel is rejected before the
            // unchecked cast below.
            if (!modelClass.isAssignableFrom(StoTopicDetailViewModel::class.java)) {
                error("Can't cast ${modelClass.canonicalName} to StoTopicDetailViewModel")
            }

            // The topic JSON is read under the literal key "topic;", semicolon included.
            val jsonStr = args.getString("topic;")
            val topic = Topic.fromJson(jsonStr)

            // The name comes first from the parsed topic, then from the "topicName" argument, and
            // otherwise is empty.
            val topicName = topic?.name ?: args.getString("topicName") ?: ""
            return StoTopicDetailViewModel(topic, topicName) as T
        }
    }
}
