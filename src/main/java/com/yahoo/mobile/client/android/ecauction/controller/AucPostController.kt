/*
 * Declares the posting actions an activity can expose. These include showing or pushing the post
 * screen, either with arguments or with draft recovery, and toggling post-tab visibility.
 */
package com.yahoo.mobile.client.android.ecauction.controller

import android.os.Bundle

interface AucPostController {

    fun showPostFragment(postArgs: Bundle?)

    fun togglePostTabViewVisibility(visible: Boolean)

    fun resetCurrentTabFromPosting()

    fun pushPostFragment(isNeedToRecoverFromDraft: Boolean)

    fun pushPostFragment(args: Bundle)

    fun showPostAndLive()
}
