/*
 * Shows one-time feature cue popups anchored to a view and records, in a private preference file,
 * which cue types have appeared. display() needs the type to be in enableFeatures and not yet
 * marked as shown. It builds the cue with fixed styling, shows it, and then stores the flag, so
 * each type is shown once until setHasDisplayed clears the flag.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import java.util.Locale

/**
 * A manager for handling TDS FeatureCue.
 * Check here to enable the feature
 */
object TDSFeatureCueManager {

    private const val TDS_FEATURECUE_PREF = "tds_preference_featurecue"

    /**
     * Computed once, when the object is first used, and passed to the builder as highlight radius,
     * screen boundary and anchor gap.
     */
    private val radius = getDpInt(24)
    private val boundary = getDpInt(8)
    private val anchorGap = getDpInt(4)

    /**
     * Add features to the set when it's enabled
     */
    private val enableFeatures = emptySet<FeatureCueType>()

    /**
     * Title and description are resolved once, when the enum is first loaded, and are kept as
     * fixed strings from then on.
     */
    enum class FeatureCueType(val icon: Int, val title: String, val description: String) {
        LOTTERY(
            icon = R.drawable.tds_vt_ic_love_l,
            title = string(R.string.tds_lottery_featurecue_title),
            description = string(R.string.tds_lottery_featurecue_description)
        )
    }

    /**
     * Create a FeatureCue. Need to use show() to enable it.
     */
    private fun createFeatureCue(context: Context, anchor: View, type: FeatureCueType): FeatureCue {
        // The title color follows the tdsActionColor attribute of the given context's theme, while
        // the description color is a fixed resource.
        val accentColor = context.getStyledAttrs().getColor(R.attr.tdsActionColor)

        return FeatureCue.Builder(context, anchor)
            .setTitleText(type.title)
            .setTitleColor(accentColor)
            .setDescText(type.description)
            .setDescColor(color(R.color.tds_palette_primary_dark))
            .setIcon(type.icon)
            .showHighlightBackground()
            .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
            .setHighlightBackgroundResource(R.color.tds_transparent_50)
            .setHighlightRadius(radius)
            .setScreenBoundary(boundary)
            .setAnchorGap(anchorGap)
            .build()
    }

    /**
     * LOTTERY maps to "tds_featurecue_lottery"; Locale.ENGLISH keeps the lowercase mapping the
     * same under every device locale.
     */
    private fun getPreferenceKey(type: FeatureCueType) =
        "tds_featurecue_${type.name.lowercase(Locale.ENGLISH)}"

    private fun getSharedPreference(): SharedPreferences =
        ContextRegistry.applicationContext
            .getSharedPreferences(TDS_FEATURECUE_PREF, Context.MODE_PRIVATE)

    /**
     * Display the feature cue to the target
     */
    fun display(context: Context, anchor: View, type: FeatureCueType) {
        // The flag is stored right after show(), so a later call for the same type does nothing.
        if (enableFeatures.contains(type) && !hasDisplayed(type)) {
            createFeatureCue(context, anchor, type).show()
            // Mark displayed.
            setHasDisplayed(type, true)
        }
    }

    /**
     * Return whether featurecue has been displayed before.
     */
    fun hasDisplayed(type: FeatureCueType) = getSharedPreference()
        .getBoolean(getPreferenceKey(type), false)

    /**
     * Set the status of the featurecue
     */
    fun setHasDisplayed(type: FeatureCueType, hasDisplayed: Boolean) {
        // apply() saves in the background; writing false lets display() show an enabled type
        // again.
        getSharedPreference().edit()
            .putBoolean(getPreferenceKey(type), hasDisplayed)
            .apply()
    }
}
