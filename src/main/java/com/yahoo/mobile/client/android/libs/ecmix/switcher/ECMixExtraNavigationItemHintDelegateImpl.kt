/*
 * Shows a one-off feature hint beside the extra navigation item, with text, icon and colors chosen
 * by host property. A time-window check decides which of two preference flags governs the hint:
 * inside the window the event flag is read and written, outside it the regular flag. Callers ask
 * isExtraNavigationItemHintDisplayed before calling showExtraNavigationItemHint, which sets the
 * matching flag after showing; clearExtraNavigationItemHintDisplayed resets both.
 */
package com.yahoo.mobile.client.android.libs.ecmix.switcher

import android.view.View
import android.view.Window

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.libs.ecmix.R
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.mango.FeatureHint

class ECMixExtraNavigationItemHintDelegateImpl(private val hostProperty: ECSuperProperty) :
    ExtraNavigationItemHintDelegate {
    /**
     * True only while the current time is at least one unit past the parsed start and strictly
     * before the parsed end, so both boundary instants fall outside the window.
     */
    private fun shouldDisplayThreeTimesHappy(): Boolean {
        val currentTimestamp = TimesUtils.getCurrentTime()
        val startTime = TimesUtils.getEpochSecondFromIsoDateTimeString("2021-07-15T00:00:00+08:00")
        val endTime = TimesUtils.getEpochSecondFromIsoDateTimeString("2021-07-30T00:00:00+08:00")

        return startTime + 1 <= currentTimestamp && endTime > currentTimestamp
    }


    /**
     * Resets both flags so the hint can appear again both inside and outside the window.
     */
    override fun clearExtraNavigationItemHintDisplayed() {
        PreferenceUtil.isExtraNavItemHintThreeTimesDisplayed = false
        PreferenceUtil.isExtraNavItemHintDisplayed = false
    }

    override fun isExtraNavigationItemHintDisplayed(): Boolean {
        // Reads the flag for the current window, so a hint already shown outside the window does
        // not suppress the event hint, and vice versa.
        return if (shouldDisplayThreeTimesHappy()) {
            PreferenceUtil.isExtraNavItemHintThreeTimesDisplayed
        } else {
            PreferenceUtil.isExtraNavItemHintDisplayed
        }
    }

    override fun showExtraNavigationItemHint(window: Window, anchorView: View) {
        val context = anchorView.context
        // Evaluated once so the text, icon and saved flag all agree even if the window ends during
        // this call.
        val shouldDisplayThreeTimesHappyTime = shouldDisplayThreeTimesHappy()

        val text = if (shouldDisplayThreeTimesHappyTime) {
            // Inside the window, Auction and Store hosts share the auction event title and
            // Shopping gets its own; any other host falls back to the plain title.
            when (hostProperty) {
                ECSuperProperty.Auction -> {
                    context.getString(R.string.extra_nav_item_hint_title_event_auction)
                }
                ECSuperProperty.Store -> {
                    context.getString(R.string.extra_nav_item_hint_title_event_auction)
                }
                ECSuperProperty.Shopping -> {
                    context.getString(R.string.extra_nav_item_hint_title_event_shopping)
                }
                else -> {
                    context.getString(R.string.extra_nav_item_hint_title)
                }
            }
        } else {
            context.getString(R.string.extra_nav_item_hint_title)
        }

        val textColor: Int
        val iconRes: Int
        val backgroundColor: Int
        // Only Shopping, Auction and Store are handled; any other host throws
        // IllegalStateException through error before the hint is built.
        when (hostProperty) {
            ECSuperProperty.Shopping -> {
                textColor = R.color.auc_white
                iconRes = if (shouldDisplayThreeTimesHappyTime) {
                    R.drawable.ic_property_switch_item_store
                } else {
                    R.drawable.ic_property_switch_item_auction
                }
                backgroundColor = R.color.extra_nav_item_hint_background_shopping
            }
            ECSuperProperty.Auction -> {
                textColor = R.color.extra_nav_item_hint_title_auction
                iconRes = if (shouldDisplayThreeTimesHappyTime) {
                    R.drawable.ic_property_switch_item_shopping
                } else {
                    R.drawable.ic_property_switch_item_store
                }
                backgroundColor = R.color.extra_nav_item_hint_background_auction
            }
            ECSuperProperty.Store -> {
                textColor = R.color.auc_white
                iconRes = R.drawable.ic_property_switch_item_shopping
                backgroundColor = R.color.extra_nav_item_hint_background_store
            }
            else -> {
                error("core module shouldn't include others")
            }
        }

        FeatureHint.Builder(context, window, anchorView)
            .text(text)
            .textColorRes(textColor)
            .iconDrawableRes(iconRes)
            .backgroundColorRes(backgroundColor)
            .listener(object : FeatureHint.FeatureHintClickListener {
                override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                    // do nothing
                }

                // Tapping the hint removes it; the removal callback needs no follow-up.
                override fun onFeatureHintClick(featureHint: FeatureHint) {
                    featureHint.remove()
                }
            })
            .build()
            .show()

        // save preference
        if (shouldDisplayThreeTimesHappyTime) {
            // The flag is set right after show(), whether or not the user taps the hint, so the
            // hint counts as displayed once shown.
            PreferenceUtil.isExtraNavItemHintThreeTimesDisplayed = true
        } else {
            PreferenceUtil.isExtraNavItemHintDisplayed = true
        }
    }
}
