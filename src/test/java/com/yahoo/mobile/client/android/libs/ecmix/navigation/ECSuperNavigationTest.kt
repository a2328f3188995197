/*
 * Host is a test activity that wires a navigation controller, a tab bar controller and a switch
 * intent controller over a content frame and a two-item bottom navigation. Page records each
 * screen log in a shared list. PageFactory titles each Page with its tab id, so titles show which
 * page is on top. The tests cover push and pop, screen logging, separate stacks per tab, back
 * handling with and without the finish extra, and the switch notice that holds waiters. Each step
 * that commits fragments is followed by idling the main looper.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabContainerFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.switcher.ECMixPropertySwitchDelegateImpl
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.DefaultTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabContainerFragmentFactory
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabFragmentFactory
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabIdConverter
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A page with an empty view. Its toolbar title names it in assertions.
 */
class Page : ECSuperFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        View(inflater.context)

    override fun onLogScreen(triggerFrom: String) {
        screenLog.add(toolbarTitle)
    }

    companion object {
        /**
         * Shared across instances and tests, so a test clears it before reading it.
         */
        val screenLog = mutableListOf<String>()
    }
}

/** Top level: the tab container finds its factory again by the class's canonical name. */
class PageFactory : TabFragmentFactory {
    /**
     * The tab id becomes the root page's title, so the roots read home and cart.
     */
    override fun createFragment(id: String): Fragment = Page().apply { toolbarTitle = id }
}

/**
 * The tab shell as the apps' activities put it together: a DefaultNavigationController over the content
 * container, a DefaultTabBarController over the bottom navigation (selection -> onTabChanged, reselection ->
 * onReClick, as the apps' item click listeners do), tab containers built by ECSuperTabContainerFragment.
 */
@RunWith(RobolectricTestRunner::class)
class ECSuperNavigationTest {

    /**
     * The controllers are lazy. tabBarController needs bottomNavigation, so it must not be touched
     * before onCreate assigns it.
     */
    class Host : AppCompatActivity(), ECSuperController {
        lateinit var bottomNavigation: BottomNavigationView
        lateinit var content: FrameLayout
        private val tabIds = listOf("home", "cart")
        private val converter = object : TabIdConverter {
            // Menu item ids are one-based positions: home is 1, cart is 2, and an unknown tab
            // gives 0.
            override fun getItemId(tabId: String) = tabIds.indexOf(tabId) + 1
        }
        override val navigationController by lazy { DefaultNavigationController(this, CONTENT_ID) }
        override val tabBarController by lazy {
            DefaultTabBarController(navigationController, bottomNavigation, converter, object : TabContainerFragmentFactory {
                override fun create(tabId: String) = ECSuperTabContainerFragment().apply {
                    // The container gets the factory class rather than an instance and builds its
                    // own root page from it.
                    arguments = ECSuperTabContainerFragment.createArguments(tabId, PageFactory::class.java)
                }
            })
        }
        override val switchIntentController by lazy {
            SwitchIntentController(null, ECMixPropertySwitchDelegateImpl(ECSuperProperty.Store))
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate because BottomNavigationView needs a
            // MaterialComponents theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            // Gives the frame the same id the navigation controller was built with.
            content = FrameLayout(this).apply { id = CONTENT_ID }
            bottomNavigation = BottomNavigationView(this).apply {
                tabIds.forEachIndexed { index, tab -> menu.add(0, index + 1, index, tab) }
                // Item id minus one indexes tabIds, undoing the converter: item 2 gives cart.
                setOnNavigationItemSelectedListener { tabBarController.onTabChanged(tabIds[it.itemId - 1]); true }
                // Reselecting goes to onReClick, which the tests expect to clear the tab back to
                // its root.
                setOnNavigationItemReselectedListener { tabBarController.onReClick(tabIds[it.itemId - 1]) }
            }
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Full width and zero height with weight 1, so the content fills the space above
                // the bar.
                addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
                addView(bottomNavigation)
            })
            // Opens home during creation, so every started Host shows home.
            tabBarController.onTabChanged("home")
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(intent: Intent? = null): Host {
        val controller = if (intent == null) Robolectric.buildActivity(Host::class.java)
        else Robolectric.buildActivity(Host::class.java, intent)
        // Idles after setup so the tab's fragments are committed before the test reads them.
        return controller.setup().get().also { idle() }
    }

    private val Host.currentTab get() = navigationController.getCurrentTabFragment() as ECSuperTabFragment
    /**
     * The title of the current tab's top page, which tells which page is showing.
     */
    private val Host.topTitle get() = currentTab.topFragment.toolbarTitle

    private fun Host.push(title: String) {
        // Uses the default push arguments, then idles to commit the transaction.
        navigationController.pushChildFragment(Page().apply { toolbarTitle = title })
        idle()
    }

    @Before
    fun registerContext() {
        // Each test registers the application context before any Host is built.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun pushAndPopChangeTheTopOfTheCurrentTab() {
        val host = start()
        assertEquals("home", host.topTitle)
        // The tab's top page and the controller's top fragment should be the same instance.
        assertSame(host.currentTab.topFragment, host.navigationController.getTopFragment())

        host.push("detail")
        assertEquals("detail", host.topTitle)
        // Pushing also sets the activity title to the new page's title.
        assertEquals("detail", host.title)

        host.navigationController.popFragment()
        idle()
        assertEquals("home", host.topTitle)
    }

    @Test
    fun eachPageLogsItsScreenOnceEachTimeItComesToTheTop() {
        // Clears entries left by earlier tests.
        Page.screenLog.clear()
        val host = start()
        host.push("detail")
        host.navigationController.popFragment()
        idle()
        // Item 2 selects cart and item 1 selects home again.
        host.bottomNavigation.selectedItemId = 2
        idle()
        host.bottomNavigation.selectedItemId = 1
        idle()

        // The first page is not logged at start: its view has no window yet when it resumes.
        assertEquals(listOf("detail", "home", "cart", "home"), Page.screenLog)
    }

    @Test
    fun selectingATabSwitchesToItsOwnStackAndReselectingClearsIt() {
        val host = start()
        host.push("detail")
        val home = host.currentTab

        // Switching to cart hides the home container without removing it or its pushed page.
        host.bottomNavigation.selectedItemId = 2
        idle()
        assertEquals("cart", host.tabBarController.currentTab)
        assertEquals("cart", host.topTitle)
        assertTrue(home.isHidden)

        host.bottomNavigation.selectedItemId = 1
        idle()
        // The same home instance returns, still topped by detail.
        assertSame(home, host.currentTab)
        assertEquals("detail", host.topTitle)

        // Selecting home again counts as a reselect and clears its stack to the root.
        host.bottomNavigation.selectedItemId = 1
        idle()
        assertEquals("home", host.topTitle)
    }

    @Test
    fun backPopsThePushedPageThenLeavesTheFirstScreenToTheActivity() {
        val host = start()
        host.push("detail")
        val tab = host.navigationController.getCurrentTabFragmentController()!!

        // Back is consumed by popping detail.
        assertTrue(tab.onBackPressed())
        idle()
        assertEquals("home", host.topTitle)
        // At the root, back is not consumed and is left to the activity. This call alone does not
        // finish it.
        assertFalse(tab.onBackPressed())
        assertFalse(host.isFinishing)
    }

    @Test
    fun backFinishesTheActivityThatAskedForItInsteadOfPopping() {
        // With this extra set, back should finish the activity instead of popping.
        val host = start(Intent().putExtra("finish_activity_on_back_pressed", true))
        host.push("detail")

        assertTrue(host.navigationController.getCurrentTabFragmentController()!!.onBackPressed())
        assertTrue(host.isFinishing)
        // The pushed page stays on top.
        assertEquals("detail", host.topTitle)
    }

    @Test
    fun aSwitchIntentHoldsWaitersUntilTheSwitchedNoticeIsDismissed() {
        val host = start()
        val switched = Intent().putExtra("com.yahoo.mobile.client.android.ecmix.property_switched", ECSuperProperty.Store)
        val controller = host.switchIntentController
        var waited = 0
        // Each call launches a coroutine that adds one after its wait completes.
        val wait = { MainScope().launch { controller.awaitSwitchedNotification(); waited++ } }

        // A first-launch switch intent, then an intent with no switch extra.
        controller.processPropertySwitchedIntent(switched, host.content, isFirstTimeLaunch = true)
        controller.processPropertySwitchedIntent(Intent(), host.content, isFirstTimeLaunch = false)
        wait()
        idle()
        // The waiter launched after those two calls completes, so the count is 1.
        assertEquals(1, waited)

        // A later switch intent is expected to show the notice and hold new waiters.
        controller.processPropertySwitchedIntent(switched, host.content, isFirstTimeLaunch = false)
        wait()
        idle()
        // Still 1, because the second waiter is held while the notice shows.
        assertEquals(1, waited)

        // Advancing the looper clock five seconds is expected to dismiss the notice and release
        // the waiter.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertEquals(2, waited)
    }

    companion object {
        /**
         * The content frame's view id. The navigation controller is built with the same constant.
         */
        private const val CONTENT_ID = 0x7f0affee
    }
}
