/*
 * Extends TabHost with a list of TabInfo kept in the same order as the host's tabs, so a tab index
 * can be mapped to its tag and back. Tag-based and forced selection both end in the overridden
 * setCurrentTab(int). That method drops quick repeat taps on the current tab, logs one analytics
 * event per known tag, and lets an OnTabClickListener take over a selection or hear about a
 * reselection. Tabs must be added through registerTab for the tag lookups, badge and red-dot
 * helpers to find them, and clearAllTabs empties both lists together.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TabHost;

import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.analytics.Analytics2;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host that keeps track of its tabs by tag.
 */
public class ECTabHost extends TabHost {

    private static final String TAG = "ECTabHost";

    /**
     * Set by setOnTabClickListener; when null, selection falls through to TabHost's default
     * switching.
     */
    private OnTabClickListener tabClickListener;
    /**
     * Time of the last setCurrentTab(int) call that got past the debounce check, in milliseconds.
     */
    private long lastTabClickTime = 0l;

    /**
     * Parallel to TabHost's own tabs, so tabs.get(i) describes tab i; registerTab and clearAllTabs
     * keep the two lists in step.
     */
    private List<TabInfo> tabs;

    public ECTabHost(Context context) {
        super(context);

        tabs = new ArrayList<TabInfo>(2);
    }

    public ECTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        tabs = new ArrayList<TabInfo>(2);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * With force true the call still goes through setCurrentTab(int), so a reselect is subject to
     * the 300 ms debounce and fires onTabReselected.
     */
    public void setCurrentTab(int index, boolean force) {
        if (force || index != getCurrentTab()) {
            setCurrentTab(index);
        }
    }

    /**
     * The TabSpec was created with the same tag in TabInfo, so getCurrentTabTag can be compared
     * directly with registered tags.
     */
    public void setCurrentTab(String tabTag, boolean force) {
        if (force || !getCurrentTabTag().equals(tabTag)) {
            setCurrentTab(tabTag);
        }
    }

    /**
     * Picks the first registered tab whose tag matches; with no match nothing changes and no
     * listener is called.
     */
    public void setCurrentTab(String tabTag) {
        for (int i = 0; i < tabs.size(); ++i) {
            if (tabs.get(i).getTag().equals(tabTag)) {
                setCurrentTab(i);
                return;
            }
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // Debounce only applies to reselecting the current tab: taps at t=1000 and t=1200 on the
        // same tab drop the second, while a switch to another tab is never skipped.
        if (index == getCurrentTab()) {
            if (System.currentTimeMillis() - lastTabClickTime < 300L) {
                Log.d("setTab", "click time is too close; skip it");
                return;
            }
        }
        // Stamped before the listener can veto, so a vetoed selection still starts a new 300 ms
        // window.
        lastTabClickTime = System.currentTimeMillis();

        // getTab returns null past the end of the list, so index must name a registered tab.
        String currentTabTag = getTab(index).getTag();
        if ("tab_discovery_stream".equals(currentTabTag)) {
            Analytics2.logEvent("tabbar_discovery_stream_click");
        } else if ("tab_category".equals(currentTabTag)) {
            Analytics2.logEvent("tabbar_categories_click");
        } else if ("tab_cluster".equals(currentTabTag)) {
            Analytics2.logEvent("tabbar_clusters_click");
        } else if ("tab_cart".equals(currentTabTag)) {
            Analytics2.logEvent("tabbar_shoppingcart_click");
        } else if ("tab_passport".equals(currentTabTag)) {
            Analytics2.logEvent("tabbar_myaccount_click");
        } else if ("tab_daily_deals".equals(currentTabTag)) {
            Analytics2.logEvent("tabbar_bestbuy_click");
        } else {
            // An unrecognised tag is reported as a handled exception and selection still proceeds.
            YCrashManager.logHandledException(new Exception("setCurrentTab; Unknown tab for flurry, currentTabTag=" + currentTabTag));
        }

        // Reselection only notifies the listener; TabHost is not called, so the displayed tab
        // stays as it is.
        if (index == getCurrentTab()) {
            if (tabClickListener != null) {
                tabClickListener.onTabReselected(index, getCurrentTabTag());
            }
        } else {
            if (tabClickListener != null) {
                // A listener returning true has handled the tap itself and the current tab is left
                // unchanged; false lets TabHost switch.
                if (!tabClickListener.onTabSelecting(index, tabs.get(index).getTag())) {
                    super.setCurrentTab(index);
                }
            } else {
                super.setCurrentTab(index);
            }
        }
    }

    /**
     * Only the upper bound is checked; past the end this returns null rather than throwing.
     */
    public TabInfo getTab(int index) {
        if (index < tabs.size()) {
            return tabs.get(index);
        }

        return null;
    }

    public TabInfo getTabByTag(String tag) {
        for (TabInfo tab : tabs) {
            if (tab.getTag().equals(tag)) {
                return tab;
            }
        }

        return null;
    }

    public int getTabIndex(String tag) {
        for (int i = 0, length = tabs.size(); i < length; i++) {
            if (tabs.get(i).getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The entry goes into the list first because TabHost.addTab selects the first tab added via
     * setCurrentTab(0), which lands in the override above and reads getTab(0).
     */
    public void registerTab(TabInfo tabInfo) {
        this.tabs.add(tabInfo);
        super.addTab(tabInfo.getTabSpec());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void clearAllTabs() {
        super.clearAllTabs();
        this.tabs.clear();
    }

    /**
     * Child i of the tab widget is assumed to belong to tabs.get(i), so the tag's index locates
     * its indicator view; returns null when the tag is not found.
     */
    private BadgeView getBadgeView(String tabTag) {
        for (int i = 0; i < getTabWidget().getChildCount(); i++) {
            if (getTab(i).getTag().equals(tabTag)) {
                return (BadgeView) getTabWidget().getChildAt(i).findViewById(R.id.tab_badge);
            }
        }

        Log.d(TAG, "no badgeview");
        return null;
    }

    private ImageView getRedDotView(String tabTag) {
        for (int i = 0; i < getTabWidget().getChildCount(); i++) {
            if (getTab(i).getTag().equals(tabTag)) {
                return (ImageView) getTabWidget().getChildAt(i).findViewById(R.id.tab_red_dot);
            }
        }

        Log.d(TAG, "no RedDotView");
        return null;
    }

    /**
     * INVISIBLE rather than GONE, so the dot keeps its layout space.
     */
    public void setRedDotVisible(String tabTag, boolean visible) {
        ImageView v = getRedDotView(tabTag);
        if (v == null) {
            return;
        }
        if (!visible) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void setBadgeCount(String tabTag, int count) {
        BadgeView badgeView = getBadgeView(tabTag);
        if (badgeView == null) {
            return;
        }
        // The count is always written to the text so getBadgeCount can read it back, even when
        // zero hides the badge.
        badgeView.setText("" + count);
        if (count == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.show(true);
        }
    }

    public int getBadgeCount(String tabTag) {
        BadgeView badgeView = getBadgeView(tabTag);
        if (badgeView == null) {
            return 0;
        }
        String countStr = badgeView.getText().toString();
        // Returns 0 when the badge view is missing or its text is empty.
        return countStr.isEmpty() ? 0 : Integer.parseInt(countStr);
    }

    /**
     * Inner rather than static because the constructor calls the host's newTabSpec(tag), which
     * gives the spec the same tag as this entry.
     */
    public class TabInfo {
        private String tag;
        private boolean flag;
        private TabSpec tabSpec;

        public TabInfo(String tag, boolean flag) {
            this.tag = tag;
            this.flag = flag;
            this.tabSpec = newTabSpec(tag);
        }

        public TabSpec getTabSpec() {
            return tabSpec;
        }

        public String getTag() {
            return tag;
        }

        public boolean isFlagged() {
            return flag;
        }
    }

    /**
     * {@link OnTabClickListener} can use to override the default behavior of tab click
     */
    public interface OnTabClickListener {

        /**
         * Return true if you handle the click event yourself.
         * Otherwise return false to allow default behavior.
         */
        boolean onTabSelecting(int index, String tag);

        void onTabReselected(int index, String tag);
    }

    /**
     * Each direct child gets the same insets object, and the insets are returned unchanged.
     */
    @TargetApi(20)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
      int nChildCount = getChildCount();
      for (int i = 0; i < nChildCount; i++) {
        getChildAt(i).dispatchApplyWindowInsets(windowInsets);
      }

      return windowInsets;
    }
}
