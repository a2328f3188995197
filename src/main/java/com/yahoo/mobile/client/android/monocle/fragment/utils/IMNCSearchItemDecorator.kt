/*
 * Groups three optional factories that a subclass may override; each getter returns null unless
 * overridden.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

open class IMNCSearchItemDecorator {
    open val customTagFactory: IMNCCustomTagFactory? get() = null
    open val imageTopRightViewFactory: IMNCExtraViewFactory? get() = null
    open val bottomRightViewFactory: IMNCExtraViewFactory? get() = null
}
