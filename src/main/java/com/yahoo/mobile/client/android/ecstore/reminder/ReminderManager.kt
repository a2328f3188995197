/*
 * Shows one-time hint bubbles for store features and records each one in PreferenceUtils. Each
 * public display function supplies a ReminderType, a text and a "gone" check, then hands off to
 * display. display refuses when the host is gone or the type is already acknowledged. Otherwise it
 * marks the type at once and posts the bubble to the anchor's queue. The two extra-navigation
 * functions leave both the showing and the seen-state to delegates from StoEnvironment.config, so
 * no ReminderType is stored for them.
 */
package com.yahoo.mobile.client.android.ecstore.reminder

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * The one-time hints of the store's features: each shows once (its ReminderType is then
 * acknowledged) as a small bubble under its anchor, or through the host app's delegates for the
 * extra navigation item. Each display function returns whether it showed something.
 */
object ReminderManager {

    val dsReminderHelper = DsReminderHelper()

    /**
     * Returns false when the host app gave no delegate or the delegate says the tutorial was
     * already shown.
     */
    fun displayAtExtraNavigationTutorial(anchorView: View): Boolean {
        val delegate = StoEnvironment.config.extraNavigationItemTutorialDelegate ?: return false
        if (delegate.isExtraNavigationItemTutorialDisplayed()) return false
        delegate.showExtraNavigationItemTutorial(anchorView)
        return true
    }

    fun displayAtExtraNavigationHint(window: Window, anchorView: View): Boolean {
        val delegate = StoEnvironment.config.extraNavigationItemHintDelegate ?: return false
        if (delegate.isExtraNavigationItemHintDisplayed()) return false
        delegate.showExtraNavigationItemHint(window, anchorView)
        return true
    }

    /**
     * The favorite tab is looked up inside the bottom navigation. A menu without it shows nothing,
     * and a finishing activity counts as gone.
     */
    fun displayAtFavoriteTab(activity: Activity, bottomNavigation: BottomNavigationView): Boolean {
        val tab = bottomNavigation.findViewById<View>(R.id.tab_my_favorite) ?: return false
        return display(ReminderType.FAVORITE_STORE_REMINDER, tab, R.string.sto_reminder_favorite_tab, activity.isFinishing)
    }

    /**
     * The booth fab and the item page chat button share one text but use separate types, so the
     * chat hint can show once in each place.
     */
    fun displayAtChatFab(fragment: Fragment, fab: View): Boolean =
        display(ReminderType.BOOTH_PAGE_CHAT_FAB, fab, R.string.sto_reminder_chat, !fragment.isAdded)

    fun displayAtChatButton(fragment: Fragment, button: View): Boolean =
        display(ReminderType.ITEM_PAGE_CHAT_BUTTON, button, R.string.sto_reminder_chat, !fragment.isAdded)

    fun displayAtPermanentMenu(fragment: Fragment, anchorView: View): Boolean =
        display(ReminderType.IM_PERMANENT_MENU, anchorView, R.string.sto_reminder_im_permanent_menu, !fragment.isAdded)

    fun displayAtActionToggle(fragment: Fragment, anchorView: View): Boolean =
        display(ReminderType.IM_ACTION_TOGGLE, anchorView, R.string.sto_reminder_im_action_toggle, !fragment.isAdded)

    /**
     * Returns true once the bubble is scheduled, not once it is shown. The acknowledgement is
     * written before the posted block runs, so a second call made before then already gets false.
     */
    private fun display(type: ReminderType, anchorView: View, @StringRes textId: Int, isGone: Boolean): Boolean {
        if (isGone || PreferenceUtils.getReminderAcknowledged(type, false)) return false
        // The bubble needs the anchor on screen: it is shown once the anchor is laid out.
        anchorView.post {
            if (anchorView.windowToken == null) return@post
            val padding = getDpInt(8)
            val text = TextView(anchorView.context).apply {
                setText(textId)
                setTextColor(android.graphics.Color.WHITE)
                setPadding(padding, padding, padding, padding)
                setBackgroundResource(R.drawable.sto_reminder_bubble)
            }
            // The popup is stored through featureHintAnchor so FeatureHintAnchor.notifyOnClick can
            // dismiss it when the feature is tapped. Gravity.START with zero offsets puts it just
            // below the anchor, aligned to its start edge.
            PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .also { anchorView.featureHintAnchor.hint = it }
                .showAsDropDown(anchorView, 0, 0, Gravity.START)
        }
        PreferenceUtils.setReminderAcknowledged(type, true)
        return true
    }

    /**
     * The discovery stream's hint of the new all-categories entry: given once the stream is
     * shown, and taken as seen once the user scrolls down to the categories.
     */
    class DsReminderHelper {
        /**
         * Each call adds an observer that stays for the fragment's lifecycle and fires on every
         * resume until the user scrolls to the categories. After the first showing, display
         * returns false because DISCOVERY_STREAM_TUTORIAL is by then acknowledged. The bubble
         * hangs off the fragment's root view, and nothing shows while that view is null.
         */
        fun displayFeatureHint(fragment: Fragment) {
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME &&
                    !PreferenceUtils.getReminderAcknowledged(ReminderType.NEW_ALL_CATEGORIES_ENTRY, false)
                ) {
                    fragment.view?.let { display(ReminderType.DISCOVERY_STREAM_TUTORIAL, it, R.string.sto_reminder_all_categories, !fragment.isAdded) }
                }
            })
        }

        /**
         * Only an added fragment marks NEW_ALL_CATEGORIES_ENTRY, which stops later resumes from
         * trying the hint again.
         */
        fun onScrollAllCategory(fragment: Fragment) {
            if (fragment.isAdded) {
                PreferenceUtils.setReminderAcknowledged(ReminderType.NEW_ALL_CATEGORIES_ENTRY, true)
            }
        }
    }
}
