/*
 * Fetches a CMS search configuration once in the background, caches it, and turns its time-limited
 * entries into search suggestions, custom tags and filter-bar filters. Each public getter first
 * calls prefetchCmsSearchConfig and then answers only from the cache, giving null or an empty list
 * until the fetch has finished. getCmsSearchConfig turns the repository's subscribe callbacks into
 * a suspending call and fills the cache on success. buildSearchConditionFilter turns a config's
 * conditions string into search condition data with a keyword and an optional refine value.
 */
package com.yahoo.mobile.client.android.ecauction.search

import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.withDefaults
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.criteria.MNCSetOption
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object SearchAssistant {
    private val TAG = SearchAssistant::class.java.simpleName
    private val WHITESPACE_REGEX = Regex("\\s")
    /**
     * Captures the value after "p=", which may start with '#'. For example, conditions "p=shoes &
     * refine=abc" lose their spaces, split into "p=shoes" and "refine=abc", and give keyword
     * "shoes" and refine "abc".
     */
    private val KEYWORD_REGEX = Regex("p=(#?\\w+)")
    private val REFINE_REGEX = Regex("refine=(\\w+)")

    /**
     * Runs on IO. SupervisorJob keeps one failed launch from cancelling the others, and the
     * handler logs uncaught failures, such as a failed fetch inside updateCustomFilters.
     */
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, exception ->
            Log.e(TAG, "coroutine execution failure caught: $exception")
        }
    )

    /**
     * Assigned only in getCmsSearchConfig's success callback, so every read is guarded by
     * isInitialized.
     */
    private lateinit var cachedCmsSearchConfig: CmsSearchConfig

    /**
     * The latest fetch started by prefetchCmsSearchConfig. A new one is launched only when this is
     * null or no longer active.
     */
    private var prefetchJob: Job? = null

    internal fun buildSearchConditionFilter(
        inputText: String,
        config: CmsSearchConfig.Config,
        postBuilt: (MNCSearchConditionData, String?) -> Unit
    ) {
        // The sequence is lazy, so the keyword search and the refine search below each walk it
        // again from the start.
        val params = WHITESPACE_REGEX.replace(config.conditions, "").splitToSequence('&')

        // With a keyword config, the typed text is the keyword and the config text is shown.
        // Without one, the first "p=" value is the keyword (null if none) and nothing is shown.
        // Any other config type throws.
        val (keyword, displayText) = when (config) {
            is CmsSearchConfig.Config.AssistWithKeyword -> inputText to config.text
            is CmsSearchConfig.Config.AssistWithoutKeyword -> params
                .mapNotNull { KEYWORD_REGEX.find(it)?.groupValues?.get(1) }
                .firstOrNull() to null
            else -> throw config.buildUnsupportedOperationException("buildSearchConditionFilter")
        }

        val paramRefine = params
            .mapNotNull { REFINE_REGEX.find(it)?.groupValues?.get(1) }
            .firstOrNull()

        val data = SearchConditionDataHelper.newInstance()
        data.keyword = keyword
        data.applyDefaultFilterSet()
        if (paramRefine != null) {
            // Only set when a refine value exists. Otherwise extraCriteria stays as newInstance
            // left it.
            data.extraCriteria = MNCExtraCriteria().withDefaults(emptyMap()).apply {
                put("refine", paramRefine, MNCSetOption.Merge)
                put("enabled_ad", 1)
                put("searchChain", "auction_ic_cb")
            }
        }
        // Runs on the caller's thread before this method returns.
        postBuilt(data, displayText)
    }

    private inline fun <reified T : CmsSearchConfig.Config> buildSuggestionData(
        source: List<CmsSearchConfig.Config>,
        inputText: String? = null
    ): List<MNCSuggestionItemData> {
        // Each config that is in effect becomes one item. Its primary text is the typed input when
        // there is one, otherwise the config's own text.
        val validConfigs = getValidConfigs<T>(source)

        return validConfigs.map {
            val itemText = inputText ?: it.text
            MNCSuggestionItemData.buildSuggestionItemData {
                configureFromCmsConfig(itemText, it, inputText)
            }
        }
    }

    /** In effect from startDateTime to endDateTime (epoch seconds), both included. */
    private fun CmsSearchConfig.Config.isValid(now: Instant): Boolean =
        now.epochSecond in startDateTime..endDateTime

    /** The filter bar's refine filter named by the config's text. */
    private fun MNCUiFilter.Builder.configureFromCmsConfig(filter: CmsSearchConfig.Config.Filter) {
        customField(filter.text, filter.conditions, MNCUiFilter.CustomField.Refine)
    }

    /**
     * A custom suggestion that carries its config, for buildSearchConditionFilter on click; with a
     * typed keyword the config's text is the secondary text.
     */
    private fun MNCSuggestionItemData.Builder.configureFromCmsConfig(
        itemText: String,
        config: CmsSearchConfig.Config,
        inputText: String?
    ) {
        setType(MNCSuggestionType.Custom)
        setDisplayPrimaryText(itemText)
        setDisplaySecondaryText(if (inputText != null) config.text else null)
        setActionData(config)
    }

    /**
     * The message names the config's runtime class and the calling method.
     */
    private fun CmsSearchConfig.Config.buildUnsupportedOperationException(
        sourceMethod: String
    ): UnsupportedOperationException {
        return UnsupportedOperationException(
            "Config type ${this::class.java.simpleName} is not supported by $sourceMethod method"
        )
    }

    @JvmStatic
    fun getFilterBarPromotionData(): CmsSearchConfig.Config.Filter? {
        // If the cache is not filled yet, this call returns null, and a later call can find it
        // filled.
        prefetchCmsSearchConfig()

        if (!::cachedCmsSearchConfig.isInitialized) {
            return null
        }

        // Only the first filter entry is considered, and it yields null if it is not a Filter or
        // is not in effect now.
        return (cachedCmsSearchConfig.filters.firstOrNull() as? CmsSearchConfig.Config.Filter)
            ?.takeIf { it.isValid(Instant.now()) }
    }

    @JvmStatic
    fun getCustomTagConfigs(): List<CmsSearchConfig.Config.Tag> {
        prefetchCmsSearchConfig()

        if (!::cachedCmsSearchConfig.isInitialized) {
            return emptyList()
        }

        return getValidConfigs<CmsSearchConfig.Config.Tag>(cachedCmsSearchConfig.tags)
    }

    @JvmStatic
    fun getSuggestionItemData(inputText: String?): List<MNCSuggestionItemData> {
        prefetchCmsSearchConfig()

        if (!::cachedCmsSearchConfig.isInitialized) {
            return emptyList()
        }

        val cmsSearchConfig = cachedCmsSearchConfig

        // An empty assists list returns nothing in both branches below, including the one that
        // reads keywords.
        if (cmsSearchConfig.assists.isEmpty()) {
            return emptyList()
        }

        // Null or "" input picks keyword-less configs from keywords. Any other input picks assists
        // and shows the input as primary text.
        return if (inputText.isNullOrEmpty()) {
            buildSuggestionData<CmsSearchConfig.Config.AssistWithoutKeyword>(cmsSearchConfig.keywords)
        } else {
            buildSuggestionData<CmsSearchConfig.Config.AssistWithKeyword>(cmsSearchConfig.assists, inputText)
        }
    }

    // Keeps the configs of type T that are in effect at the given time
    private inline fun <reified T : CmsSearchConfig.Config> getValidConfigs(
        source: List<CmsSearchConfig.Config>,
        now: Instant = Instant.now()
    ): List<T> {
        // Each entry is cast to T, so an entry of another Config type throws ClassCastException
        // instead of being skipped. For example, with a window of 100..200, a now of 200 is kept
        // and 201 is dropped.
        val validConfigs = source.asSequence()
            .map { it as T }
            .filter { it.isValid(now) }
            .toList()

        Log.d(TAG, "valid configs: $validConfigs")

        return validConfigs
    }

    @JvmStatic
    fun prefetchCmsSearchConfig() {
        if (::cachedCmsSearchConfig.isInitialized) {
            return
        }

        // Does nothing while a fetch is running. A finished or failed job is replaced, so a failed
        // fetch is retried on the next call.
        prefetchJob?.takeIf(Job::isActive) ?: run {
            prefetchJob = scope.launch { getCmsSearchConfig() }
        }
    }

    @JvmStatic
    fun updateCustomFilters(updateBlock: (List<MNCUiFilter>) -> Unit) {
        // If the fetch fails, the exception reaches the scope's handler and updateBlock is never
        // called. On success, updateBlock runs on Main with one filter per Filter config in
        // effect.
        scope.launch {
            val cmsSearchConfig = getCmsSearchConfig()
            val validFilters = getValidConfigs<CmsSearchConfig.Config.Filter>(cmsSearchConfig.filters)

            val result = validFilters.map { filter ->
                MNCUiFilter.buildUiFilter { configureFromCmsConfig(filter) }
            }

            withContext(Dispatchers.Main) {
                updateBlock(result)
            }
        }
    }

    internal suspend fun getCmsSearchConfig(): CmsSearchConfig {
        if (::cachedCmsSearchConfig.isInitialized) {
            return cachedCmsSearchConfig
        }

        return coroutineScope {
            // Suspends until the subscription emits a config or an error. Calls made before the
            // cache is filled each subscribe to the repository separately.
            suspendCancellableCoroutine<CmsSearchConfig> { continuation ->
                CmsSearchConfigRepository.getCmsSearchConfig()
                    .subscribe({ config ->
                        cachedCmsSearchConfig = config
                        // The cache is written before resuming, so code after the await already
                        // sees it filled.
                        continuation.resume(config)
                    }, { throwable ->
                        Log.e(TAG, "get cms search config failed: $throwable")
                        // A failure leaves the cache unset, so the next call fetches again.
                        continuation.resumeWithException(throwable)
                    })
            }
        }
    }

}
