package com.yahoo.mobile.client.android.tripledots.utils

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import com.yahoo.mobile.client.android.tripledots.R

/**
 * Similar to ViewBinding, this provides a convenient accessor for typed tags on Views.
 */
class ViewTags(private val view: View) {

    /**
     * An id key keeps this from clashing with other tags. The getter yields null if the tag holds
     * another type.
     */
    var springEndListener: DynamicAnimation.OnAnimationEndListener?
        get() = view.getTag(R.id.tds_spring_end_listener) as? DynamicAnimation.OnAnimationEndListener
        set(value) {
            view.setTag(R.id.tds_spring_end_listener, value)
        }
}
