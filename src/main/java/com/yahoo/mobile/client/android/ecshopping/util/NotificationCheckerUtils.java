package com.yahoo.mobile.client.android.ecshopping.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.ColorRes;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotificationChecker;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.notification.PushManager;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.annotations.NonNull;

import java.util.Date;
import java.util.Set;

/**
 * Utility class for notification checker feature.
 */

public class NotificationCheckerUtils {

    public static final String NOTIFICATION_CHECKER_DIALOG_TAG = "notificationCheckerDialog";
    private static final String FORCE_RESET_PUSH_NOTIFICATION_VERSION = "4.0.1";
    /**
     * Three spaces go before each subtitle. The check icon's ImageSpan covers the first space, and
     * the other two leave a gap between the icon and the text.
     */
    private static final String ICON_TEXT_SPACES = "   ";

    private NotificationCheckerUtils() {
    }

    /**
     * This method will give an drawable icon an a subtitle,
     * composes into a {@link SpannableStringBuilder}
     *
     * @param builder The composed SpannableStringBuilder, this will be append a drawable,and a subtitle.
     * @param drawable The icon image
     * @param subtitle The description next to the icon image
     */
    private static void appendIconAndSubtitle(@NonNull final SpannableStringBuilder builder, @NonNull final Drawable drawable, @NonNull final String subtitle) {
        // The span starts at the builder's current end, so each call only decorates its own line.
        // Example: after one line "   Deals\n" (length 9), the next icon span covers index 9 to
        // 10. Every line, the last included, ends with '\n'.
        final int spanStartIndex = builder.length();
        builder.append(ICON_TEXT_SPACES).append(subtitle).append('\n');
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), spanStartIndex, spanStartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Check app internal notifications status.
     *
     * @return True if app internal notifications are enabled.
     */
    public static boolean areAppInternalNotificationsEnabled() {
        final Set<String> disabledNotificationTopics = PreferenceUtils.getDisabledNotificationTopics();
        if (disabledNotificationTopics.isEmpty()) {
            return true;
        }
        // Only ids of known topics count. Ids in the disabled set that match no NotificationTopic
        // are ignored, so leftovers like that alone still report enabled.
        final NotificationTopic[] notificationTopics = NotificationTopic.values();
        for (final NotificationTopic notificationTopic:notificationTopics) {
            if (disabledNotificationTopics.contains(notificationTopic.getTopicId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check app system notifications status.
     *
     * @return True if app system notifications are enabled.
     */
    public static boolean areAppSystemNotificationsEnabled(@NonNull final Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean areNotificationsEnable() {
        // Both checks must pass. A system-level block, or any disabled known topic, makes this
        // false.
        return areAppSystemNotificationsEnabled(ECShoppingApplication.getContext()) && areAppInternalNotificationsEnabled();
    }

    /**
     * Create the dialog that asks the user to enable push notification.
     *
     * @param context To access display properties and make changes
     * @return A shopping dialog with the notification checker backdrop image and texts
     */
    @NonNull
    public static Dialogue createForceEnableNotificationCheckerDialog(@NonNull final Context context) {
        @ColorRes final int textPrimaryColor = StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpTextPrimary);
        return new Dialogue.Builder(0)
            .setDrawableRes(R.drawable.shp_backdrop_dialog_notification_checker_daynight)
            .setCardBackgroundColorRes(StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpBackgroundLevel4))
            .setTitle(context.getString(R.string.shp_notification_checker_force_enable_title))
            .setTitleTextColorRes(textPrimaryColor)
            .setSubtitle(context.getString(R.string.shp_notification_checker_force_enable_subtitle))
            .setSubtitleTextColorRes(textPrimaryColor)
            .setPositiveButtonText(context.getString(R.string.shp_notification_checker_force_enable_action))
            .setPositiveButtonTextColorRes(R.color.shp_link_active)
            .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {

                @Override
                public void onNegativeButtonClicked(final Dialog dialog) {
                    dialog.cancel();
                }

                @Override
                public void onNeutralButtonClicked(final Dialog dialog) {
                    dialog.cancel();
                }

                // The positive button dismisses rather than cancels, so a cancel listener on this
                // dialog does not run on accept. Nothing in this dialog turns notifications on.
                @Override
                public void onPositiveButtonClicked(final Dialog dialog) {
                    dialog.dismiss();
                }

            })
            .build();
    }

    /**
     * Create the dialog to influence user, the process "ENABLED" might enable push notification.
     *
     * @param context To access display properties and make changes
     * @return A shopping dialog with the notification checker backdrop image and texts
     */
    @NonNull
    public static Dialogue createNotificationCheckerDialog(@NonNull final Context context) {
        @ColorRes final int textPrimaryColor = StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpTextPrimary);
        final  ECNotificationChecker notificationChecker = ShpConfigManager.getNotificationChecker();
        return new Dialogue.Builder(0)
            .setDrawableRes(R.drawable.shp_backdrop_dialog_notification_checker_daynight)
            .setCardBackgroundColorRes(StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.shpBackgroundLevel4))
            .setTitle(getTitle(context, notificationChecker)).setTitleTextColorRes(textPrimaryColor)
            .setSubtitle(getSubtitle(context, notificationChecker)).setSubtitleTextColorRes(textPrimaryColor)
            .setPositiveButtonText(getDialogActionText(context))
            .setPositiveButtonTextColorRes(R.color.shp_link_active)
            .setNegativeButtonText(context.getString(R.string.shp_notification_checker_dialog_next_time))
            .setNegativeButtonTextColorRes(textPrimaryColor)
            .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {

                @Override
                public void onNegativeButtonClicked(final Dialog dialog) {
                    dialog.cancel();
                }

                @Override
                public void onNeutralButtonClicked(final Dialog dialog) {
                    dialog.cancel();
                }

                // Unlike the force-enable dialog, accepting cancels here, so any cancel listener
                // also runs on accept. Internal topics are subscribed first whatever the system
                // state, so they stay on even if the user then leaves system settings unchanged.
                @Override
                public void onPositiveButtonClicked(final Dialog dialog) {
                    dialog.cancel();

                    // Deal with notification here,
                    // to decide we need to let user jump to system notification page or show toast.
                    enableAppInternalNotifications();
                    // This is re-checked at click time. The button text was picked when the dialog
                    // was built, so the two can disagree if the system setting changed in between.
                    if (!areAppSystemNotificationsEnabled(context)) {
                        launchAppSystemSettingsPage(context);
                    } else {
                        ViewUtils.showFujiToast(R.string.shp_notification_checker_enable, 2);
                    }
                }
            })
            .build();
    }

    /**
     * Enable internal notifications by subscribing both broadcast and user pushes.
     */
    public static void enableAppInternalNotifications() {
        PushManager.subscribeBroadcast(true);
        PushManager.subscribeUser(true);
    }
    /**
     * Get notification checker dialog positive action name text.
     *
     * @param context To access display properties and make changes.
     * @return If notification settings of app system is not enabled, return the system settings action text,
     * else return the internal settings action text. These two have different ways to get app notifications enabled.
     */
    private static String getDialogActionText(@NonNull final Context context) {
        // Must stay in line with the branch in the positive click handler. If the app is blocked
        // at system level, the action opens system settings; otherwise it only subscribes internal
        // topics.
        return context.getString(!areAppSystemNotificationsEnabled(context) ? R.string.shp_notification_checker_dialog_enable_app_system_settings :
                R.string.shp_notification_checker_dialog_enable_app_internal_settings);
    }

    /**
     * Get the composed subtitle for the notification checker dialog from both server config and default specification.
     * If there is no configs from server, use default strings.
     *
     * @param context To access display properties and make changes.
     * @param notificationChecker A data holder get from the server config.
     * @return A SpannableStringBuilder which append each formatted check icon and description set from config
     */
    private static CharSequence getSubtitle(@NonNull final Context context, final ECNotificationChecker notificationChecker) {
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same check icon resource.
        final Drawable checkIconDrawable = ContextCompat.getDrawable(context, R.drawable.shp_ic_check).mutate();
        DrawableCompat.setTint(checkIconDrawable, StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpIconLiked));
        // ImageSpan draws using the drawable's bounds, so the icon needs bounds set to have a
        // size. One instance is shared by every line.
        checkIconDrawable.setBounds(0, 0, checkIconDrawable.getIntrinsicWidth(), checkIconDrawable.getIntrinsicHeight());
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A null config or an empty subtitle list falls back to the three built-in lines. Config
        // lines are used as given, with no limit on their count.
        if (notificationChecker != null && ArrayUtils.isNotEmpty(notificationChecker.subTitles)) {
            // Use the subtitles from config.
            for (final String text:notificationChecker.subTitles) {
                appendIconAndSubtitle(spannableStringBuilder, checkIconDrawable, text);
            }
        } else { // Fall back to the default subtitles when config has none
            appendIconAndSubtitle(spannableStringBuilder, checkIconDrawable, context.getString(R.string.shp_notification_checker_dialog_subtitle_first_line));
            appendIconAndSubtitle(spannableStringBuilder, checkIconDrawable, context.getString(R.string.shp_notification_checker_dialog_subtitle_second_line));
            appendIconAndSubtitle(spannableStringBuilder, checkIconDrawable, context.getString(R.string.shp_notification_checker_dialog_subtitle_third_line));
        }
        return spannableStringBuilder;
    }

    /**
     * Get the title for the notification checker dialog from both server config and default specification.
     *
     * @param context To access display properties and make changes.
     * @param notificationChecker A data holder get from the server config.
     * @return If server has not config a notification checker title, use the default title,
     * else use the configured title.
     */
    private static CharSequence getTitle(@NonNull final Context context, final ECNotificationChecker notificationChecker) {
        // A null config or an empty configured title falls back to the default string.
        return notificationChecker != null && !TextUtils.isEmpty(notificationChecker.title) ? notificationChecker.title :
                context.getString(R.string.shp_notification_checker_dialog_title);
    }

    /**
     * Check whether the notification checker config from server has been updated since the last check,
     * and record the current time when it has.
     *
     * @return true if the config was updated after the last recorded timestamp.
     */
    private static boolean hasNewCheckEvent() {
        // Returns true at most once per config update. Example: updateTime 1000 and stored 500
        // give true and store the current time (say 2000). The next call compares 1000 against
        // 2000 and gives false until a newer updateTime arrives. A null config or null updateTime
        // gives false and stores nothing.
        final ECNotificationChecker notificationChecker = ShpConfigManager.getNotificationChecker();
        if (notificationChecker != null && notificationChecker.updateTime != null &&
            notificationChecker.updateTime.getTime() > PreferenceUtils.getNotificationCheckerLastTimestamp()) {
            // Stores the device time, not updateTime. A later config whose updateTime is still
            // earlier than this moment will not trigger again.
            final long currentTimeStamp = System.currentTimeMillis();
            PreferenceUtils.settNotificationCheckerLastTimestamp(currentTimeStamp);
            return true;
        }
        return false;
    }

    /**
     * Check whether the notification message in My Account may be shown again,
     * i.e. a fixed duration has passed since it was last closed.
     *
     * @return true when the message can be shown.
     */
    public static boolean isMyAccountNotificationMessageEnabled() {
        final long closeTime = PreferenceUtils.getMyAccountNotificationMessageLastCloseTime();
        // Pairs with recordMyAccountNotificationMessageClosed, which stores the close time read
        // here.
        return TimeUtils.isNowExceedExpectedTime(closeTime, 2, 3);
    }

    /**
     * Reads the recorded reset version; resetting the push notification setting is currently never needed.
     *
     * @return always false.
     */
    public static boolean isNeedToResetPushNotificationSetting(){
        PreferenceUtils.getPushNotificationResetVersion();
        return false;
    }

    /**
     * Launch the app details system settings page through a local broadcast.
     */
    public static void launchAppSystemSettingsPage(@NonNull final Context context) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Needed when the intent is started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // If no activity can show the app details page, nothing is sent and the call does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The settings intent is not started here. It travels as an extra on a local
            // broadcast, so it only opens if a receiver for this action is registered in the same
            // process.
            final Intent startActivityIntent = new Intent("ECShoppingApplication.START_ACTIVITY");
            startActivityIntent.putExtra("ECShoppingApplication.KEY_ACTIVITY_INTENT", intent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(startActivityIntent);
        }
    }

    /**
     * Record notification checker dialog users have seen in current version.
     */
    public static void recordCurrentVersionHasReseted() {
        // Stores the fixed constant, not the running app version.
        PreferenceUtils.setPushNotificationResetVersion(FORCE_RESET_PUSH_NOTIFICATION_VERSION);
    }

    /**
     * Record current time timestamp, it will influence next time to show reminder message.
     */
    public static void recordMyAccountNotificationMessageClosed() {
        PreferenceUtils.setMyAccountNotificationMessageLastCloseTime(System.currentTimeMillis());
    }

    /**
     * At launch time, we will check if need to show a dialog to let user enable notifications.
     *
     * @return true if notifications are blocked and showing dialog is permitted.
     */
    public static boolean shouldShowLaunchReminder() {
        // Order matters. hasNewCheckEvent stores a timestamp, and short-circuiting means a check
        // event is only used up while notifications are off.
        return !areNotificationsEnable() && hasNewCheckEvent();
    }
}
