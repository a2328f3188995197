/*
 * Holds the process-wide super-app config in a singleton. setup stores an ECSuperConfig, and each
 * getter reads one field from it, throwing IllegalStateException with a message naming the field
 * when that field is null. The application context comes from ContextRegistry rather than from the
 * config. setup must run before any config getter, because config is lateinit and reading it
 * earlier throws, and calling setup again replaces the whole config.
 */
package com.yahoo.mobile.client.android.libs.ecmix

import android.content.Context

import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

object ECSuperEnvironment {
    private lateinit var config: ECSuperConfig

    /** The preferences that hold the developer options. */
    const val PREF_DEVELOPER = "developer_options"

    @JvmStatic
    val context: Context get() = ContextRegistry.applicationContext

    val flurryApiKey: String get() = checkNotNull(config.flurryApiKey) { "flurryApiKey isn't set" }

    val youtubeApiKey: String get() = checkNotNull(config.youtubeApiKey) { "youtubeApiKey isn't set" }

    val hostProperty: ECSuperProperty
        get() = checkNotNull(config.hostProperty) { "hostProperty isn't set" }

    /**
     * True only when the member set is non-null and has at least one entry; both null and empty
     * give false.
     */
    fun hasMemberProperty() = !config.memberProperties.isNullOrEmpty()

    /**
     * A null member set gives false instead of throwing, because the safe call yields null and
     * null == true is false.
     */
    fun hasMemberProperty(property: ECSuperProperty) =
        config.memberProperties?.contains(property) == true

    @JvmStatic
    val buildType: ECSuperBuildType
        get() = checkNotNull(config.buildType) { "buildType isn't set" }

    val imageLoader: ECSuperImageLoader
        get() = checkNotNull(config.imageLoader) { "imageLoader isn't set" }

    fun setup(config: ECSuperConfig) {
        this.config = config
    }

    /* The getters called as functions, as Kotlin callers in the properties do. */
    @JvmName("contextOf") fun getContext(): Context = context
    @JvmName("buildTypeOf") fun getBuildType(): ECSuperBuildType = buildType
    @JvmName("hostPropertyOf") fun getHostProperty(): ECSuperProperty = hostProperty
    @JvmName("flurryApiKeyOf") fun getFlurryApiKey(): String = flurryApiKey
    @JvmName("youtubeApiKeyOf") fun getYoutubeApiKey(): String = youtubeApiKey
}
