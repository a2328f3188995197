package com.yahoo.mobile.client.android.ecauction

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucAccountViewholderSigninBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityAnnouncementBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentCmsRegisterBinding
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainpostBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentProductItemBaseBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentQaDetailBinding
import com.yahoo.mobile.client.android.ecauction.ui.ProductSpecBlock
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentStartLiveBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentWatchLivesBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMainCategoryButtonBinding
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperFragmentTabContainerBinding
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.AucImageLoaderImpl
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.ecmix.utils.StringFormatter
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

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

        // The post form holds each of its sections as an include with a binding of its own, in its scroll view.
        val mainPost = AucFragmentMainpostBinding.inflate(inflater)
        assertSame(mainPost.svMainpostContent, mainPost.groupPayment.root.parent.parent)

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

    @Test
    fun liveRoomsMeasureTheirDrawerInTheTabContainer() {
        // DrawerLayout refuses any size but an exact one: the room and the tab container that holds it fill the screen.
        val rooms = listOf<(FrameLayout) -> View>(
            { AucFragmentWatchLivesBinding.inflate(inflater, it, true).root },
            { AucFragmentStartLiveBinding.inflate(inflater, it, true).root }
        )
        for (room in rooms) {
            val screen = FrameLayout(inflater.context)
            val tab = EcsuperFragmentTabContainerBinding.inflate(inflater, screen, true).root
            val view = room(tab)
            screen.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
            assertEquals(800, view.measuredHeight)
        }
    }

    @Test
    fun theItemPageAndTheAuctionThemesGiveWhatTheirViewsLookUp() {
        // an unknown listing's page shows the no-result view of the page's base layout (whose footer needs an activity)
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_ECAuction_Default)
        val base = AucFragmentProductItemBaseBinding.inflate(LayoutInflater.from(activity))
        assertTrue(base.root.findViewById<View>(R.id.no_result_view) != null)

        // a booth's fans count takes the shared text colours from the auction's theme
        val auction = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECAuction_Default)
        assertEquals("Fans count 12", StringFormatter.formatFansCount(auction, 12).toString())

        // the home stream's items take the search item styles from the auction's monocle theme
        val stream = ContextThemeWrapper(auction, R.style.Theme_ECAuction_Monocle_Light)
        assertTrue(MNCItemInflater(stream, MNCAppProperty.Auction).createProductItemViewHolder(FrameLayout(stream)) != null)
    }

    @Test
    fun theQuestionDialogAndTheSpecChooserInflateWhatTheirCodeReads() {
        // the question dialog's image upload sizes its resend text by RelativeLayout parameters
        UriImageView.setClientImageLoader(AucImageLoaderImpl())
        val qa = AucFragmentQaDetailBinding.inflate(inflater)
        UriImageView.setClientImageLoader(null)
        assertTrue(qa.layoutUploadImage.findViewById<View>(R.id.tv_image_upload_resend).parent is RelativeLayout)

        // a spec block takes each option button it holds as one of its items
        val block = inflater.inflate(R.layout.auc_product_spec_chooser_block, null, false) as ProductSpecBlock
        inflater.inflate(R.layout.auc_product_spec_chooser_block_button, block, true)
        assertEquals(1, block.allItemViews.size)
    }
}
