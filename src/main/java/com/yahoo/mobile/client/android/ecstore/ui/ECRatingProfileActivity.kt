/*
 * Hosts the rating profile screen: onCreate inflates the layout, makes the toolbar the action bar
 * under a translucent status bar, and places an ECRatingProfileFragment chosen from the intent
 * extras that the open helpers set. Back presses go first to the top fragment controller from the
 * navigation controller, then to the fragment back stack. Each back-stack change restyles the
 * toolbar, reusing the white title color whose alpha setActionBarTextAlpha stores. A draft-cleanup
 * task starts in onCreate and is cancelled in onDestroy.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.impl.StoRatingProfileNavigationController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRatingProfileBinding
import com.yahoo.mobile.client.android.ecstore.tasks.RemoveOutdatedProductReviewDraftsTask
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECRatingProfileFragment
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

class ECRatingProfileActivity : ECBaseActivity(), FragmentManager.OnBackStackChangedListener {
    private var _binding: StoActivityRatingProfileBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the binding is read before onCreate assigns
     * _binding.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Created on first use; the navigationController override at the end returns this same
     * instance.
     */
    private val navigationControllerLazy by lazy { StoRatingProfileNavigationController(this@ECRatingProfileActivity) }
    private var removeOutdatedProductReviewDraftsTask: RemoveOutdatedProductReviewDraftsTask? = null
    /**
     * Starts as fully transparent white (alpha 0) and is kept so onBackStackChanged can restore
     * the last alpha when the profile fragment is back on top.
     */
    private var toolbarTextColor = ColorUtils.setAlphaComponent(Color.WHITE, 0)

    override fun onBackPressed() {
        // A true result means the top fragment's controller consumed the press; a null controller
        // or false falls through to the checks below.
        if (navigationControllerLazy.getTopFragmentController()?.onBackPressed() == true) return
        // When the lifecycle detector reports saved instance state, the activity finishes instead
        // of touching the fragment back stack.
        if (lifecycleDetector.isSavedInstanceState) {
            finish()
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        // The restyling waits until the activity is at least started, so changes made while it is
        // stopped are applied on return.
        lifecycleScope.launchWhenStarted {
            // With no fragment on top, the toolbar keeps its current look.
            val topFragment = navigationControllerLazy.getTopFragment() ?: return@launchWhenStarted
            with(binding.ratingProfileToolbar) {
                // The profile fragment gets the stored alpha title color and a flat toolbar; any
                // other fragment gets an opaque white title and 4dp of elevation.
                if (topFragment is ECRatingProfileFragment) {
                    setTitleTextColor(toolbarTextColor)
                    ViewCompat.setElevation(this, 0f)
                } else {
                    setTitleTextColor(color(R.color.sto_white))
                    ViewCompat.setElevation(this, ViewUtils.dpToPx(4).toFloat())
                }
                title = navigationControllerLazy.getTopFragmentController()?.toolbarTitle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = StoActivityRatingProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With a translucent status bar the content draws beneath it, which is why the toolbar's
        // top padding is set to the status bar height.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        with(binding.ratingProfileToolbar) {
            setPadding(paddingLeft, ViewUtils.getStatusBarHeight(), paddingRight, paddingBottom)
            setSupportActionBar(this)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val defaultTab: ECConstants.ECMyReviewTab? = when {
            intent.hasExtra(EXTRA_DEFAULT_TAB) -> intent.getSerializableExtra(EXTRA_DEFAULT_TAB) as ECConstants.ECMyReviewTab
            else -> null
        }
        val ecid: String? = when {
            intent.hasExtra(EXTRA_ECID) -> intent.getStringExtra(EXTRA_ECID)
            else -> null
        }

        // add ECRatingProfileFragment when no fragment is shown yet
        if (navigationControllerLazy.getTopFragment() == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.content_frame,
                when {
                    // The tab extra wins over the ecid: with both extras present the ecid is
                    // ignored, and with neither the no-argument instance is used.
                    defaultTab != null -> ECRatingProfileFragment.newInstance(defaultTab)
                    ecid != null -> ECRatingProfileFragment.newInstance(ecid)
                    else -> ECRatingProfileFragment.newInstance()
                }
            ).commit()
        }
        supportFragmentManager.addOnBackStackChangedListener(this)
        // The task is kept in a field so onDestroy can cancel it.
        removeOutdatedProductReviewDraftsTask = RemoveOutdatedProductReviewDraftsTask().also {
            it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onDestroy() {
        // Unregistered before destruction so later back-stack changes no longer reach this
        // activity.
        supportFragmentManager.removeOnBackStackChangedListener(this)
        removeOutdatedProductReviewDraftsTask?.cancel(true)
        removeOutdatedProductReviewDraftsTask = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow takes the same path as the back button, and the result of super is still
        // returned afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the color as well as applying it, so a later back-stack change restores it; for
     * example, 128 gives white at about half opacity.
     */
    fun setActionBarTextAlpha(@IntRange(from = 0, to = 255) targetAlpha: Int) {
        toolbarTextColor = ColorUtils.setAlphaComponent(Color.WHITE, targetAlpha)
        binding.ratingProfileToolbar.setTitleTextColor(toolbarTextColor)
    }

    companion object {
        private const val EXTRA_DEFAULT_TAB = "defaultTab"
        private const val EXTRA_ECID = "ecid"

        fun open(context: Context) {
            val intent = Intent(context, ECRatingProfileActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun open(context: Context, defaultTab: ECConstants.ECMyReviewTab) {
            val intent = Intent(context, ECRatingProfileActivity::class.java)
            intent.putExtra(EXTRA_DEFAULT_TAB, defaultTab)
            context.startActivity(intent)
        }

        @JvmStatic
        fun open(context: Context, ecid: String, isFromDeepLink: Boolean) {
            val intent = Intent(context, ECRatingProfileActivity::class.java).apply {
                if (isFromDeepLink) {
                    action = Intent.ACTION_VIEW
                }
                putExtra(EXTRA_ECID, ecid)
            }
            context.startActivity(intent)
        }
    }

    override val navigationController: StoRatingProfileNavigationController
        get() = navigationControllerLazy
}
