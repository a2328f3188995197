/*
 * Adapts the shared search-view controller to the store screens by supplying the store menu with
 * its search and notification items. It turns search, custom-page and notification actions into
 * fragment pushes on the navigation controller, and wires the search box, voice search and an
 * image-search button added to the search view. The permission launcher is created when the
 * activity reaches ON_CREATE, and onImageSearch uses it directly, so image search can only run
 * after that point. Image search opens at once when storage read permission is already held;
 * otherwise it opens from the launcher callback once every requested permission is granted.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.Manifest
import android.content.ActivityNotFoundException
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoSearchViewActionImageSearchBinding
import com.yahoo.mobile.client.android.ecstore.error.ErrorManager
import com.yahoo.mobile.client.android.ecstore.error.VisibleException
import com.yahoo.mobile.client.android.ecstore.listener.OnClickVoiceSearchListener
import com.yahoo.mobile.client.android.ecstore.search.ECFindStoreConditionData
import com.yahoo.mobile.client.android.ecstore.search.VoiceSearchRequest
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECSearchBoxLayout
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECImageSearchAlbumFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECSearchSdkFindStoreResultFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECStoreMainPageFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.NotificationCenterFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.SearchResultFragment
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.handler.HandlerController
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.permission.PermissionRequest
import com.yahoo.mobile.client.android.libs.ecmix.searchview.DefaultSearchViewController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class StoSearchViewControllerImpl(
    private val activity: FragmentActivity,
    private val navigationController: NavigationController,
    private val handlerController: HandlerController,
    private val searchBox: ECSearchBoxLayout
) : DefaultSearchViewController(
    activity,
    ECSuperProperty.Store,
    R.menu.sto_menu_main,
    R.id.menu_search,
    R.id.menu_notification
) {
    /**
     * Assigned only in registerPermissionLauncher; reading it before the activity's ON_CREATE
     * would throw UninitializedPropertyAccessException because it is lateinit.
     */
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Array<String>>

    init {
        // The observer defers registerForActivityResult to the activity's create step, which keeps
        // registration before the activity is STARTED, as the Activity Result API requires.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                registerPermissionLauncher()
            }
        })
    }

    /**
     * The QA early return also skips the click event below; in other builds the event is logged
     * whether image search opens now or waits for permission.
     */
    internal fun onImageSearch() {
        if (ECSuperEnvironment.buildType.isQa) {
            // Image search is disabled for QA builds
            return
        }

        val permissionRequest = PermissionRequest(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        // When permission is missing, image search waits for the launcher callback, which opens it
        // only if every permission is granted, so a denial ends silently.
        if (!permissionRequest.hasPermission(activity)) {
            imagePickerLauncher.launch(permissionRequest.permissions)
        } else {
            openImageSearch()
        }

        // Tracker
        val flurryParams = ECFlurryParams()
        flurryParams.screenNameStr = FlurryTracker.lastScreenName
        FlurryTracker.logFlurryEvent("header_imagesearch_click", flurryParams)
    }

    private fun openImageSearch() {
        // A store id is passed only when the top fragment is a store main page; for any other top
        // fragment, or none, null is passed.
        val storeId = navigationController.getTopFragment()?.let {
            (it as? ECStoreMainPageFragment)?.storeId
        }
        val imageFragment = ECImageSearchAlbumFragment.newInstance(storeId)
        navigationController.pushChildFragment(imageFragment)
    }

    private fun openNotificationCenter() {
        // A logged-in user with mbox info gets the notification center; a logged-in user without
        // it gets an auth error broadcast with code 0. Both logged-in paths log the click, while
        // signed-out users go to sign-in with no event.
        if (ECAccountUtils.isLogin()) {
            val mboxUserInfo = ECAccountUtils.getMboxUserInfo()
            if (mboxUserInfo != null) {
                val fragment = NotificationCenterFragment.newInstance()
                navigationController.pushChildFragment(
                    fragment,
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
            } else {
                ErrorManager.getInstance().broadcastError(
                    VisibleException(
                        RuntimeException("account error"),
                        0,
                        string(R.string.sto_error_auth_problem)
                    )
                )
            }

            // Tracker
            val flurryParams = ECFlurryParams()
            flurryParams.screenNameStr = FlurryTracker.lastScreenName
            FlurryTracker.logFlurryEvent("header_mbox_click", flurryParams)
        } else {
            // Need to login for notification center
            ECAccountUtils.displaySignInActivity(activity)
        }
    }

    private fun registerPermissionLauncher() {
        imagePickerLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // "not any false" is true only when every result is true. For example,
            // {READ_EXTERNAL_STORAGE=false} gives any = true, so nothing opens. An empty map also
            // counts as granted.
            if (!it.values.any { !it }) {
                openImageSearch()
            }
        }
    }

    private fun setupImageSearchEntry() {
        val searchView = getSearchView()
        // Without a search view, no image-search button is added.
        if (searchView != null) {
            val layoutBinding = StoSearchViewActionImageSearchBinding.inflate(
                LayoutInflater.from(activity)
            )

            val imageSearchActionView = layoutBinding.imageSearchButton

            // The click collapses the search view at once, then posts onImageSearch to run 200 ms
            // later on the shared handler.
            imageSearchActionView.throttle.setOnClickListener {
                // Collapse the search view before opening image search
                setSearchViewExpand(false)

                // Launch image search with delay
                handlerController.handler.postDelayed({
                    onImageSearch()
                }, 200)
            }

            searchView.addActionButton(imageSearchActionView)
        }
    }

    /**
     * Super runs first, so the menu and search view are built before setupImageSearchEntry looks
     * the search view up.
     */
    override fun onCreateOptionsMenu(menu: Menu) {
        super.onCreateOptionsMenu(menu)

        setupImageSearchEntry()
    }

    /**
     * Only the notification item is handled here; every other item returns false without reaching
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = false
        if (item.itemId == R.id.menu_notification) {
            openNotificationCenter()
            consumed = true
        }

        return consumed
    }

    override fun onSearchProducts(
        condition: MNCSearchConditionData,
        enableAnimation: Boolean
    ) {
        val fragment = SearchResultFragment.newInstance(condition)
        // Without animation, ecsuper_no_anim is used for both enter and exit, so the result page
        // appears with no transition.
        if (enableAnimation) {
            navigationController.pushChildFragment(
                fragment,
                R.anim.sto_enter,
                R.anim.sto_exit
            )
        } else {
            navigationController.pushChildFragment(
                fragment,
                R.anim.ecsuper_no_anim,
                R.anim.ecsuper_no_anim
            )
        }
    }

    override fun onShowCustomPage(actionData: Any) {
        // Collapse the search view before showing the custom page
        setSearchViewExpand(false)

        getSearchView()?.clearFocus()

        // Any other action type is ignored, after the search view has already been collapsed and
        // unfocused.
        when (actionData) {
            is ECFindStoreConditionData -> {
                val searchCondition = actionData.searchConditionData
                val storeResultFragment = ECSearchSdkFindStoreResultFragment.newInstance(
                    searchCondition
                )
                navigationController.pushChildFragment(storeResultFragment)
            }
            is MNCSeller -> {
                // Seller entries open by their url through UriUtils, not by a direct fragment
                // push.
                UriUtils.pushFragmentByUri(actionData.url, activity, false, null)
            }
        }
    }

    /**
     * The icon is reset to the search drawable first, so each call tints a freshly set drawable.
     */
    override fun resetMenuItemThemeStyle() {
        val searchMenuItem = getSearchMenuItem()
        if (searchMenuItem != null) {
            searchMenuItem.setIcon(R.drawable.sto_icon_search)

            // Tint the search icon white
            val searchIcon = searchMenuItem.icon
            // SRC_ATOP paints white only where the icon already has opaque pixels, so the glyph
            // keeps its shape.
            searchIcon.colorFilter = PorterDuffColorFilter(
                color(R.color.sto_white),
                PorterDuff.Mode.SRC_ATOP
            )

            // Re-apply the tinted icon to the item
            searchMenuItem.setIcon(searchIcon)
        }
    }

    override fun setSearchBoxVisible(isVisible: Boolean) {
        // GONE also removes the box from layout, so nothing keeps its space when hidden.
        searchBox.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setupSearchBox() {
        // Tapping the box expands the search view rather than handling input itself.
        searchBox.throttle.setOnClickListener {
            setSearchViewExpand(true)
        }

        searchBox.setOnClickVoiceSearchListener(object : OnClickVoiceSearchListener {
            override fun onClickVoiceSearch(prompt: String?) {
                // If no activity result controller is found, the call is skipped; an
                // ActivityNotFoundException from starting voice recognition is swallowed, so the
                // tap simply does nothing.
                try {
                    activity.findActivityResultController()?.performVoiceSearch(
                        VoiceSearchRequest(prompt)
                    )
                } catch (e: ActivityNotFoundException) {
                    /* no-op */
                }
            }
        })
    }
}
