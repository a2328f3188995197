package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import android.widget.PopupWindow

/**
 * The PopupWindow that the chat's popup menus extend.
 */
open class PopupWindowCompact : PopupWindow {
    constructor() : super()
    constructor(contentView: View?, width: Int, height: Int, focusable: Boolean) :
        super(contentView, width, height, focusable)
}
