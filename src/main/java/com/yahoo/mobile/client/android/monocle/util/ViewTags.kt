/*
 * Keeps a spring animation end listener on the view itself as a tag, so the listener lives as long
 * as the view.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import com.yahoo.mobile.client.android.monocle.R

class ViewTags(private val view: View) {

    var springEndListener: DynamicAnimation.OnAnimationEndListener?
        get() = view.getTag(R.id.ymnc_spring_end_listener)
                /**
                 * A missing or differently typed tag reads as null.
                 */
                as? DynamicAnimation.OnAnimationEndListener
        set(value) = view.setTag(R.id.ymnc_spring_end_listener, value)
}
