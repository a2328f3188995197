package com.yahoo.mobile.client.android.ecauction.models

import android.view.View

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.mango.FeatureCue

/**
 * Holds a live View reference, so unlike the other models it is not Parcelable. The description
 * can be given as a string resource or as plain text, and both have defaults, so either may be
 * omitted.
 */
data class TutorialFeatureQueData constructor(
    // tutorial pref position to differentiate the tutorials
    val tutorialPrefPos: ECConstants.TutorialPrefPos,
    // view the feature cue is anchored to
    val anchorView: View,
    // logo to show
    @DrawableRes val iconDrawableRes: Int,
    // title to show
    @StringRes val titleTextRes: Int,
    // desc to show
    @StringRes val descTextRes: Int = 0,
    val descText: String = "",
    // highlight background's shape type
    val highlightBackgroundShapeType: FeatureCue.HighlightBackgroundShapeType = FeatureCue.HighlightBackgroundShapeType.CIRCLE,
    // radius of the highlight background
    @DimenRes val highlightBackgroundRadius: Int = R.dimen.auc_broadcast_tutorial_feature_cue_radius,
    // used to control screen boundary of toolTip
    @DimenRes val screenBoundary: Int? = null
)
