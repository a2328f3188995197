package com.yahoo.mobile.client.share.sidebar.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.EventLogger;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

/**
 * A singleton wrapper for the Snoopy analytics engine.
 */
public class Analytics {

    /**
     * Created eagerly when the class loads, so every caller shares one instance and one enabled
     * flag.
     */
    private static final Analytics INSTANCE = new Analytics();

    /**
     * Tracking is on until setEnabled(false) is called.
     */
    private boolean enabled = true;

    /**
     * Get the singleton analytics instance.
     *
     * @return Analytics the analytics engine.
     */
    public static final Analytics getInstance() {

        return INSTANCE;
    }

    /**
     * Protected rather than private, so subclasses can be created, for example to override send.
     */
    protected Analytics() {

    }

    /**
     * Enable / disable this class.
     */
    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    /**
     * Resolve the label of a tracked item, falling back to the title of the
     * tracking info when the item has no title.
     *
     * @param item The MenuItem to resolve the label for.
     * @return String the resolved label.
     */
    private String resolveLabel(ItemTrackingInfo info, SidebarMenuItem item) {
        String label = item.getTitle();
        // Whitespace-only titles count as missing. If info is null the item's own title is
        // returned even when blank or null.
        if ((label == null || label.trim().length() == 0) && info != null) {
            label = info.title;
        }

        return label;
    }

    /**
     * Track the interaction with a MenuItem.
     *
     * @param item The MenuItem which is interacted with.
     */
    public void trackProductNavigationTap(SidebarMenuItem item) {

        if (!enabled) {
            return;
        }

        ItemTrackingInfo info = item.getTrackingInfo();
        track("sbsdk_in_product_navigation", info, TrackingAction.TAP, null,
                resolveLabel(info, item));
    }

    /**
     * Track the interaction with a MenuItem.
     *
     * @param item The MenuItem which is interacted with.
     */
    public void trackSystemStatusTap(SidebarMenuItem item) {

        if (!enabled) {
            return;
        }
        ItemTrackingInfo info = item.getTrackingInfo();
        track("sbsdk_system_status", info, TrackingAction.TAP, null,
                resolveLabel(info, item));
    }

    /**
     * Track the interaction with an expandable MenuItem.
     *
     * @param item The MenuItem which is interacted with.
     */
    public void trackProductNavigationExpand(SidebarMenuItem item, boolean expand) {

        if (!enabled) {
            return;
        }

        ItemTrackingInfo info = item.getTrackingInfo();
        if (expand) {
            track("sbsdk_in_product_navigation", info, TrackingAction.EXPAND, null,
                    resolveLabel(info, item));
        } else {
            track("sbsdk_in_product_navigation", info, TrackingAction.COLLAPSE, null,
                    resolveLabel(info, item));
        }
    }

    /**
     * Track the interaction for expand / collapse of menu items
     *
     * @param item The MenuItem which is expand / collapsed
     * @param expand <code>true</code> if the item is expanded, else
     *            <code>false</code> if the item is collapsed
     */
    public void trackNavigationExpand(SidebarMenuItem item, boolean expand) {

        if (!enabled) {
            return;
        }

        ItemTrackingInfo info = item.getTrackingInfo();
        if (expand) {
            track("sbsdk_navigation", info, TrackingAction.EXPAND, null,
                    resolveLabel(info, item));
        } else {
            track("sbsdk_navigation", info, TrackingAction.COLLAPSE, null,
                    resolveLabel(info, item));
        }
    }

    /**
     * Track the interaction on launching an app
     *
     * @param info The tracking info of the app
     * @param destination The destination where the app is launched. Possible
     *            values: app / app store / browser.
     */
    public void trackAppLaunch(ItemTrackingInfo info, int destination) {

        if (!enabled) {
            return;
        }

        String dest = SidebarDestination.APP.toString();
        // 2 maps to APPSTORE, 3 to BROWSER, and any other value to APP.
        if (destination == 2) {
            dest = SidebarDestination.APPSTORE.toString();
        } else if (destination == 3) {
            dest = SidebarDestination.BROWSER.toString();
        }

        // Unlike track, this dereferences info, so a null info throws NullPointerException.
        track("sbsdk_app_launch", info, TrackingAction.TAP, info.title, dest);
    }

    /**
     * Track showing or closing the sidebar.
     *
     * @param show <code>true</code> if the sidebar is shown.
     */
    public void trackSidebarVisibility(boolean show, TrackingAction action, SidebarDestination id) {

        // There is no enabled check here, but track still returns early when tracking is disabled.
        // A null id throws NullPointerException.
        track((show ? "sbsdk_show_sidebar" : "sbsdk_close_sidebar"),
                null, action, null, id.toString());
    }

    /**
     * Track the interaction when tapping on a footer menu item.
     *
     * @param id The id of the footer menu item.
     */
    public void trackFooterTap(SidebarDestination id) {

        if (!enabled) {
            return;
        }

        track("sbsdk_footer_tap", null, TrackingAction.TAP, null, id.toString());
    }

    /**
     * Track the interaction when showing or closing the sidebar edit mode
     *
     * @param show Show the sidebar edit mode
     */
    public void trackEditMode(boolean show) {

        if (!enabled) {
            return;
        }

        // No destination is passed, so sb_dest is left out of these events.
        track((show ? "sbsdk_edit_mode_show"
                : "sbsdk_edit_mode_close"), null,TrackingAction.TAP, null, null);
    }

    /**
     * Update the yahoo analytics with the given information. To see the log,
     * enable the VERBOSE log for the tag <b>YWA-Analytics</b>.
     *
     * @param key The name of the event.
     * @param info The tracking info. Possible values are position, section and
     *            hierarchy level.
     * @param action The tracking action. Possible values are tap, pan, expand
     *            and collapse.
     * @param appName The name of the app associated to the sidebar event.
     * @param destination The navigation destination.
     */
    public void track(
            final String key,
            final ItemTrackingInfo info,
            final TrackingAction action,
            final String appName,
            final String destination) {

        if (!enabled) {
            return;
        }

        final EventParams params = new EventParams();
        // sdk_name is always sent. The other keys are added only when their argument is non-null.
        params.put("sdk_name", "sb");

        if (info != null) {
            params.put("sb_pos", info.position);
            params.put("sb_sec", info.section);
            params.put("sb_level", info.level);
        }

        if (action != null) {
            params.put("sb_act", action.value);
        }

        if (appName != null) {
            params.put("sb_app", appName);
        }

        if (destination != null) {
            params.put("sb_dest", destination);
        }

        // The check avoids formatting the message when verbose logging is off. isLoggable rejects
        // tags longer than 23 characters on older platforms.
        if (Log.isLoggable("YWA-Analytics", Log.VERBOSE)) {
            Log.v("YWA-Analytics",
                    String.format("YWA event: %1$s {%2$s}", key, params));
        }

        send(key, params);
    }

    /**
     * Send analytics to the Snoopy library.
     */
    public void send(String key, EventParams params) {
        // Calling send directly skips the enabled check done in track.
        EventLogger.getInstance().logEvent(key, true, params, 3);
    }

    public enum TrackingAction {
        TAP("tap"),
        PAN("pan"),
        AUTO_REVEAL("autoreveal"),
        EXPAND("expand"),
        COLLAPSE("collapse");

        /**
         * This string is what track sends as sb_act.
         */
        final String value;

        TrackingAction(String value) {

            this.value = value;
        }

        @Override
        public String toString() {

            return value;
        }
    }

    public enum SidebarDestination {
        TERMS("terms"),
        PRIVACY("privacy"),
        CUSTOM("custom"),
        MORE_SITES("more_sites"),
        IDENTITY_BAR_SHOW("identity_bar_show"),
        IDENTITY_BAR_HIDE("identity_bar_hide"),
        /**
         * Shares the value "custom" with CUSTOM, so the two cannot be told apart in the sent
         * events.
         */
        CUSTOM_SIDEBAR("custom"),
        NAVIGATION_SIDEBAR("navigation"),
        APP("app"),
        APPSTORE("appstore"),
        BROWSER("browser");

        final String value;

        SidebarDestination(String value) {

            this.value = value;
        }

        @Override
        public String toString() {

            return value;
        }
    }

    /**
     * The information on the tracked item
     */
    public static final class ItemTrackingInfo implements Parcelable {
        public int position;
        public String title;
        public int section;
        public int level;

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Fields must be written in the same order createFromParcel reads them: position,
            // title, section, level.
            dest.writeInt(position);
            dest.writeString(title);
            dest.writeInt(section);
            dest.writeInt(level);
        }

        /**
         * Creator required by Parcelable.
         */
        public static final Parcelable.Creator<ItemTrackingInfo> CREATOR =
                new Parcelable.Creator<ItemTrackingInfo>() {

        @Override
        public ItemTrackingInfo createFromParcel(Parcel in) {

            ItemTrackingInfo info = new ItemTrackingInfo();
            info.position = in.readInt();
            info.title = in.readString();
            info.section = in.readInt();
            info.level = in.readInt();
            return info;
        }

        @Override
        public ItemTrackingInfo[] newArray(int size) {
            return new ItemTrackingInfo[size];
        }
        };
    }
}
