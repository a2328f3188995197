/*
 * Shows a debug dialog with one row per DebugSetting and, when a row is tapped, runs the matching
 * developer action. The actions reset stored preference flags, schedule sample snap-up reminders,
 * open test pages, broadcast sample errors or force a crash. onCreateDialog builds the list from
 * DebugSetting.values() and makes this fragment the click listener, so onClick gets the tapped
 * row's index and maps it back through the same values() array. The fragment keeps no state of its
 * own; every action writes to PreferenceUtils, calls shared managers or opens another screen.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.error.ErrorManager
import com.yahoo.mobile.client.android.ecstore.error.VisibleException
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.SnapupSellingReminderSubscription
import com.yahoo.mobile.client.android.ecstore.tasks.SendNewECouponReminderTask
import com.yahoo.mobile.client.android.ecstore.theme.ThemeManager
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import net.oauth.OAuthException
import org.json.JSONException

class ECDebugSettingDialogFragment: DialogFragment(), DialogInterface.OnClickListener {

    /**
     * Each constant's description is the text shown for its row. Declaration order is both the row
     * order and the order onClick uses to find the constant, so adding or moving a constant moves
     * its row and its handler together.
     */
    enum class DebugSetting(val description: String) {
        SHOW_SNAPUP_SELLING_REMINDER_ONE_PRODUCT("show snapup selling reminder (1 product)"),
        SHOW_SNAPUP_SELLING_REMINDER_MANY_PRODUCTS("show snapup selling reminder (many products)"),
        RESET_FIRST_TIME_LAUNCH("reset first time launch"),
        RESET_RATING_PROFILE_TUTORIAL("reset rating profile tutorial"),
        RESET_RATING_VOICE_TIP("reset rating voice tip"),
        RESET_COVER_PAGE("reset cover page"),
        FORCE_UPDATE_THEME("force update theme"),
        SHOW_RATING_CENTER_REMINDER("show rating center reminder"),
        OPEN_PROMO_CODE_PAGE_BY_HTML("open promo code page by HTML"),
        OPEN_PROMO_CODE_PAGE_BY_DEEP_LINK("open promo code page by deep link"),
        RESET_ITEM_PAGE_TUTORIAL("reset item page tutorial"),
        RESET_STORE_FEED_TUTORIAL("reset store feed tutorial"),
        RESET_DIGGER_TUTORIAL("reset digger tutorial"),
        SHOW_DISCOVERY_STREAM_TUTORIAL("show discovery stream tutorial"),
        THROW_NO_NETWORK_ERROR("throw no network error"),
        THROW_POOR_NETWORK_ERROR("throw poor network error"),
        THROW_SERVER_ERROR("throw server error"),
        THROW_AUTH_ERROR("throw auth error"),
        DISPLAY_CRASH_HANDLING_PAGE("display Crash handling page"),
        RESET_SMART_RATING("reset SMART rating"),
        INVITE_RATING_DIALOG("invite rating dialog"),
        RESET_PREF_ADD_TO_SHORTCUT("reset Pref add to shortcut"),
        SHOW_WEB_VIEW_WHITE_LIST("show webview whitelist"),
        SEND_NEW_E_COUPON_REMINDER("send new e-coupon reminder"),
        RESET_PREF_IMAGE_SEARCH_CROP_TUTORIAL("reset pref image search crop tutorial"),
        RESET_PROMOTION_FILTER_REMINDER("reset pref promotion filter reminder");
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is the index of the tapped row. getOrNull turns any index outside the enum's
        // range, such as a negative button code, into null, so such clicks do nothing.
        DebugSetting.values().getOrNull(which)?.let { setting ->
            when (setting) {
                DebugSetting.SHOW_SNAPUP_SELLING_REMINDER_ONE_PRODUCT -> {
                    // The reminder starts five seconds after the tap and lasts two seconds. For
                    // example, a tap at 1,000,000 ms gives startTime 1,005,000 and duration 2,000.
                    val startTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
                    val duration = TimeUnit.SECONDS.toMillis(2)
                    SnapupSellingReminderSubscription().subscribeProduct(
                        "p0084147570021",
                        "Sample product title",
                        startTime,
                        duration)
                }

                DebugSetting.SHOW_SNAPUP_SELLING_REMINDER_MANY_PRODUCTS -> {
                    val startTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
                    val duration = TimeUnit.SECONDS.toMillis(2)
                    // Both products go into one subscription object with the same start and
                    // duration, so their reminders fall due at the same moment.
                    SnapupSellingReminderSubscription()
                        .also {
                            it.subscribeProduct("p1", "title1", startTime, duration)
                            it.subscribeProduct("p2", "title2", startTime, duration)
                        }
                }

                DebugSetting.RESET_FIRST_TIME_LAUNCH ->
                    PreferenceUtils.isFirstTimeLaunch = true

                DebugSetting.RESET_RATING_PROFILE_TUTORIAL ->
                    PreferenceUtils.setReminderAcknowledged(ReminderType.RATING_PROFILE_TUTORIAL, false)

                DebugSetting.RESET_RATING_VOICE_TIP ->
                    PreferenceUtils.setReminderAcknowledged(ReminderType.RATING_VOICE_INOUT, false)

                DebugSetting.RESET_COVER_PAGE -> {
                    PreferenceUtils.coverPageLastShownTime = 0
                }

                DebugSetting.FORCE_UPDATE_THEME -> {
                    // The cache is cleared before the update check, so the check runs with no
                    // cached cover image.
                    ThemeManager.clearCoverImageCache()
                    ThemeManager.checkAndUpdateTheme()
                }

                DebugSetting.SHOW_RATING_CENTER_REMINDER -> {
                    // Looks up whatever fragment sits in the tab content container. The reminder
                    // shows only when that fragment exists and is an ECMyAccountFragment;
                    // otherwise the tap has no effect.
                    requireActivity().supportFragmentManager
                            .findFragmentById(android.R.id.tabcontent)?.let {
                        (it as? ECMyAccountFragment)?.showRatingCenterReminder()
                    }
                }

                DebugSetting.OPEN_PROMO_CODE_PAGE_BY_HTML -> {
                    // Serialises an empty ECProductDetails to JSON and embeds it, together with a
                    // fixed HTML anchor to the promo code page, in a new product item frame. If no
                    // navigation controller is found, the built fragment is simply dropped.
                    ECProductDetails().toJson().let {
                        ECProductItemFrameFragment.newInstance(ECProductItemFrameFragment.EmbedFragmentBuilder()
                                .embedProductDetail("test", it, "<a href=\"https://mall.example/store/sample-store/promocode?id=324354654\">link</a>"))
                    }.also {
                        findNavigationController()?.pushChildFragment(it)
                    }
                }

                DebugSetting.OPEN_PROMO_CODE_PAGE_BY_DEEP_LINK -> {
                    // Opens the same promo code address as the HTML case, but hands it straight to
                    // URI routing on the hosting activity.
                    UriUtils.pushFragmentByUri(
                            "https://mall.example/store/sample-store/promocode?id=324354654",
                            requireActivity(), true, null)
                }

                DebugSetting.RESET_ITEM_PAGE_TUTORIAL -> {
                    PreferenceUtils.setReminderAcknowledged(ReminderType.NEW_ITEM_PAGE_TUTORIAL, false)
                }

                DebugSetting.RESET_STORE_FEED_TUTORIAL -> {
                    PreferenceUtils.setReminderAcknowledged(ReminderType.STORE_FEED_TUTORIAL, false)
                }

                DebugSetting.RESET_DIGGER_TUTORIAL -> {
                    PreferenceUtils.setReminderAcknowledged(ReminderType.DIGGER_TUTORIAL, false)
                }

                DebugSetting.SHOW_DISCOVERY_STREAM_TUTORIAL -> {
                    // The tutorial flag is cleared before the restart, so the relaunched app
                    // starts with the tutorial marked unacknowledged.
                    PreferenceUtils.setReminderAcknowledged(ReminderType.DISCOVERY_STREAM_TUTORIAL, false)
                    ViewUtils.restartApp()
                }

                DebugSetting.DISPLAY_CRASH_HANDLING_PAGE -> {
                    // The flag must be set before the crash, because the exception thrown on the
                    // next line ends this handler and nothing after it runs.
                    ECStoreApplication.setShouldDisplayCrashHandlingPage(true)
                    "crash".toFloat()// produce a crash
                }

                DebugSetting.RESET_SMART_RATING -> {
                    // Re-enables smart rating and zeroes both the stored last-feedback time and
                    // the app version code saved with that feedback.
                    PreferenceUtils.isSmartRatingEnabled = true
                    PreferenceUtils.smartRatingLastFeedbackTimestamp = 0
                    PreferenceUtils.smartRatingAppVersionCodeOfFeedback = 0
                }

                DebugSetting.INVITE_RATING_DIALOG -> {
                    // The dialog is shown through the activity's fragment manager rather than this
                    // dialog's, and is given no tag.
                    ECInviteRatingDialogFragment
                            .newInstance(true)
                            .show(requireActivity().supportFragmentManager, null)
                }

                DebugSetting.RESET_PREF_ADD_TO_SHORTCUT -> {
                    PreferenceUtils.setReminderAcknowledged(ReminderType.NEVER_REMIND_ADD_TO_FAVORITE_STORE_AND_SHORTCUT, false)
                }

                DebugSetting.SHOW_WEB_VIEW_WHITE_LIST -> {
                    // The whitelist page opens in a common web page fragment pushed onto the
                    // navigation stack; without a navigation controller nothing opens.
                    findNavigationController()?.pushChildFragment(
                        ECCommonWebPageFragment.newInstance(
                            "http://internal.example/whitelist.html"
                        )
                    )
                }

                DebugSetting.SEND_NEW_E_COUPON_REMINDER -> {
                    // Runs the reminder task off the main thread on a single-thread executor
                    // created for this tap.
                    Executors.newSingleThreadExecutor().execute(SendNewECouponReminderTask)
                }

                DebugSetting.THROW_NO_NETWORK_ERROR -> {
                    // Each error case wraps a different exception type with its own numeric code
                    // and a localized message, then hands it to the ErrorManager singleton to
                    // broadcast. Nothing is thrown here, so the dialog's click handling finishes
                    // normally.
                    ErrorManager.getInstance().broadcastError(
                            VisibleException(IllegalStateException(), 1,
                                    getString(R.string.sto_error_no_internet)))
                }

                DebugSetting.THROW_POOR_NETWORK_ERROR -> {
                    ErrorManager.getInstance().broadcastError(
                            VisibleException(IOException(), 2,
                                    getString(R.string.sto_error_poor_network)))
                }

                DebugSetting.THROW_SERVER_ERROR -> {
                    // The server-error case uses a JSON parse exception as its cause.
                    ErrorManager.getInstance().broadcastError(
                            VisibleException(JSONException("parse error"), 3,
                                    getString(R.string.sto_error_parse_problem)))
                }

                DebugSetting.THROW_AUTH_ERROR -> {
                    // The auth-error case uses an OAuth exception as its cause.
                    ErrorManager.getInstance().broadcastError(
                            VisibleException(OAuthException("oauth error"), 4,
                                    getString(R.string.sto_error_auth_problem)))
                }

                DebugSetting.RESET_PREF_IMAGE_SEARCH_CROP_TUTORIAL -> {
                    PreferenceUtils.setReminderAcknowledged(ReminderType.IMAGE_SEARCH_CROP_TUTORIAL, false)
                }

                DebugSetting.RESET_PROMOTION_FILTER_REMINDER -> {
                    PreferenceUtils.setReminderAcknowledged(ReminderType.PROMOTION_FILTER_REMINDER, false)
                }
            }
        }
    }

    /**
     * Item labels come from values() in declaration order, the same array onClick indexes into,
     * and this fragment is the listener. So row i triggers constant i; for example, row 0 is the
     * one-product snap-up reminder.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            ECAlertDialogBuilder(requireActivity())
                    .setItems(DebugSetting.values().map{ it.description }.toTypedArray(), this)
                    .create()
}
