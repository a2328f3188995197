/*
 * Describes fragment navigation: pushing a fragment with a caller-configured transaction, popping
 * the back stack (optionally by tag), and back-press dispatch with a fallback handler.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.navigation

import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

interface NavController {

    fun handleFallbackOnBackPressed()

    fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit)

    fun popBackStack(popBackTag: String? = null): Boolean

    val onBackPressedDispatcher: OnBackPressedDispatcher
}
