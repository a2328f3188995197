package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton

/**
 * Basic app component.
 * 1. It's a FollowCapsuleButton except that it's in HOLLOW style for followed state.
 *
 */
class HollowFollowCapsuleButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FollowCapsuleButton(context, attrs, defStyleAttr) {
    /**
     * Narrows the type to HOLLOW. The lazy delegate is first read when the followed state is
     * rendered, never while the superclass is constructing.
     */
    override val followedStyle: CapsuleButton.Style.HOLLOW by lazy { createHollowFollowedStyle() }
}
