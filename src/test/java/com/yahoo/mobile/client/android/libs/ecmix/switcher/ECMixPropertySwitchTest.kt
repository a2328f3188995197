/*
 * Checks the property switch that ECMixExtraNavigationItemClickListenerImpl shows when its extra
 * navigation item is clicked. The listener adds a dialog fragment tagged
 * "ECMixPropertySwitchDialogFragment", and the test idles the main looper so that transaction runs
 * before rows in the dialog's view are clicked. Clicking the host property's own row removes the
 * dialog, starts nothing and reports nothing to the listener. Clicking another row starts that
 * property's activity with the chosen property as an extra and reports it to the listener. The
 * second test recreates the activity and checks the rebuilt dialog's row order.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.libs.ecmix.R
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.ref.WeakReference
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tab bar's property switch, as ECMixApplication hands it to the shopping host: a dialog that opens the other property. */
@RunWith(RobolectricTestRunner::class)
class ECMixPropertySwitchTest {

    @Test
    fun theShoppingSwitchOpensTheChosenPropertyAndItsOwnRowOnlyCloses() {
        // Registers the Robolectric application in ContextRegistry, held through a weak reference,
        // before the switch is used.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val selected = mutableListOf<ECSuperProperty>()
        val listener = object : OnPropertySelectedListener {
            override fun onTargetPropertySelected(targetProperty: ECSuperProperty) { selected += targetProperty }
        }
        // Shopping is the host here, so the shopping row is the one that should only close the
        // dialog.
        val switch = ECMixExtraNavigationItemClickListenerImpl(ECSuperProperty.Shopping, listener)

        switch.onExtraNavigationItemClicked(activity)
        // Showing the dialog is a fragment transaction, so the looper must run before
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ECMixPropertySwitchDialogFragment")!!
        dialog.requireView().findViewById<android.view.View>(R.id.ecmix_property_switch_shopping).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The host's own row launched no activity and took the dialog away.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ECMixPropertySwitchDialogFragment"))

        // The first dialog was removed, so this click must add a new one.
        switch.onExtraNavigationItemClicked(activity)
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.findFragmentByTag("ECMixPropertySwitchDialogFragment")!!
            .requireView().findViewById<android.view.View>(R.id.ecmix_property_switch_auction).performClick()
        // nextStartedActivity pops the most recent recorded start, which here is the intent for
        // the auction screen.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ECAuctionActivity::class.java.name, started.component!!.className)
        assertEquals(ECSuperProperty.Auction, started.getSerializableExtra("com.yahoo.mobile.client.android.ecmix.property_switched"))
        // Only Auction was reported, which shows that the earlier shopping-row click reached no
        // listener.
        assertEquals(listOf(ECSuperProperty.Auction), selected)
    }

    @Test
    fun aSwitchShownInAStoreComesBackWithTheStoresRowsWhenTheScreenIsRecreated() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        // The controller is kept, not just its activity, so that recreate() can be called on it
        // later.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ECMixExtraNavigationItemClickListenerImpl(ECSuperProperty.Store, object : OnPropertySelectedListener {
            override fun onTargetPropertySelected(targetProperty: ECSuperProperty) = Unit
        }).onExtraNavigationItemClicked(controller.get())
        shadowOf(Looper.getMainLooper()).idle()

        // a rotation: the system builds the shown dialog again, without its listener
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment manager of the recreated activity holds the restored dialog.
        val view = controller.get().supportFragmentManager.findFragmentByTag("ECMixPropertySwitchDialogFragment")!!.requireView()
        // Collects the ids of the dialog root's direct children, in drawing order.
        val rows = (view as android.view.ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it).id } }
        // The Store row comes first, so the recreated dialog still knows it was opened in the
        // store, then auction, then shopping.
        assertEquals(listOf(R.id.ecmix_property_switch_store, R.id.ecmix_property_switch_auction, R.id.ecmix_property_switch_shopping), rows)
    }
}
