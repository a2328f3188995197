package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.listener.OnNotificationHistoryListener
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.receiver.AlarmReceiver
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView
import com.yahoo.mobile.client.android.ecshopping.ui.ExternalLinkHandler
import com.yahoo.mobile.client.android.ecshopping.ui.FlakeView
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECLoadingDialogFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils
import com.yahoo.mobile.client.android.ecshopping.util.HomePageTutorialManager
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverListener
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.share.logging.Log
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class ECShoppingActivity :
    AppCompatActivity(),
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

    private lateinit var drawerLayout: DrawerLayout

    private var flakeView: FlakeView? = null

    private var getTargetingJob: Job? = null
    private var getFullSitePromotionV2Job: Job? = null

    private fun showDrawerFooterDialog() {
        val items = arrayOf(
            getString(R.string.shp_terms),
            getString(R.string.shp_privacy),
            getString(R.string.shp_about_shopping),
            getString(R.string.shp_shopping_notice),
            getString(R.string.shp_credits)
        )

        MaterialAlertDialogBuilder(this)
            .setItems(items) { _, where ->
                if (isActivityValid() && !ActivityManager.isUserAMonkey()) {
                    // These indexes follow the order of items. Reordering that array means
                    // updating these branches.
                    when (where) {
                        0 -> openTermOfServiceScreen()
                        1 -> openPrivacyPolicyScreen()
                        // About shopping
                        2 -> pushChildFragment(
                            ECWebPageFragment.newInstanceWithTitle("https://help.shop.example/kb/shopping-mall-web/SLN35119.html", items[where]),
                            R.anim.shp_enter,
                            R.anim.shp_exit
                        )
                        // ShoppingNotice
                        3 -> pushChildFragment(
                            ECWebPageFragment.newInstanceWithTitle("https://help.shop.example/kb/shopping-mall-web/sln29061.html", items[where]),
                            R.anim.shp_enter,
                            R.anim.shp_exit
                        )
                        4 -> {
                            val intent = Intent(this, ECCreditsActivity::class.java).apply {
                                putExtra("extra_url", "file:///android_asset/credits.html")
                            }
                            startActivity(intent)
                        }
                        else -> {
                            // do nothing.
                        }
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .apply {
                show()
            }
    }

    private fun showEUBlocker() {
        // Falls back to a generic busy message when the config gives no description.
        val description = ShpConfigManager.getEUBlockerDescription()
            ?: getString(R.string.shp_error_hint_system_is_busy)
        val intent = BlockAllActivity.IntentBuilder(this)
            .setDescription(description)
            .setMaskColor(ContextCompat.getColor(this, R.color.shp_fuji_grey_hair))
            .build()
        startActivity(intent)

        val params = ECFlurryParams()
            .put("login", if (ECAccountUtils.isLogin()) "Y" else "N")
        YI13NTracker.logEvent("blocker_view_classic", params)
    }

    private var loadingFragment: ECLoadingDialogFragment? = null
    private fun showLoadingDialog() {
        loadingFragment = ECLoadingDialogFragment().apply {
            show(supportFragmentManager, ECLoadingDialogFragment.TAG)
        }
    }

    private var isSaveInstanceState = false
    private var getMyAccountRedeemJob: Job? = null

    private fun showSnowFlake() {
        if (!FestivalUtils.isEnable()) {
            return
        }

        val flakeBitmap = BitmapFactory.decodeResource(resources, R.drawable.shp_snowflake)
        // Reuses an existing FlakeView across calls and creates one only the first time.
        flakeView = (flakeView ?: FlakeView(this, flakeBitmap, null).apply {
            setAutoHideDuration(6000)
        })
        flakeView?.let { flake ->
            if (!flake.checkIsSnowing()) {
                // reset flakesNum to initial state
                flake.subtractFlakes(flake.numFlakes)
                // A view can have only one parent, so it is detached before being added to the
                // drawer again.
                val parent = flake.parent
                if (parent is ViewGroup) {
                    parent.removeView(flake)
                }
                drawerLayout.addView(flake)
                // Snow starts 1.5 seconds after the view is attached.
                flake.postDelayed({ flake.resume() }, 1500)
            }
        }
    }

    private fun startCartAndPromotionReminder() {
        if (!ECAccountUtils.isLogin()) return

        val intent = Intent(this, AlarmReceiver::class.java).apply {
            // The explicit action and package limit this broadcast to this app's receiver. Request
            // code 9999 together with this intent identifies the reminder's PendingIntent.
            action = "com.yahoo.mobile.client.android.ecshopping.alarm.reminder"
            setPackage(packageName)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            9999,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val isAlarmCreated = PendingIntent.getBroadcast(
            this,
            9999,
            intent,
            PendingIntent.FLAG_NO_CREATE
        ) != null
        if (isAlarmCreated) return

        // Schedules the first reminder for tomorrow at a random moment between 10:00:00 and
        // 11:58:58. For example, nextInt(2)=1, nextInt(59)=30 and nextInt(59)=5 give tomorrow at
        // 11:30:05. The random offset varies the time from one scheduling to the next.
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, 1)
            set(Calendar.HOUR_OF_DAY, random.nextInt(2) + 10)
            set(Calendar.MINUTE, random.nextInt(59))
            set(Calendar.SECOND, random.nextInt(59))
        }
        val am = getSystemService(ALARM_SERVICE) as? AlarmManager
        // Repeats every day from that first time. RTC_WAKEUP wakes the device when it fires, and
        // nothing is scheduled if the service is unavailable.
        am?.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
        Log.d("Reminder", "----- startReminder -----")
    }

    private fun startFullSitePromotion() {
        // When instance state has already been saved, the notification checker is skipped and the
        // promotion is fetched directly. Otherwise the promotion is fetched only if the checker
        // did not show.
        val showPromoCover = {
            if (isSaveInstanceState || !HomePageTutorialManager.getInstance().showNotificationChecker(this)) {
                getFullSitePromotion()
            }
        }

        // Each call shows at most one of the two popups. A null targeting, or one the tutorial
        // manager declines, falls back to the promo cover.
        val showUserTargeting = { userTargeting: UserTargeting? ->
            if (userTargeting == null || !HomePageTutorialManager.getInstance().showUserTargeting(this, userTargeting)) {
                showPromoCover()
            }
        }

        // Cancels any earlier request so that repeated calls do not stack popups.
        getTargetingJob?.cancel()
        getTargetingJob = lifecycleScope.launch {
            // The filter turns an unavailable targeting into an empty result, and await then
            // yields null, so the code falls through to the promo cover. Targeting is marked as
            // shown only when an available value arrives.
            runCatching {
                ECShoppingClient.getInstance().userTargeting
                    .filter { it.isAvailable }
                    .doOnSuccess { PreferenceUtils.setUserTargetingShown(true) }
                    .await()
            }
                .onSuccess {
                    showUserTargeting(it)
                }
                .onFailure {
                    showPromoCover()
                }
        }
    }

    private fun startGetFullSitePromotionV2Disposable() {
        if (!PreferenceUtils.isFullSitePromotionV2Enable())
            return
        getFullSitePromotionV2Job?.cancel()
        getFullSitePromotionV2Job = lifecycleScope.launch {
            // blockingGet runs on the IO dispatcher to keep the wait off the main thread.
            val promotion = withContext(Dispatchers.IO) {
                ECShoppingClient.getInstance().fullSitePromotionV2.blockingGet()
            }
            promotion?.let {
                if (it.isAvailable) {
                    HomePageTutorialManager.getInstance().showFullSitePromotionV2(this@ECShoppingActivity, it)
                }
            }
        }
    }

    private fun startGetMyAccountRedeemDataTask() {
        getMyAccountRedeemJob?.cancel()
        getMyAccountRedeemJob = lifecycleScope.launch {
            runCatching {
                ECShoppingClient.getInstance()
                    .myAccountRedeemData
                    .await()
            }
                .onSuccess {
                    // Negative totals are clamped to zero before formatting.
                    val totalRedeem = StringUtils.getNumberStringWithComma(maxOf(0, it.totalRedeem))
                    navViewRedeemMenuItem.title = getString(R.string.shp_redeem_total_available_amount_text, totalRedeem)
                }
                .onFailure {
                    // On failure the item falls back to the plain redeem label without an amount.
                    navViewRedeemMenuItem.setTitle(R.string.shp_redeem)
                }
        }
    }

    companion object
}
