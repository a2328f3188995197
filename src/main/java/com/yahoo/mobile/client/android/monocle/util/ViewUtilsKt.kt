/*
 * Kotlin extensions for views: color state lists, per-view tag holders, ViewStub state, cached
 * spring animations, copying scroll state between RecyclerViews and editing ViewHolder layout
 * params in place. tags and spring cache their objects in view tags, so repeated calls on one view
 * return the same instance.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.dynamicanimation.animation.DynamicAnimation.ALPHA
import androidx.dynamicanimation.animation.DynamicAnimation.SCALE_X
import androidx.dynamicanimation.animation.DynamicAnimation.SCALE_Y
import androidx.dynamicanimation.animation.DynamicAnimation.ViewProperty
import androidx.dynamicanimation.animation.DynamicAnimation.X
import androidx.dynamicanimation.animation.DynamicAnimation.Y
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.R

/**
 * Goes through AppCompatResources, which can resolve theme attributes in color selector XML on
 * older API levels.
 */
fun @receiver:ColorRes Int.colorStateList(context: Context): ColorStateList =
    AppCompatResources.getColorStateList(context, this)

val View.tags: ViewTags
    get() {
        val tagKey = R.id.ymnc_view_tags
        // Created on first access and stored, so later calls share the same ViewTags and its
        // listener.
        var tags = getTag(tagKey) as? ViewTags
        if (tags == null) {
            tags = ViewTags(this)
            setTag(tagKey, tags)
        }
        return tags
    }

fun ViewStub.isInflated(): Boolean {
    // An inflated ViewStub removes itself from its parent, so a null or non-ViewGroup parent means
    // inflate has already run.
    return parent == null || parent !is ViewGroup
}

fun isSupportThemeAttrInColorSelector(): Boolean {
    // Color selector XML can reference theme attributes from API 23 (M) on.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

fun View.spring(
    property: ViewProperty,
    dampingRatio: Float = SpringForce.DAMPING_RATIO_NO_BOUNCY,
    stiffness: Float = 500f
): SpringAnimation {
    val animationTagId = when (property) {
        ALPHA -> R.id.ymnc_spring_animation_alpha
        X -> R.id.ymnc_spring_animation_x
        Y -> R.id.ymnc_spring_animation_y
        SCALE_X -> R.id.ymnc_spring_animation_scale_x
        SCALE_Y -> R.id.ymnc_spring_animation_scale_y
        else -> error("Unsupported property type: ${property::class.java}")
    }
    var animation = getTag(animationTagId) as? SpringAnimation
    // dampingRatio and stiffness apply only when the animation is first created; later calls
    // return the cached spring unchanged.
    if (animation == null) {
        animation = SpringAnimation(this, property)
            .apply {
                setSpring(SpringForce()
                    .apply {
                        setDampingRatio(dampingRatio)
                        setStiffness(stiffness)
                    })
            }
        setTag(animationTagId, animation)
    }
    return animation
}

fun RecyclerView.syncScrollingStateTo(recyclerView: RecyclerView) {
    // Nothing is copied when either layout manager is missing or the source saves no state.
    val state = layoutManager?.onSaveInstanceState()
    if (state != null) {
        recyclerView.layoutManager?.onRestoreInstanceState(state)
    }
}

inline fun <reified T : ViewGroup.LayoutParams>
RecyclerView.ViewHolder.updateParams(
    action: T.() -> Unit
): RecyclerView.ViewHolder {
    // If the params are null or not a T, action is skipped; reassigning them makes the view pick
    // up the change.
    val params = itemView.layoutParams as? T
    if (params != null) {
        action(params)
        itemView.layoutParams = params
    }
    return this
}
