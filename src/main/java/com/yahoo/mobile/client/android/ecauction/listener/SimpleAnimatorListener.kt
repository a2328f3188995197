package com.yahoo.mobile.client.android.ecauction.listener

import android.animation.Animator

/**
 * An Animator.AnimatorListener that does nothing, so that a listener overrides only the callbacks it
 * needs.
 */
abstract class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
