/*
 * Keeps a process-wide registry of feature cue configurations keyed by app property and cue type,
 * where a second set replaces the first and lookups return null when nothing is set.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.monocle.MNCAppProperty

object MNCFeatureCueManager {
    private val configMap = mutableMapOf<String, MNCFeatureCueConfiguration>()

    /**
     * Joins the property and type names with a colon, so each pair maps to at most one entry.
     */
    private fun configKey(property: MNCAppProperty, type: MNCFeatureCueType) = "${property.name}:${type.name}"

    internal fun getConfig(property: MNCAppProperty, type: MNCFeatureCueType): MNCFeatureCueConfiguration? = configMap[configKey(property, type)]

    fun removeConfig(property: MNCAppProperty, type: MNCFeatureCueType) {
        configMap.remove(configKey(property, type))
    }

    fun setConfig(property: MNCAppProperty, type: MNCFeatureCueType, config: MNCFeatureCueConfiguration) {
        configMap[configKey(property, type)] = config
    }
}
