/*
 * Shows a web-page fragment for the URL carried in the launching intent, under a toolbar whose
 * custom view shows the page title and its URL. onCreate inflates the layout and toolbar. It then
 * either adds a new fragment or, after recreation, finds the existing one by its class-name tag
 * and sets the header listener again. onNewIntent adds another fragment for the new intent. The
 * fragment reports title and URL changes through onHeaderChanged, gets the first chance at back
 * presses, and has its listener cleared in onDestroy.
 */
package com.yahoo.mobile.client.android.monocle

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ActivityLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.fragment.MNCWebPageFragment

class MNCWebPageActivity: AppCompatActivity() {

    private var webPageFragment: MNCWebPageFragment? = null
    /**
     * Looked up through the ViewFinder delegate with findViewById, so it can only be read after
     * setContentView in onCreate.
     */
    private val toolbar: Toolbar by ViewFinder(ActivityLifecycleViewReferenceFactory(this)) {
        findViewById<Toolbar>(R.id.toolbar)
    }
    /**
     * Set in onCreate from the custom toolbar view; onHeaderChanged writes to both, and reading
     * either before onCreate throws because they are lateinit.
     */
    private lateinit var primaryTitle: TextView
    private lateinit var secondaryTitle: TextView

    private fun launchFragmentByIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        // A missing data URI gives an empty URL instead of skipping the fragment.
        val url: String = intent.dataString ?: ""
        webPageFragment = MNCWebPageFragment.newInstance(url).apply {
            setHeaderChangeListener(onHeaderChanged)
        }

        // Tagged with the fragment's class name so onCreate can find it after recreation. Each
        // call adds another fragment to content_frame, and webPageFragment then refers to the
        // newest one. commitAllowingStateLoss lets this run from onNewIntent even after state has
        // been saved.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.content_frame, webPageFragment!!, webPageFragment!!::class.java.name)
            .commitAllowingStateLoss()
    }

    private fun setStatusBarColor(@ColorInt statusBarColor: Int) {
        // Window.statusBarColor exists only from API 21, so older devices keep their default bar.
        // The translucent flag is cleared and system-bar background drawing turned on so the color
        // shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val statusBarWindow = window
            statusBarWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarWindow.statusBarColor = statusBarColor
        }
    }

    private val onHeaderChanged = object : MNCWebPageFragment.HeaderChangeListener {
        override fun onTitleChange(title: String?) {
            primaryTitle.text = title
        }

        override fun onUrlChange(url: String) {
            secondaryTitle.text = url
        }
    }

    override fun onBackPressed() {
        // The fragment gets the first chance; a true result means it consumed the press and the
        // activity stays open.
        if (webPageFragment != null && webPageFragment!!.onBackPressed()) {
            return
        }

        super.onBackPressed()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ymnc_activity_web_page)

        setSupportActionBar(toolbar)

        // Configure toolbar
        val customToolbarView = LayoutInflater.from(this).inflate(R.layout.ymnc_web_page_custom_toolbar, null)
        // customToolbarView was inflated without a parent because setCustomView attaches it below,
        // hence the InflateParams suppression.
        primaryTitle = customToolbarView.findViewById(R.id.toolbar_primary_title)
        secondaryTitle = customToolbarView.findViewById(R.id.toolbar_secondary_title)

        // Customize toolbar
        supportActionBar?.run {
            // The built-in title is hidden so only the custom view with the two titles is shown.
            setDisplayShowTitleEnabled(false)
            setCustomView(customToolbarView)
            setDisplayShowCustomEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)

            // Customize back (close) icon
            setHomeAsUpIndicator(R.drawable.ymnc_icon_close)
        }

        // Setup status bar color
        setStatusBarColor(color(R.color.ymnc_web_view_toolbar_bg_color))

        // Start fragment
        if (savedInstanceState == null) {
            // Only a fresh start builds a fragment; after recreation the fragment manager restores
            // the old one, and adding another would stack a second copy.
            launchFragmentByIntent(intent)
        } else {
            // The tag matches the one used in launchFragmentByIntent. onHeaderChanged belongs to
            // this activity instance, so it is set on the restored fragment again.
            webPageFragment = supportFragmentManager
                .findFragmentByTag(MNCWebPageFragment::class.java.name) as? MNCWebPageFragment
            webPageFragment?.setHeaderChangeListener(onHeaderChanged)
        }
    }

    override fun onDestroy() {
        // Reset listener
        webPageFragment?.setHeaderChangeListener(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent)
        launchFragmentByIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle home (close) button clicking event
        if (item.itemId == android.R.id.home) {
            // Close the page
            finish()
        }
        // finish() only schedules closing, so the item still falls through to the superclass
        // result.
        return super.onOptionsItemSelected(item)
    }

}
