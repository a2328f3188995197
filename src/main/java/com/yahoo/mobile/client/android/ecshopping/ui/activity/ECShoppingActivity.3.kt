package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuItemCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationView
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.listener.SearchViewPerformListener
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData
import com.yahoo.mobile.client.android.ecshopping.search.SearchStoreCondition
import com.yahoo.mobile.client.android.ecshopping.tappay.LinePayUtils
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchBox
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFullSiteBannerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.LinePayConfirmFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleMerchantListFragment
import com.yahoo.mobile.client.android.ecshopping.util.AppLinkUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ECShoppingActivity : AppCompatActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        ECAccountUtils.OnAccountSignInResponse,
        ECAccountUtils.OnAccountSignOutResponse,
        ECAccountUtils.OnCookiesRefreshResponse,
        SharedPreferences.OnSharedPreferenceChangeListener,
        OnNotificationHistoryListener,
        ECSearchView.OnBackListener,
        PromoCoverListener,
        BehaviorContract,
        ExternalLinkHandler {

    private var shouldProcessExtraData: Boolean = false

    private var isForceSearchViewExpand: Boolean = false

    private var isBigPromoCoverDisplay: Boolean = false
    private var isSmallPromoCoverDisplay: Boolean = false
    private var smallPromoCoverView: View? = null
    private var smallPromoCoverImageView: URLImageView? = null
    private var searchView: ECSearchView? = null
    private var searchItem: MenuItem? = null
    private var searchBox: ECSearchBox? = null
    private var trapsBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Process extra data in intent.
     * @param isFromCreate The method is called by onCreate or not
     */
    private fun processExtraData(isFromCreate: Boolean) {
        // mark to process extra data
        if (isFromCreate) {
            // Calls from onCreate only set the flag and do no work yet. The intent is handled on a
            // later call with false, which then clears the flag on the paths that consume the
            // intent.
            shouldProcessExtraData = true
            return
        }

        val intent = intent
        if (intent == null) {
            Log.d(TAG, "processExtraData; getIntent() returns null.")
            return
        }

        // process implicit intent
        if (Intent.ACTION_VIEW == intent.action) {
            Log.d(TAG, "processExtraData;action: View")

            // Mark the session as a deep link when a referrer is present
            val referrer = SessionTrigger.getReferrer(this)
            if (referrer != null) {
                // These extras are written onto the activity's own intent, so anything that reads
                // getIntent() later sees this session as a deep link.
                intent.putExtra("com.quatador.mobile.analytics.session_type", SessionTrigger.Type.DEEP_LINK.toString())
                intent.putExtra("com.quatador.mobile.analytics.session_name", referrer.toString())
            }

            // Check if it's back to SHP app from line pay
            if (LinePayUtils.isLinePayAvailable() && LinePayUtils.isLinePayResult(intent)) {
                // Push LinePayConfirmFragment to confirm
                val linePayConfirmFragment = LinePayConfirmFragment.newInstance(intent)
                pushChildFragment(
                    linePayConfirmFragment,
                    R.anim.shp_enter, R.anim.shp_exit
                )
            } else {
                // Get the data embedded in the url
                val targetUrl = AppLinkUtils.getTargetUrl(this)
                // fromDeepLink is false only when the target URL carries ecshpAL=1. For example,
                // "...?ecshpAL=1" gives false, while a missing or other value gives true.
                handleExternalLink(targetUrl, "1" != Uri.parse(targetUrl).getQueryParameter("ecshpAL"), false)
            }

            // processed extra data, set shouldProcessExtraData = false
            shouldProcessExtraData = false

            return
        }

        // process explicit intent
        val bundle = intent.extras ?: return

        // Both extras default to null. A null content is passed straight to handleNotification.
        val type = bundle.getString(INTENT_TYPE, null)
        val content = bundle.getString(INTENT_CONTENT, null)

        // A null or unrecognised type leaves shouldProcessExtraData unchanged.
        if (type == null) {
            // do nothing
        } else if (type.equals(ECNotificationManager.IntentType.NOTIFICATION.name, ignoreCase = true)) { // notification
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            val notifyCode = intent.getIntExtra("intent_notify_code", 0)
            // If the extra is missing, the id defaults to 0, so the notification with id 0 is the
            // one cancelled.
            notificationManager!!.cancel(notifyCode)

            // This intent came from a tapped system notification, not from the notification
            // history list.
            val fromNotifyHistory = false
            handleNotification(content, fromNotifyHistory)

            // processed extra data, set shouldProcessExtraData = false
            shouldProcessExtraData = false

            // close red-dot on tab
            PreferenceUtils.setShouldShowRedDotOnTab(false)
        } else if (type.equals(ECNotificationManager.IntentType.SHORTCUT.name, ignoreCase = true)) { // shortcut

            // processed extra data, set shouldProcessExtraData = false
            shouldProcessExtraData = false
        } else {
            // do nothing
        }
    }

    /**
     * Register SharedPreferenceChangeListener.
     */
    private fun registerPreferenceListener() {
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)
    }

    private fun registerTrapsReceiver() {
        trapsBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The action is checked again here even though the filter already matches only
                // this action.
                if ("com.quatador.mobile.phoenix.trap" == intent.action) {
                    startTrapsActivityIfAvailable()
                }
            }
        }
        // A LocalBroadcastManager registration only receives broadcasts sent inside this process.
        // The receiver is kept in a field so the same instance can be unregistered.
        LocalBroadcastManager.getInstance(this).registerReceiver(trapsBroadcastReceiver!!, IntentFilter("com.quatador.mobile.phoenix.trap"))
    }

    private fun restartActivity() {
        val intent = Intent(this, ECShoppingActivity::class.java)
        // CLEAR_TOP removes every activity above an existing instance of this activity in the task
        // before the intent is delivered.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun setBigPromoCoverViewVisible(visible: Boolean) {
        // Repeated requests for the current state return here, so a second banner is not added and
        // no extra display event is logged.
        if (isBigPromoCoverDisplay == visible) {
            // Duplicate updates
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag(FULL_SITE_BANNER_FRAGMENT_TAG)
        val promoCover = PromoCoverManager.currentPromoCover
        // If show is requested but there is no cover or no large image, the flag stays false and
        // nothing is shown.
        if (visible && promoCover != null && promoCover.largeImageUrl != null) {
            isBigPromoCoverDisplay = true
            // Any banner still attached under the same tag is dismissed first, so
            // findFragmentByTag resolves to at most the new one.
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }

            val newFragment = ECFullSiteBannerFragment.newInstance(promoCover.largeImageUrl, promoCover.url)
            newFragment.setListener(object : ECFullSiteBannerFragment.Listener {
                override fun onDialogCancel() {
                    // Every way of leaving the banner (cancel, image click, close button) turns
                    // the promo cover off.
                    PromoCoverManager.turnOffPromoCover()
                    logPromoCoverCloseEvent(PromoCoverType.BIG_PROMO_COVER)
                }

                override fun onImageViewClicked(targetUrl: String?) {
                    PromoCoverManager.turnOffPromoCover()
                    logPromoCoverClickEvent(PromoCoverType.BIG_PROMO_COVER, targetUrl!!)
                }

                override fun onCloseButtonClicked() {
                    PromoCoverManager.turnOffPromoCover()
                    logPromoCoverCloseEvent(PromoCoverType.BIG_PROMO_COVER)
                }
            })
            // Allowing state loss lets the banner be added after onSaveInstanceState without an
            // exception. The added fragment may then be missing after the activity is restored.
            supportFragmentManager.beginTransaction().add(newFragment, FULL_SITE_BANNER_FRAGMENT_TAG).commitAllowingStateLoss()

            logPromoCoverDisplayEvent(PromoCoverType.BIG_PROMO_COVER)
        } else if (!visible) {
            isBigPromoCoverDisplay = false
            if (fragment is DialogFragment) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    private fun setSmallPromoCoverViewVisible(visible: Boolean) {
        if (isSmallPromoCoverDisplay == visible) {
            // Duplicate updates
            return
        }
        // The view is created before either branch, so the hide path also has a view to act on.
        if (smallPromoCoverView == null) {
            initSmallPromoCoverView()
        }
        val promoCover = PromoCoverManager.currentPromoCover
        if (visible && promoCover != null && promoCover.smallImageUrl != null) {
            isSmallPromoCoverDisplay = true
            val smallImageUrl = promoCover.smallImageUrl
            val imageUrl = smallImageUrl.trim()
            // The trimmed URL is compared with the one the image view already holds. A match means
            // the image is loaded, so the view is shown and animated at once.
            if (imageUrl == smallPromoCoverImageView?.url) {
                smallPromoCoverView?.visibility = View.VISIBLE

                val smallPromoCoveViewAnimation = SpringAnimation(smallPromoCoverView, DynamicAnimation.TRANSLATION_Y, 0f)
                // The spring slides the view up from one view-height below its rest position. For
                // a height of 120px it starts at translationY 120 and settles at 0.
                smallPromoCoveViewAnimation.setStartValue(smallPromoCoverView?.measuredHeight?.toFloat() ?: 0f)
                smallPromoCoveViewAnimation.start()
            } else {
                // INVISIBLE rather than GONE keeps the view laid out, so measuredHeight is valid
                // when the spring starts in onImageSet.
                smallPromoCoverView?.visibility = View.INVISIBLE
                smallPromoCoverImageView?.setImageLoaderListener(object : IImageLoaderListener {
                    override fun onImageSet(imageView: ImageView) {
                        smallPromoCoverView?.visibility = View.VISIBLE

                        val smallPromoCoveViewAnimation = SpringAnimation(smallPromoCoverView, DynamicAnimation.TRANSLATION_Y, 0f)
                        smallPromoCoveViewAnimation.setStartValue(smallPromoCoverView?.measuredHeight?.toFloat() ?: 0f)
                        smallPromoCoveViewAnimation.start()
                    }

                    override fun onImageFailed(imageView: ImageView) {
                        // Resetting the flag on failure lets a later show request try again.
                        isSmallPromoCoverDisplay = false
                        smallPromoCoverView?.visibility = View.GONE
                    }

                    override fun onImageLoaded(imageView: ImageView?, bitmap: Bitmap?) {}
                })
                smallPromoCoverImageView?.loadURL(smallImageUrl)
            }
            // The display event is logged when loading starts, even if the image later fails.
            logPromoCoverDisplayEvent(PromoCoverType.SMALL_PROMO_COVER)
        } else {
            // Dispatchers.Main posts this block instead of running it inline. Until it runs the
            // flag is still true, so a show request made in between returns early as a duplicate.
            // The block is dropped if the lifecycle is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                // Hide the small promo cover
                isSmallPromoCoverDisplay = false
                smallPromoCoverView?.visibility = View.GONE
            }
        }
    }

    private fun setupSearchBox() {
        searchBox = findViewById(R.id.search_box)
        searchBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleSearchViewExpand(true)
                YI13NTracker.logEvent("dailydeals_search_click")
            }
        })
    }

    private fun setupSearchView(menu: Menu) {
        searchItem = menu.findItem(R.id.menu_search)
        val searchViewTmp = searchItem?.actionView
        if (searchViewTmp is ECSearchView) {
            searchView = searchViewTmp
            // This applies an expand state requested before the menu, and so the search view,
            // existed.
            forceSearchViewExpand(isForceSearchViewExpand)
            MenuItemCompat.setOnActionExpandListener(searchItem, searchView)
            searchView?.setOnBackListener(this)
            searchView?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // Losing focus collapses the action view unless the search view is
                    // force-expanded.
                    if (!hasFocus && searchView != null && !searchView!!.isForceExpand) {
                        searchItem?.collapseActionView()
                    }
                }
            })
            searchView?.setSearchPerformListener(object : SearchViewPerformListener {
                override fun handleSearchInStore(condition: MNCSearchConditionData) {
                    handleSearchIntent(condition)
                }

                override fun pushFragment(fragment: ECFragment, enterAnimId: Int, exitAnimId: Int) {
                    pushChildFragment(fragment, enterAnimId, exitAnimId)
                }

                override fun handleSearchInFlagship(conditionData: MNCSearchConditionData) {
                    handleSearchIntent(conditionData)
                }

                override fun handleProductIdSearch(conditionData: MNCSearchConditionData) {
                    startIsValidProductIdTask(conditionData)
                }

                override fun handleNormalSearch(conditionData: MNCSearchConditionData) {
                    handleSearchIntent(conditionData)
                }

                override fun handleStoreSearch(searchStoreCondition: SearchStoreCondition) {
                    searchView?.clearFocus()
                    val currentFragment = getCurrentFragment()
                    // A store search needs both a current fragment and condition data. Otherwise
                    // it only clears focus.
                    if (currentFragment != null && searchStoreCondition.conditionData != null) {
                        currentFragment.pushFragmentImmediate(MonocleMerchantListFragment.newInstance(searchStoreCondition))
                    }
                }

                override fun handleExternalLink(link: String, fromDeepLink: Boolean, fromWebView: Boolean) {
                    // The qualified call targets the activity's method rather than this listener's
                    // own override.
                    this@ECShoppingActivity.handleExternalLink(link, fromDeepLink, fromWebView)
                }

                override fun handleCouponApplyItem(conditionData: CouponApplyItemConditionData) {
                    val fragment = getCurrentFragment()
                    val currentFragment = fragment?.topFragment

                    // A keyword is applied only when the top fragment is a coupon apply item list.
                    // Otherwise it is ignored.
                    if (currentFragment is ECCouponApplyItemFragment) {
                        currentFragment.updateApplyItemByKeyword(conditionData.keyword)
                    }
                }
            })
            searchView?.setStatusListener(object : SearchViewStatusListener {
                override fun onStoreNotFound() {
                    // When the store is not found, the monocle menu replaces the current items.
                    // When a store is found, the menu is left empty.
                    menu.clear()
                    menuInflater.inflate(R.menu.menu_fragment_monocle, menu)
                }

                override fun onStoreFound(store: MNCStore) {
                    menu.clear()
                }
            })
            searchView?.setHintFormatter(object : ECHintFormatter {
                override fun getHint(text: String?): String? {
                    // TextUtils.isEmpty treats null and "" alike, so both fall back to the default
                    // hint.
                    return if (!TextUtils.isEmpty(text)) {
                        getString(R.string.monocle_global_search_in_store_hint, text)
                    } else {
                        getString(R.string.monocle_default_search_in_store_hint)
                    }
                }
            })
            // The search view starts from the search condition and tracking params of the current
            // fragment's top fragment. If there is no current fragment, they are left unset.
            var currentFragment = getCurrentFragment()
            if (currentFragment != null) {
                setSearchCondition(currentFragment.topFragment.searchCondition)
                setTrackingParams(currentFragment.topFragment.trackingParams)
            }
        }
    }

    companion object {
        private const val TAG = "ECShoppingActivity"

        /**
         * The same tag is used to add and to look up the banner dialog.
         */
        private const val FULL_SITE_BANNER_FRAGMENT_TAG = "ECFullSiteBannerFragment"

        /*
         * Extra key for the intent type
         */
        private const val INTENT_TYPE = "intent_type"

        /*
         * Extra key for the intent content
         */
        private const val INTENT_CONTENT = "intent_content"
    }
}
