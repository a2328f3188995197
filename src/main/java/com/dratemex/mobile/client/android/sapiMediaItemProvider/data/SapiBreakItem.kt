/*
 * Wraps one ad break for a media player. It holds descriptive fields that are set at construction,
 * plus a mutable block of runtime ad data that is filled in later. Callers build the item through
 * Builder, then setters such as setAd and the latency setters replace runtimeSapiBreakItemData
 * with a copy that has one field changed. The ad getters read from that block and turn a missing
 * ad or missing field into an empty list, an empty map or UNDEFINED, so they never return null.
 * Parcelize generates the Parcelable code used to pass the item between Android components.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.ad.client.model.AdType
import com.dratemex.mobile.ad.client.model.AdV1
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import kotlinx.android.parcel.Parcelize

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the var
 * ones, so two equal items stop comparing equal once a setter runs on only one of them. The
 * duration field is held in seconds.
 */
@Parcelize
data class SapiBreakItem(
        private val id: String?,
        private val source: Source<*>?,
        private val type: String?,
        private var duration: Float, // in seconds
        private val config: SapiInteractionConfig?,
        private val customInfo: Map<String, String> = mutableMapOf<String, String>(),
        private var runtimeSapiBreakItemData: RuntimeSapiBreakItemData = RuntimeSapiBreakItemData(),
        private var adEventMediator: AdEventMediatorI? = null
): RuntimeSapiBreakItemDataI, BreakItem {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    /**
     * Covers only the descriptive fields. The build method leaves the runtime data at its empty
     * default and adEventMediator null, so those must be set afterwards through the item's
     * setters.
     */
    class Builder {
        private var id: String? = null
        private var source: Source<*>? = null
        private var type: String? = null
        private var duration: Float = 0.0f
        private var config: SapiInteractionConfig? = null
        /**
         * Each Builder starts with its own fresh empty map, so builders never share one default
         * instance.
         */
        private var customInfo: Map<String, String> = mutableMapOf<String, String>()

        fun id(value: String?) = apply { id = value }
        fun source(value: Source<*>?) = apply { source = value }
        fun type(value: String?) = apply { type = value }
        fun duration(value: Float) = apply { duration = value }
        fun config(value: SapiInteractionConfig?) = apply { config = value }
        fun customInfo(value: Map<String, String>) = apply { customInfo = value }

        fun build() = SapiBreakItem(
                id,
                source,
                type,
                duration,
                config,
                customInfo
        )
    }

    /**
     * Returns the current block itself. Later setters on this item store a new copy in the field,
     * so a reference taken here does not reflect updates made through those setters.
     */
    fun getRuntimeData(): RuntimeSapiBreakItemData {
        return runtimeSapiBreakItemData
    }

    override fun getAd(): AdV1? {
        return runtimeSapiBreakItemData.ad
    }

    public fun getAdEventMediator(): AdEventMediatorI? {
        return adEventMediator
    }

    override fun getAdInitializationLatencyMs(): Long? {
        return runtimeSapiBreakItemData.adInitializationLatencyMs
    }

    override fun getAdResolutionLatencyMs(): Long? {
        return runtimeSapiBreakItemData.adResolutionLatencyMs
    }

    public fun getAdType(): AdType {
        // Falls back to UNDEFINED both when no ad is set and when the ad has no type.
        return getAd()?.type ?: AdType.UNDEFINED
    }

    override fun getAssetURI(): String? {
        // Uses only the first media file. The result is null when there is no ad, no media file
        // list, or an empty list.
        return getAd()?.mediaFiles?.firstOrNull()?.url
    }

    public fun getClickTrackingUrls() : List<String> {
        // Like the other tracking-URL getters, this returns an empty list rather than null when
        // the ad or the list is absent.
        return getAd()?.clickTrackingUrls ?: emptyList()
    }

    public fun getCompletedTrackingUrls() : List<String> {
        return getAd()?.completedTrackingUrls ?: emptyList()
    }

    override fun getCustomInfo(): Map<String, String> {
        return customInfo
    }

    override fun getDuration(): Float {
        return duration
    }

    public fun getErrorTrackingUrls() : List<String> {
        return getAd()?.errorTrackingUrls ?: emptyList()
    }

    public fun getFallbackLoggingObject() : List<Map<String, String>> {
        return getAd()?.fallbackLogging ?: emptyList()
    }

    public fun getFirstQuartileTrackingUrls() : List<String> {
        return getAd()?.firstQuartileTrackingUrls ?: emptyList()
    }

    override fun getId(): String? {
        return id
    }

    public fun getImpressionTrackingUrls() : List<String> {
        return getAd()?.impressionTrackingUrls ?: emptyList()
    }

    public fun getLoggingObject() : Map<String, String> {
        return getAd()?.logging ?: emptyMap()
    }

    public fun getMuteTrackingUrls() : List<String> {
        return getAd()?.muteTrackingUrls ?: emptyList()
    }

    override fun getNetworkLatencyMs(): Long? {
        return runtimeSapiBreakItemData.networkLatencyMs
    }

    public fun getOpportunityTrackingUrls() : List<String> {
        return getAd()?.opportunityTrackingUrls ?: emptyList()
    }

    override fun getRefId() : String? {
        return runtimeSapiBreakItemData.refId
    }

    override fun getResponseParseTimeMs(): Long? {
        return runtimeSapiBreakItemData.responseParseTimeMs
    }

    public fun getSecondQuartileTrackingUrls() : List<String> {
        return getAd()?.secondQuartileTrackingUrls ?: emptyList()
    }

    override fun getSource(): Source<*>? {
        return source
    }

    public fun getStartTrackingUrls() : List<String> {
        return getAd()?.startTrackingUrls ?: emptyList()
    }

    public fun getThirdQuartileTrackingUrls() : List<String> {
        return getAd()?.thirdQuartileTrackingUrls ?: emptyList()
    }

    override fun getType(): String? {
        return type
    }

    public fun getUnmuteTrackingUrls() : List<String> {
        return getAd()?.unmuteTrackingUrls ?: emptyList()
    }

    override fun isAdViewBeaconFired(): Boolean {
        return runtimeSapiBreakItemData.isAdViewBeaconFired
    }

    /**
     * Each runtime setter copies the block with one field changed and stores that copy, leaving
     * the other runtime fields as they were.
     */
    override fun setAd(value: AdV1?) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(ad = value)
    }

    public fun setAdEventMediator(mediatorI: AdEventMediatorI) {
        adEventMediator = mediatorI
    }

    override fun setAdInitializationLatencyMs(adInitializationLatencyMs: Long?) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(adInitializationLatencyMs = adInitializationLatencyMs)
    }

    override fun setAdResolutionLatencyMs(adResolutionLatencyMs: Long?) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(adResolutionLatencyMs = adResolutionLatencyMs)
    }

    override fun setAdViewBeaconFired(isFired: Boolean) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(isAdViewBeaconFired = isFired)
    }

    /**
     * Converts milliseconds to the seconds held in duration using float division, so 2500 ms
     * becomes 2.5 and 1 ms becomes 0.001.
     */
    public fun setDurationMs(durationMs: Long) {
        duration = durationMs / 1000f
    }

    override fun setNetworkLatencyMs(networkLatencyMs: Long?) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(networkLatencyMs = networkLatencyMs)
    }

    override fun setRefId(refId: String?) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(refId = refId)
    }

    override fun setResponseParseTimeMs(responseParseTimeMs: Long?) {
        runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(responseParseTimeMs = responseParseTimeMs)
    }

    override fun getConfig(): SapiInteractionConfig? {
        return config
    }
}
