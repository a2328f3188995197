/*
 * Creates the follow button in a context carrying the store theme so its styles resolve, then
 * compares its text and text colour before and after setIsFollowed(true).
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The store theme gives the follow button its two styles: "Follow" until the store is followed,
 * then the grey "Following".
 */
@RunWith(RobolectricTestRunner::class)
class StoFollowCapsuleButtonTest {

    @Test
    fun followedStateSwitchesToTheFollowedStyle() {
        val app = RuntimeEnvironment.getApplication()
        // Registered before the button is created.
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        val button = StoFollowCapsuleButton(ContextThemeWrapper(app, R.style.Theme_ECStore))
        assertEquals("Follow", button.text.toString())

        button.setIsFollowed(true)

        assertEquals("Following", button.text.toString())
        // The followed style's text colour must equal the sto_dolphin colour resource, both
        // compared as packed ARGB ints.
        assertEquals(ContextCompat.getColor(app, R.color.sto_dolphin), button.currentTextColor)
    }
}
