/*
 * A CapsuleButton that applies the style from createWhiteHollowStyle at construction; the
 * JvmOverloads constructors let it be created from code or inflated from XML.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import kotlin.jvm.JvmOverloads

class WhiteHollowCapsuleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CapsuleButton(context, attrs, defStyleAttr) {

    private val whiteHollowStyle: Style.HOLLOW by lazy { createWhiteHollowStyle() }

    init {
        updateConfigStyle(whiteHollowStyle)
    }
}
