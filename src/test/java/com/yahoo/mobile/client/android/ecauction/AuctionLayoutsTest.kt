package com.yahoo.mobile.client.android.ecauction

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucAccountViewholderSigninBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityAnnouncementBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentCmsRegisterBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainpostBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMainCategoryButtonBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The auction's screens bind their layouts through the binding classes: each layout holds the views
 * that its binding looks up, with the types it casts them to.
 */
@RunWith(RobolectricTestRunner::class)
class AuctionLayoutsTest {

    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    )

    @Test
    fun bindingsFindTheirViewsInTheirLayouts() {
        val signIn = AucAccountViewholderSigninBinding.inflate(inflater)
        assertSame(signIn.root, signIn.accountSignIn.parent)

        // An included layout is bound through its own binding; the root is itself a bound view.
        val announcement = AucActivityAnnouncementBinding.inflate(inflater)
        assertSame(announcement.root, announcement.vgAnnouncement)

        // Includes nest: the CMS header holds the banner, and both are bound through their own bindings.
        val register = AucFragmentCmsRegisterBinding.inflate(inflater)
        assertSame(register.layoutCmsRegistrationHeader.root, register.layoutCmsRegistrationHeader.cmsBanner.root.parent)

        // The post form holds each of its sections as an include with a binding of its own.
        val mainPost = AucFragmentMainpostBinding.inflate(inflater)
        assertSame(mainPost.root, mainPost.groupPayment.root.parent)

        // A <merge> layout is inflated into the parent that the caller gives.
        val parent = FrameLayout(inflater.context)
        val button = AucMainCategoryButtonBinding.inflate(inflater, parent)
        assertEquals(2, parent.childCount)
        assertSame(parent, button.ivCategory.parent)
    }

    @Test
    fun anImageViewsOptionsCountAsCustomOnlyWhenOneDiffersFromItsDefault() {
        val config = UriImageView.Config()
        assertFalse(config.isCustomized())
        config.blurLevel = 16
        assertTrue(config.isCustomized())
    }
}
