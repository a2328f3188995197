/*
 * Process-wide singleton that keeps two bit sets: the My Account red-dot flags, held in memory and
 * persisted through PreferenceUtils, and the notification-enabled switches, which are read and
 * written directly through PreferenceUtils. It also hands incoming notifications to registered
 * subscribers, filtered by each subscriber's type list, and shows or hides the My Account red dot
 * on the tab bar of a weakly held activity. getInstance builds the instance lazily under a class
 * lock, loading the stored red-dot status and counting the bit width of NotificationGroup.ALL.
 * clearNotifications wipes system notifications and stored data and drops the singleton, so the
 * next getInstance starts from fresh preferences.
 */
package com.yahoo.mobile.client.android.ecauction.notification;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity;
import com.yahoo.mobile.client.android.ecauction.controller.AucTabBarControllerImplKt;
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage;
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences;
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel;
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController;
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarControllerKt;
import com.yahoo.mobile.client.share.util.UiThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

public class ECNotificationManager {

    /**
     * Volatile so the unlocked null checks in getInstance and clearNotifications see a fully built
     * instance published by another thread.
     */
    private static volatile ECNotificationManager sInstance;

    /**
     * Held weakly so the manager does not keep the activity alive; it is null until
     * setAuctionActivity is called, and get() may return null after the activity is collected.
     */
    private WeakReference<ECAuctionActivity> mAuctionActivity;
    /**
     * Synchronized because subscribe and unSubscribe may be called from other threads;
     * notifySubscribers iterates over a copy instead of this list.
     */
    private final List<NotificationSubscriber> mSubscribers =
            Collections.synchronizedList(new ArrayList<NotificationSubscriber>());

    /**
     * Bit set of MyAccountRedDotFlag values; every change is written back to preferences at once.
     */
    private int mAccountNotificationStatus = 0x0;
    /**
     * Count of bits needed to hold NotificationGroup.ALL, computed once in getInstance and used as
     * the upper bound for switch bits.
     */
    private int mNotificationEnableMostSignificantBit = 0;

    /**
     * Callbacks are invoked from notifySubscribers, which is marked to run on the UI thread.
     */
    public interface NotificationSubscriber {
        /**
         * @return true if this new event is handled
         * false otherwise
         */
        boolean onNotify(NotificationType notificationType, NotificationModel notification);

        /**
         * When the function returns a null, the subscriber will be notified for ALL types of notification.
         *
         * When the function returns non-null, it will only notify you the types of notification that you want
         * to listen to.
         */
        List<NotificationType> getNotificationTypeFilter();
    }

    /**
     * Each flag is a distinct power of two so flags combine with OR; ALL is the union of all ten,
     * 0x03FF, including the deprecated ones, so a stored deprecated bit still counts toward the
     * red dot.
     */
    public static class MyAccountRedDotFlag {

        public static final int FLAG_LISTINGQA_SELLER = 0x0001;
        public static final int FLAG_LISTINGQA_BUYER = 0x0002;
        @Deprecated
        public static final int FLAG_MESSAGE_SELLER = 0x0004;
        @Deprecated
        public static final int FLAG_MESSAGE_BUYER = 0x0008;
        public static final int FLAG_ORDER_SELLER = 0x0010;
        public static final int FLAG_ORDER_BUYER = 0x0020;
        public static final int FLAG_BIDDED_LISTING_BID = 0x0040;
        public static final int FLAG_BIDDED_LISTING_WON = 0x0080;
        @Deprecated
        public static final int FLAG_BARGAIN_SELLER = 0x0100;
        @Deprecated
        public static final int FLAG_BARGAIN_BUYER = 0x0200;
        public static final int ALL = FLAG_LISTINGQA_SELLER | FLAG_LISTINGQA_BUYER | FLAG_MESSAGE_SELLER
                | FLAG_MESSAGE_BUYER | FLAG_ORDER_SELLER | FLAG_ORDER_BUYER
                | FLAG_BIDDED_LISTING_BID | FLAG_BIDDED_LISTING_WON | FLAG_BARGAIN_SELLER | FLAG_BARGAIN_BUYER;
    }

    /**
     * Order: system notification bar first, then the red-dot preferences, then the stored
     * notifications on a background thread, and finally the singleton itself.
     */
    public static void clearNotifications() {
        // clear system notification bar
        NotificationUtils.clearAllSentNotifications();

        // Clear all notification related data on memory, disk and shared preference.
        PreferenceUtils.clearMyAccountNotificationRedDotStats();
        // The storage cleanup runs on AsyncTask's thread pool, so it may still be running when
        // this method returns.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ECNotificationStorage.getInstance().cleanAllNotifications();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Checked again under the same class lock as getInstance, so a reset cannot interleave
        // with construction; clearing the old instance's subscribers and activity link means a
        // caller still holding it no longer reaches them.
        if (sInstance != null) {
            synchronized (ECNotificationManager.class) {
                if (sInstance != null) {
                    sInstance.mSubscribers.clear();
                    sInstance.mAuctionActivity = null;
                    sInstance = null;
                }
            }
        }
    }

    public static ECNotificationManager getInstance() {
        if (sInstance == null) {
            synchronized (ECNotificationManager.class) {
                if (sInstance == null) {
                    ECNotificationManager instance = new ECNotificationManager();
                    // Restoring the status from preferences lets red-dot flags survive a restart
                    // or a prior clearNotifications.
                    instance.mAccountNotificationStatus = PreferenceUtils.getMyAccountNotificationRedDotStatus();
                    instance.mNotificationEnableMostSignificantBit = 0;
                    // Counts the bit length by shifting right until zero; for example, a value of
                    // 0b1011 shifts to 101, 10, 1, 0, leaving the count at 4. A zero or negative
                    // value leaves it at 0.
                    int value = NotificationGroup.ALL.getValue();
                    while(value > 0){
                        value >>= 1;
                        instance.mNotificationEnableMostSignificantBit++;
                    }
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * Each link may be missing (no activity set, activity collected, or no tab bar controller),
     * and in every such case the call does nothing.
     */
    private void showMyAccountRedDot(boolean isEnable) {
        if (mAuctionActivity != null) {
            ECAuctionActivity activity = mAuctionActivity.get();
            if (activity != null) {
                TabBarController controller = TabBarControllerKt.findTabBarController(activity);
                if (controller != null) {
                    AucTabBarControllerImplKt.showMyAccountRedDot(controller, isEnable);
                }
            }
        }
    }

    /**
     * OR adds the flags, so adding a flag already set changes nothing; the new status is persisted
     * before any UI work.
     */
    public void addRedDotFlag(int redDotFlag) {
        mAccountNotificationStatus = mAccountNotificationStatus | redDotFlag;

        PreferenceUtils.setMyAccountNotificationRedDotStatus(mAccountNotificationStatus);

        // check if the target activity is ready
        if (mAuctionActivity != null && mAuctionActivity.get() != null) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMyAccountRedDot();
                }
            });
        }
    }

    /**
     * Returns the number of bits needed to hold all notification group flags,
     * i.e. the position just above the highest bit of NotificationGroup.ALL.
     */
    public int getNotificationEnableMostSignificantBit() {
        return mNotificationEnableMostSignificantBit;
    }

    @NonNull
    public List<Pair<String, Boolean>> getNotificationPreferencesPayload() {
        // Produces thirteen pairs in fixed order, each key mapped to whether all bits of its group
        // are set in the stored switches.
        final List<Pair<String, Boolean>> params = new ArrayList<>();
        params.add(new Pair<>("listingQna", isNotificationEnabled(NotificationGroup.LISTING_QA.getValue())));
        params.add(new Pair<>("order", isNotificationEnabled(NotificationGroup.ORDER.getValue())));
        params.add(new Pair<>("rating", isNotificationEnabled(NotificationGroup.RATING.getValue())));
        params.add(new Pair<>("bidding", isNotificationEnabled(NotificationGroup.BIDDING.getValue())));
        params.add(new Pair<>("chat", isNotificationEnabled(NotificationGroup.CHAT.getValue())));
        params.add(new Pair<>("favoriteHostLive", isNotificationEnabled(NotificationGroup.LIKED_HOST.getValue())));
        params.add(new Pair<>("relatedListingLive", isNotificationEnabled(NotificationGroup.INTERESTED_LIVE_ROOM.getValue())));
        params.add(new Pair<>("favorDecrease", isNotificationEnabled(NotificationGroup.LIKED_LISTING.getValue())));
        params.add(new Pair<>("relatedListingPriceCut", isNotificationEnabled(NotificationGroup.BROWSED_LISTING.getValue())));
        params.add(new Pair<>("adExpire", isNotificationEnabled(NotificationGroup.AD_EXPIRE.getValue())));
        params.add(new Pair<>("promotion", isNotificationEnabled(NotificationGroup.PROMOTION.getValue())));
        params.add(new Pair<>("cmsEventPush", isNotificationEnabled(NotificationGroup.CMS_EVENT_PUSH.getValue())));
        params.add(new Pair<>("newFans", isNotificationEnabled(NotificationGroup.NEW_FANS.getValue())));
        return params;
    }

    public boolean isMyAccountNeedShowRedDot() {
        // True when any of the ten known flags is set; bits outside ALL are ignored.
        return (mAccountNotificationStatus & MyAccountRedDotFlag.ALL) > 0;
    }

    public boolean isNeedToShowRedDot(int accountEntityFlag) {
        // True when any bit of the argument is set in the status; a zero argument always gives
        // false.
        return (accountEntityFlag & mAccountNotificationStatus) > 0;
    }

    public boolean isNotificationEnabled(int notificationEntityFlag) {
        // Requires every bit of the flag to be set: for flag 0x6 with stored value 0x4 the result
        // is false. A zero flag always gives true.
        return (PreferenceUtils.getPrefNotificationEnabled() & notificationEntityFlag) == notificationEntityFlag;
    }

    @UiThread
    public boolean notifySubscribers(NotificationType notificationType, NotificationModel bidNotification) {
        boolean handled = false;
        boolean eachHandled;
        // Iterating a snapshot lets a subscriber subscribe or unsubscribe inside onNotify without
        // disturbing this loop.
        for (NotificationSubscriber subscriber : new ArrayList<>(mSubscribers)) {
            eachHandled = false;
            List<NotificationType> filters = subscriber.getNotificationTypeFilter();
            // A null filter means every type is delivered; an empty list means none is.
            if (filters != null) {
                for (NotificationType filter : filters) {
                    // The first filter matching the type or ALL triggers one onNotify, and the
                    // break keeps a repeated or overlapping filter from delivering twice.
                    if (filter.equals(notificationType) || filter.equals(NotificationType.ALL)) {
                        if (subscriber.onNotify(notificationType, bidNotification)) {
                            eachHandled = true;
                        }
                        break;
                    }
                }
            } else {
                if (subscriber.onNotify(notificationType, bidNotification)) {
                    eachHandled = true;
                }
            }
            if (eachHandled) {
                handled = true;
            }
        }
        // True when at least one subscriber handled the event; every matching subscriber is still
        // called after one returns true.
        return handled;
    }

    /**
     * AND with the complement clears only the given bits; unset bits stay as they are. The tab bar
     * is updated directly on the calling thread, not posted to the UI thread as addRedDotFlag
     * does.
     */
    public void removeRedDotFlag(int redDotFlag) {
        mAccountNotificationStatus = mAccountNotificationStatus & (~redDotFlag);
        PreferenceUtils.setMyAccountNotificationRedDotStatus(mAccountNotificationStatus);

        showMyAccountRedDot(isMyAccountNeedShowRedDot());
    }

    private void refreshMyAccountRedDot() {
        showMyAccountRedDot(isMyAccountNeedShowRedDot());
    }

    /**
     * Whatever the argument, the field ends up holding a weak reference; with null its get()
     * returns null, which the red-dot paths treat as no activity.
     */
    public void setAuctionActivity(@Nullable ECAuctionActivity auctionActivity) {
        if (auctionActivity == null) {
            mAuctionActivity = null;
        }

        mAuctionActivity = new WeakReference<>(auctionActivity);
    }

    /**
     * Enables every notification switch whose bit lies between the stored most significant bit
     * and the current one, then stores the current most significant bit.
     */
    public void setDefaultStateForNewNotificationSwitch() {
        // For example, with a stored width of 10 and a current width of 13, bits 1<<10, 1<<11 and
        // 1<<12 are switched on; a stored width at or above the current one enables nothing.
        int defaultMask = PreferenceUtils.getPrefNotificationEnabledMostSignificantBit();
        while (defaultMask < mNotificationEnableMostSignificantBit) {
            setNotificationEnabled(1 << defaultMask, true);
            ++defaultMask;
        }
        PreferenceUtils.updatePrefNotificationEnabledMostSignificantBit();
    }

    public void setNotificationEnabled(int notificationEntityFlag, boolean isEnable) {
        // Read-modify-write of the stored switches: OR to turn bits on, AND with the complement to
        // turn them off, then the preferences are saved.
        PreferenceUtils.setPrefNotificationEnabled(isEnable ?
                PreferenceUtils.getPrefNotificationEnabled() | notificationEntityFlag
                : PreferenceUtils.getPrefNotificationEnabled() & ~notificationEntityFlag);
        PreferenceUtils.saveUserPreferenceSetting();
    }

    public void subscribe(NotificationSubscriber subscriber) {
        // No duplicate check, so adding the same subscriber twice makes it notified twice per
        // event.
        mSubscribers.add(subscriber);
    }

    public void unSubscribe(NotificationSubscriber subscriber) {
        // List.remove drops only the first matching occurrence, so a subscriber added twice needs
        // two calls.
        mSubscribers.remove(subscriber);
    }

    public void setNotificationEnabled(@NonNull NotificationPreferences preferences) {
        // Start with every known notification bit set, then clear the disabled ones
        int newNotificationBitPosition = 0;
        // Builds a mask of the low mNotificationEnableMostSignificantBit bits; for a width of 13
        // it is 0x1FFF.
        for(int i = 0; i < mNotificationEnableMostSignificantBit; i++){
            newNotificationBitPosition |= (1 << i);
        }
        int mask = newNotificationBitPosition;

        // Each group is cleared unless its entry is non-null and push is true, so a missing entry
        // counts as disabled; groups not listed here keep their bits set.
        mask &= ~((preferences.getListingQna() != null && preferences.getListingQna().push) ? 0 : NotificationGroup.LISTING_QA.getValue());
        mask &= ~((preferences.getOrder() != null && preferences.getOrder().push) ? 0 : NotificationGroup.ORDER.getValue());
        mask &= ~((preferences.getRating() != null && preferences.getRating().push) ? 0 : NotificationGroup.RATING.getValue());
        mask &= ~((preferences.getBidding() != null && preferences.getBidding().push) ? 0 : NotificationGroup.BIDDING.getValue());
        mask &= ~((preferences.getChat() != null && preferences.getChat().push) ? 0 : NotificationGroup.CHAT.getValue());
        mask &= ~((preferences.getFavoriteHostLive() != null && preferences.getFavoriteHostLive().push) ? 0 : NotificationGroup.LIKED_HOST.getValue());
        mask &= ~((preferences.getRelatedListingLive() != null && preferences.getRelatedListingLive().push) ? 0 : NotificationGroup.INTERESTED_LIVE_ROOM.getValue());
        mask &= ~((preferences.getFavorDecrease() != null && preferences.getFavorDecrease().push) ? 0 : NotificationGroup.LIKED_LISTING.getValue());
        mask &= ~((preferences.getRelatedListingPriceCut() != null && preferences.getRelatedListingPriceCut().push) ? 0 : NotificationGroup.BROWSED_LISTING.getValue());
        mask &= ~((preferences.getAdExpire() != null && preferences.getAdExpire().push) ? 0 : NotificationGroup.AD_EXPIRE.getValue());
        mask &= ~((preferences.getPromotion() != null && preferences.getPromotion().push) ? 0 : NotificationGroup.PROMOTION.getValue());
        mask &= ~((preferences.getCmsEventPush() != null && preferences.getCmsEventPush().push) ? 0 : NotificationGroup.CMS_EVENT_PUSH.getValue());
        mask &= ~((preferences.getNewFans() != null && preferences.getNewFans().push) ? 0 : NotificationGroup.NEW_FANS.getValue());

        // Replaces the stored switches wholesale, so any stored bit at or above the computed width
        // becomes zero.
        PreferenceUtils.setPrefNotificationEnabled(mask);
    }
}
