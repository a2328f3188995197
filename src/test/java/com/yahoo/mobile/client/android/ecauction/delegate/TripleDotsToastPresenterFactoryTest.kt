/*
 * Creates a presenter over a bare FrameLayout, shows an error toast, and reads the message bar
 * that ends up inside that layout.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The chat screens' toasts show in the auction's message bar over the screen.
 */
@RunWith(RobolectricTestRunner::class)
class TripleDotsToastPresenterFactoryTest {

    @Test
    fun toastShowsItsMessageInTheMessageBar() {
        val screen = FrameLayout(RuntimeEnvironment.getApplication())
        val presenter = TripleDotsToastPresenterFactory().create(screen)

        presenter.showToast(TDSToastType.ERROR, "Sending failed")

        val message = screen.findViewById<TextView>(R.id.tv_message_alert)
        assertEquals("Sending failed", message.text.toString())
        // The bar is expected to be the screen's first child, and to be visible once showToast
        // returns.
        assertEquals(View.VISIBLE, screen.getChildAt(0).visibility)
    }
}
