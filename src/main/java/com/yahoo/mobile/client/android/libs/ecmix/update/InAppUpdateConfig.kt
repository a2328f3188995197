/*
 * Holds an in-app update config parsed by Jackson. Unknown JSON fields are ignored, and missing
 * ones fall back to the constructor defaults. The isForce flag selects the Play Core update type.
 */
package com.yahoo.mobile.client.android.libs.ecmix.update

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.play.core.install.model.AppUpdateType

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class InAppUpdateConfig(
    @JsonProperty("isForce")
    private val isForceUpdate: Boolean = false,
    @JsonProperty("daysForFlexibleUpdate")
    val daysForFlexibleUpdate: Int = DEFAULT_DAYS_FOR_FLEXIBLE_UPDATE,
    @JsonProperty("forceUpdateUIConfig")
    val forceUpdateUiConfig: ForceUpdateUiConfig? = null
) {

    /**
     * true gives IMMEDIATE and false gives FLEXIBLE.
     */
    @get:AppUpdateType
    val updateType: Int get() {
        return if (isForceUpdate)
            AppUpdateType.IMMEDIATE
        else
            AppUpdateType.FLEXIBLE
    }

    class ForceUpdateUiConfig (
        @JsonProperty("title")
        val title: String? = null,
        @JsonProperty("message")
        val message: String? = null,
        @JsonProperty("buttonText")
        val buttonText: String? = null
    )

    companion object {
        private const val DEFAULT_DAYS_FOR_FLEXIBLE_UPDATE: Int = 0

        /**
         * Not forced, 0 days for flexible updates, and no force-update UI config.
         */
        val DEFAULT = InAppUpdateConfig()
    }
}
