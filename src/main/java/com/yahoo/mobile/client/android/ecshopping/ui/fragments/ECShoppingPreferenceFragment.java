/*
 * Builds the settings screen from the ecshopping_pref XML, backed by the "app_settings" shared
 * preferences, and hides sections that the device, the remote config or the current account does
 * not support. Switch toggles go through onPreferenceChange, which subscribes to notification
 * topics at once but only unsubscribes after a confirmation dialog, and logs each toggle to
 * analytics. Taps go through onPreferenceClick, keyed by preference key, and lead to confirmation
 * dialogs, to single-choice pickers for dark mode and video autoplay, or to privacy session
 * requests. Those requests share one loading dialog, which their callbacks dismiss before opening
 * the returned link. The preference fields are bound in onCreatePreferences, and the listener and
 * refresh methods rely on that having run first.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.privacy.PrivacyManager;
import com.quatador.mobile.privacy.PrivacySession;
import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.quatador.mobile.shadowfax.ShadowfaxAnalytics;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.notification.PushManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.repository.RecentBrowsedRepository;
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher;
import com.yahoo.mobile.client.android.ecshopping.util.DarkModeOption;
import com.yahoo.mobile.client.android.ecshopping.util.PhoneUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.SearchUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.ecshopping.video.VideoAutoPlayOption;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment;
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Fragment for setting page
 */
public class ECShoppingPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener  {

    /**
     * Preference references cached by onCreatePreferences. Removing a category from the screen
     * detaches it but does not clear these fields, so they stay set for the fragment's lifetime.
     */
    private SwitchPreferenceCompat mEnableSearchHistory;
    private PreferenceCategory mAdvancedSearchCategory;
    private Preference mImageSearchAction;
    private Preference mImageSearchDescription;
    private Preference mVideoAutoPlayPreference;
    private PreferenceCategory mDarkModeCategory;
    private Preference mDarkModePreference;
    /**
     * Created lazily by showProgressDialog and reused for every privacy request; hideLoadingDialog
     * dismisses it only while it is visible.
     */
    private ECDialogFragment mProgressFragment;
    private SwitchPreferenceCompat mEnableAnnouncementNotification;
    private SwitchPreferenceCompat mEnableMarketingNotification;
    private SwitchPreferenceCompat mEnableOrderStatusNotification;
    private SwitchPreferenceCompat mEnableP13nNotification;
    private PreferenceCategory mPrivacyPreferenceCategory;
    private Preference mPrivacyDashboardEntry;
    private Preference mPrivacyDoNotSellEntry;
    /**
     * Subscription of the latest recent-browsed clear request; it is replaced on each confirmation
     * and disposed in onDestroyView.
     */
    private Disposable clearRecentBrowseDisposable;

    /**
     * Hidden diagnostics dialog, opened by repeated taps on the version entry, that lists the
     * device manufacturer, the model and the build type as plain rows.
     */
    public static class ECAdvancedVersionDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String currentType = PhoneUtils.getBuiltinType().affiliate();
            // TextUtils.isEmpty treats both null and "" as empty, so the third row always has
            // text.
            currentType = TextUtils.isEmpty(currentType) ? "standard build" : currentType;
            String[] items = { Build.MANUFACTURER, Build.MODEL, currentType };

            // The items have no click handler and the OK button has no action, so the dialog shows
            // information only.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.shp_setting_item_version_title)
                    .setItems(items, null)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();

        }
    }

    /**
     * Dismisses the loading dialog if it is showing.
     */
    private void hideLoadingDialog() {
        // The visibility check skips a loading dialog that was never added or is already gone;
        // dismissAllowingStateLoss lets a late network callback dismiss it even after the host has
        // saved its state.
        if (mProgressFragment != null && mProgressFragment.isVisible()) {
            mProgressFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * True only while the fragment is attached, not being removed or detached, and its activity
     * exists and is not finishing. Both listeners return false otherwise, so a change is rejected
     * and a click is left unhandled.
     */
    public boolean isFragmentValid() {
        Activity activity = this.getActivity();
        return this.isAdded() && !this.isRemoving() && !this.isDetached() && activity != null && !activity.isFinishing();
    }

    /**
     * Seeds the XML defaults into the "app_settings" file before returning it. With readAgain
     * false, the defaults are written only the first time, so values the user already saved are
     * never overwritten.
     */
    static SharedPreferences getPrefs(Context context) {
        PreferenceManager.setDefaultValues(context, "app_settings", Context.MODE_PRIVATE, R.xml.ecshopping_pref, false);
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Defaults must be stored before inflation so that each switch reads a persisted value
        // instead of falling back to its own default.
        getPrefs(getContext());
        // Points the manager at the same file that getPrefs seeded, so toggles persist where the
        // rest of the app reads them.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        addPreferencesFromResource(R.xml.ecshopping_pref);

        Preference versionPref = this.findPreference("app_version");
        // Release builds show the fixed version string alone. Other builds append the package
        // versionCode: for example, code 1234 gives "5.3.2(1234) release". If the package lookup
        // fails, the code stays 0.
        if (ECShoppingApplication.isRelease()) {
            versionPref.setSummary("5.3.2");
        } else {
            int versionCode = 0;
            try {
                versionCode = this.requireContext().getPackageManager().getPackageInfo(this.requireContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionPref.setSummary("5.3.2(" + versionCode + ") release");
        }
        versionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            // Counters live in this anonymous listener. Taps 1 to 4 return false; tap 5 reaches
            // the threshold, opens the diagnostics dialog and resets the count, so tap 10 opens it
            // again.
            private int threshold = 5, clickCount = 0;

            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (++clickCount >= threshold) {
                    clickCount = 0;
                    new ECAdvancedVersionDialogFragment().show(getFragmentManager(), "ECAdvancedVersionDialogFragment");
                    return true;
                } else {
                    return false;
                }
            }
        });

        // These keys must exist in ecshopping_pref with the types cast here, because every field
        // is dereferenced right after lookup.
        mEnableSearchHistory = (SwitchPreferenceCompat) findPreference("search_history_enable");
        mEnableSearchHistory.setOnPreferenceChangeListener(this);
        findPreference("search_history_clear").setOnPreferenceClickListener(this);

        mAdvancedSearchCategory = (PreferenceCategory) findPreference("advanced_search_action");
        mImageSearchAction = findPreference("image_search_action");
        mImageSearchAction.setOnPreferenceClickListener(this);
        mImageSearchDescription = findPreference("image_search_description");
        mVideoAutoPlayPreference = findPreference("pref_video_auto_play");
        // The title is filled from the stored option before the listener is attached, so the row
        // shows the current choice on first display.
        updateVideoAutoPlayOptionTitle();
        mVideoAutoPlayPreference.setOnPreferenceClickListener(this);

        mDarkModeCategory = (PreferenceCategory) findPreference("dark_mode");
        mDarkModePreference = findPreference("pref_dark_mode");
        updateDarkModeOptionTitle();
        mDarkModePreference.setOnPreferenceClickListener(this);

        // Each notification switch is found by its topic's shared-pref key, which ties the stored
        // on/off value to the topic that onPreferenceChange subscribes.
        mEnableAnnouncementNotification = (SwitchPreferenceCompat) findPreference(NotificationTopic.BROADCAST.getSharedPrefKey());
        mEnableAnnouncementNotification.setOnPreferenceChangeListener(this);

        mEnableMarketingNotification = (SwitchPreferenceCompat) findPreference(NotificationTopic.MKT.getSharedPrefKey());
        mEnableMarketingNotification.setOnPreferenceChangeListener(this);

        mEnableOrderStatusNotification = (SwitchPreferenceCompat) findPreference(NotificationTopic.ORST.getSharedPrefKey());
        mEnableOrderStatusNotification.setOnPreferenceChangeListener(this);

        mEnableP13nNotification = (SwitchPreferenceCompat) findPreference(NotificationTopic.P13N.getSharedPrefKey());
        mEnableP13nNotification.setOnPreferenceChangeListener(this);

        findPreference("recent_browsed_clear").setOnPreferenceClickListener(this);

        mPrivacyPreferenceCategory = findPreference("privacy_category");
        mPrivacyDashboardEntry = findPreference("privacy_dashboard_entry");
        mPrivacyDashboardEntry.setOnPreferenceClickListener(this);
        mPrivacyDoNotSellEntry = findPreference("privacy_do_not_sell_entry");
        mPrivacyDoNotSellEntry.setOnPreferenceClickListener(this);

        // Titles come from the privacy library rather than the XML, so the link text matches what
        // that library serves for this context.
        mPrivacyDashboardEntry.setTitle(PrivacyManager.getPrivacyDashboardLinkText(this.requireContext()));
        mPrivacyDoNotSellEntry.setTitle(PrivacyManager.getDoNotSellLinkText(this.requireContext()));

        // Removal runs after all binding, so every field is set even for entries that end up
        // hidden.
        removeDarkModeOptionIfRequired();
        removeAdvanceSearchIfRequired();
        removePrivacySettingIfRequired();
        // The screen view is logged each time the preference hierarchy is created.
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_SETTING, new ECScreenParams());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposing stops a clear that is still pending when the view goes away; the field is not
        // reset, and a later confirmation replaces it anyway.
        if (clearRecentBrowseDisposable != null) {
            clearRecentBrowseDisposable.dispose();
        }
    }

    /**
     * The whole advanced search category, including the model row and its description, disappears
     * when image search reports itself unsupported.
     */
    private void removeAdvanceSearchIfRequired() {
        if (!MNCImageSearch.isSupported()) {
            getPreferenceScreen().removePreference(mAdvancedSearchCategory);
        }
    }

    /**
     * Dark mode setting only support Android q
     */
    private void removeDarkModeOptionIfRequired() {
        // The category stays only on host-property builds running Android 10 (API 29, Q) or later;
        // failing either condition removes it.
        if (!ShpEnvironment.isHostProperty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getPreferenceScreen().removePreference(mDarkModeCategory);
        }
    }

    /**
     * Only when do not sell and privacy dashboard all are disabled can we remove this feature
     */
    private void removePrivacySettingIfRequired() {
        boolean hasPrivacyDashboard = ShpConfigManager.isEnablePrivacyDashboard();

        // Do-not-sell needs both its config flag and the traps manager approving the current
        // account, while the dashboard needs only its config flag.
        boolean accountSupportPrivacyDoNotSell = PrivacyTrapsManager.with(ECShoppingApplication.getContext())
                .shouldShowDoNotSellLink(ECAccountUtils.getCurrentAccount());
        boolean hasDoNotSell = ShpConfigManager.isEnablePrivacyDoNotSell() && accountSupportPrivacyDoNotSell;

        // With neither feature, the whole category goes; with only one, just the other entry is
        // removed; with both, the category is left intact.
        if (!hasPrivacyDashboard && !hasDoNotSell) {
            getPreferenceScreen().removePreference(mPrivacyPreferenceCategory);
        } else if (!hasPrivacyDashboard) {
            mPrivacyPreferenceCategory.removePreference(mPrivacyDashboardEntry);
        } else if (!hasDoNotSell) {
            mPrivacyPreferenceCategory.removePreference(mPrivacyDoNotSellEntry);
        }
    }

    /**
     * Returning true lets the switch persist the new value. Unknown preferences or an invalid
     * fragment return false, which leaves the stored value unchanged.
     */
    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        if (!isFragmentValid()) {
            return false;
        }

        if (preference == mEnableSearchHistory) {
            // Turning history off only offers to clear existing history, and the switch turns off
            // even if the dialog is declined. Turning it on does nothing beyond storing the value.
            if (!(Boolean) newValue && MonocleEnvironment.getInstance().haveSearchHistory()) {
                showClearSearchHistoryDialog(getActivity());
            }
            return true;
        } else if (preference == mEnableAnnouncementNotification) {
            // Enabling subscribes immediately. Disabling only opens a confirmation dialog, and the
            // unsubscribe happens on its positive button while the switch already reads off. The
            // analytics events record the requested value even if the user later cancels.
            Boolean newValueBoolean = (Boolean) newValue;
            if (newValueBoolean) {
                PushManager.subscribeTopic(NotificationTopic.BROADCAST);
            } else {
                showNotificationSettingDialog(getActivity(), preference,
                        NotificationTopic.BROADCAST, R.string.shp_setting_dialog_notification_message_broadcast);
            }

            SplunkTracker.getInstance().logEvent("notification_broadcast",
                    new ECFlurryParams().put("action", newValueBoolean));
            ShadowfaxAnalytics.logNotificationPermissionChanged(newValueBoolean, NotificationTopic.BROADCAST.getTopicId(), new HashMap<>());
            return true;
        } else if (preference == mEnableMarketingNotification) {
            Boolean newValueBoolean = (Boolean) newValue;
            if (newValueBoolean) {
                PushManager.subscribeTopic(NotificationTopic.MKT);
            } else {
                showNotificationSettingDialog(getActivity(), preference,
                        NotificationTopic.MKT, R.string.shp_setting_dialog_notification_message_mkt);
            }

            SplunkTracker.getInstance().logEvent("notification_mkt",
                    new ECFlurryParams().put("action", newValueBoolean));
            ShadowfaxAnalytics.logNotificationPermissionChanged(newValueBoolean, NotificationTopic.MKT.getTopicId(), new HashMap<>());
            return true;
        } else if (preference == mEnableOrderStatusNotification) {
            Boolean newValueBoolean = (Boolean) newValue;
            if (newValueBoolean) {
                PushManager.subscribeTopic(NotificationTopic.ORST);
            } else {
                showNotificationSettingDialog(getActivity(), preference,
                        NotificationTopic.ORST, R.string.shp_setting_dialog_notification_message_orst);
            }

            SplunkTracker.getInstance().logEvent("notification_orst",
                    new ECFlurryParams().put("action", newValueBoolean));
            ShadowfaxAnalytics.logNotificationPermissionChanged(newValueBoolean, NotificationTopic.ORST.getTopicId(), new HashMap<>());
            return true;
        } else if (preference == mEnableP13nNotification) {
            Boolean newValueBoolean = (Boolean) newValue;
            if (newValueBoolean) {
                PushManager.subscribeTopic(NotificationTopic.P13N);
            } else {
                showNotificationSettingDialog(getActivity(), preference,
                        NotificationTopic.P13N, R.string.shp_setting_dialog_notification_message_p13n);
            }

            SplunkTracker.getInstance().logEvent("notification_p13n",
                    new ECFlurryParams().put("action", newValueBoolean));
            ShadowfaxAnalytics.logNotificationPermissionChanged(newValueBoolean, NotificationTopic.P13N.getTopicId(), new HashMap<>());
            return true;
        }

        // Any preference not matched above is rejected, so its new value is not stored.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!isFragmentValid()) {
            return false;
        }
        // Dispatch is by the key from the XML. Every listed key returns true to mark the click
        // handled; other keys return false so the library's default handling applies.
        String key = preference.getKey();
        switch (key) {
            case "search_history_clear":
                showClearSearchHistoryDialog(getActivity());
                return true;
            case "image_search_action":
                // When a model is already downloaded (size above 0), the tap offers to delete it;
                // otherwise it opens the image search flow.
                if (MNCImageSearch.getModelSize() > 0) {
                    showClearImageSearchModuleDialog(getActivity());
                } else {
                    SearchUtils.openImageSearch(getActivity(), null);
                }

                return true;
            case "pref_dark_mode":
                showDarkModePreferenceDialog();
                return true;
            case "recent_browsed_clear":
                showClearRecentBrowsedDialog(getActivity());
                return true;
            case "privacy_dashboard_entry":
                // The loading dialog is shown before the request starts, because both privacy
                // callbacks call hideLoadingDialog when the response arrives.
                showProgressDialog();
                showPrivacyDashBoard();
                return true;
            case "privacy_do_not_sell_entry":
                showProgressDialog();
                showPrivacyDoNotSell();
                return true;
            case "pref_video_auto_play":
                showVideoAutoPlayPreferenceDialog();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        // Refreshing on every resume makes the image search row reflect a model that was installed
        // or deleted while the user was on another screen.
        super.onResume();
        refreshImageSearchSection();
    }

    private void showDarkModePreferenceDialog() {
        // The stored value is a night-mode constant that is mapped to a list index for the picker.
        // The original constant is captured so applyDarkModeOption can tell whether anything
        // changed.
        final int currentOption = PreferenceUtils.getDarkModeOption();
        final int currentItemIndex = DarkModeOption.getItemIndex(currentOption);
        SingleChoiceDialogFragment dialogFragment = SingleChoiceDialogFragment.newInstance(DarkModeOption.getDisplayedNameList(), currentItemIndex);
        dialogFragment.setEventListener(selectedItemPosition -> applyDarkModeOption(dialogFragment, currentOption, selectedItemPosition));

        dialogFragment.show(getChildFragmentManager(), "DarkModePreferenceDialog");
    }

    private void applyDarkModeOption(SingleChoiceDialogFragment dialogFragment, int currentOption, int selectedItemPosition) {
        // The picked position indexes DarkModeOption.values(), so the displayed name list must
        // follow the enum's declaration order.
        DarkModeOption option = DarkModeOption.values()[selectedItemPosition];
        PreferenceUtils.setDarkModeOption(option.getNightMode());
        updateDarkModeOptionTitle();
        dialogFragment.dismiss();

        // The activity is recreated only when the night mode really changed; picking the option
        // that is already active just updates the title and closes the dialog.
        if (currentOption != option.getNightMode()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.recreate();
            }
        }
    }

    private void updateDarkModeOptionTitle() {
        final int currentDarkModeOption = PreferenceUtils.getDarkModeOption();
        final int darkModeItemIndex = DarkModeOption.getItemIndex(currentDarkModeOption);
        // Both the picker and this title go through getItemIndex, so they always agree on which
        // name is shown.
        mDarkModePreference.setTitle(DarkModeOption.getDisplayedNameList()[darkModeItemIndex]);
    }

    private void showVideoAutoPlayPreferenceDialog() {
        VideoAutoPlayOption currentOption = PreferenceUtils.getVideoAutoPlayOption();
        // The ordinal doubles as the picker index, so VideoAutoPlayOption's displayed names must
        // be listed in enum order.
        int currentItemIndex = currentOption.ordinal();
        SingleChoiceDialogFragment dialogFragment = SingleChoiceDialogFragment.newInstance(VideoAutoPlayOption.getDisplayedNameList(), currentItemIndex);
        dialogFragment.setEventListener(selectedItemPosition -> applyVideoAutoPlayOption(selectedItemPosition));
        dialogFragment.show(getChildFragmentManager(), "VideoAutoPlayPreferenceDialog");
    }

    private void applyVideoAutoPlayOption(int selectedItemPosition) {
        // Unlike dark mode, this choice needs no recreate: only the stored option and the row
        // title change.
        VideoAutoPlayOption option = VideoAutoPlayOption.values()[selectedItemPosition];
        PreferenceUtils.setVideoAutoPlayOption(option);
        updateVideoAutoPlayOptionTitle();
    }

    private void updateVideoAutoPlayOptionTitle() {
        VideoAutoPlayOption currentOption = PreferenceUtils.getVideoAutoPlayOption();
        mVideoAutoPlayPreference.setTitle(currentOption.getDisplayedName());
    }

    private void showClearSearchHistoryDialog(final Context context) {
        // History is cleared only from the positive button; cancelling leaves it untouched.
        ECGeneralSimpleDialogFragment simpleDialogFragment = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                getResources().getString(R.string.shp_setting_item_search_history_clear),
                getResources().getString(R.string.shp_setting_dialog_search_history_clear_content));
        simpleDialogFragment.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
            @Override
            public void onPositiveBtnClick(Bundle parms) {
                MonocleEnvironment.getInstance().clearSearchHistory();
            }
        });
        simpleDialogFragment.show(getFragmentManager(), "ClearSearchHistoryDialog");
    }

    private void showClearImageSearchModuleDialog(final Context context) {
        ECGeneralSimpleDialogFragment simpleDialogFragment = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                getResources().getString(R.string.shp_setting_dialog_image_search_clear_title),
                getResources().getString(R.string.shp_setting_dialog_image_search_clear_description));
        // Custom button labels replace the defaults that newInstanceWithDoubleBtn would otherwise
        // use.
        simpleDialogFragment.setPositiveBtnStrResourceId(R.string.shp_setting_dialog_image_search_clear_confirm);
        simpleDialogFragment.setNegativeButtonStrResourceId(R.string.shp_setting_dialog_image_search_clear_cancel);
        simpleDialogFragment.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
            @Override
            public void onPositiveBtnClick(Bundle parms) {
                // After the model file is deleted, the section is refreshed so the title drops the
                // size and the summary switches to the install text.
                MNCImageSearch.deleteModelFile();
                refreshImageSearchSection();
            }
        });
        simpleDialogFragment.show(getFragmentManager(), "ClearImageSearchModuleDialog");
    }

    private void showClearRecentBrowsedDialog(Context context) {
        ECGeneralSimpleDialogFragment simpleDialogFragment =
                ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                        getResources().getString(R.string.shp_setting_item_recent_browsed_clear),
                        getResources().getString(R.string.shp_setting_item_recent_browsed_clear_dialog_content)
                );
        simpleDialogFragment.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
            @Override
            public void onPositiveBtnClick(Bundle parms) {
                // Any earlier clear that is still running is disposed first, so only the latest
                // subscription is tracked and disposed in onDestroyView.
                if (clearRecentBrowseDisposable != null) {
                    clearRecentBrowseDisposable.dispose();
                }
                RecentBrowsedRepository recentBrowsedRepository = new RecentBrowsedRepository();
                // subscribe() is called with no callbacks, so completion is not reported back to
                // this screen.
                clearRecentBrowseDisposable = recentBrowsedRepository.clearHistory()
                        .subscribe();
            }
        });
        simpleDialogFragment.show(getFragmentManager(), "ClearRecentBrowsedDialog");
    }


    private void refreshImageSearchSection() {
        // The size is shown in whole megabytes through two integer divisions by 1024. For example,
        // 15,728,640 bytes passes 15 to the format string, and any model under 1,048,576 bytes
        // passes 0.
        if (MNCImageSearch.getModelSize() > 0L) {
            String title = getString(R.string.shp_setting_item_image_search);
            String modelSizeTitle = getString(R.string.shp_setting_item_image_search_size, MNCImageSearch.getModelSize() / 1024 / 1024);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title + modelSizeTitle);
            // The span covers only the appended size text, from the end of the title to the end of
            // the combined string, and tints it with the theme's tertiary text colour.
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpTextTertiary)),
                    title.length(),
                    title.length() + modelSizeTitle.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            mImageSearchAction.setTitle(spannableStringBuilder);
            mImageSearchAction.setSummary(R.string.shp_setting_item_image_search_remove);
            mImageSearchDescription.setSummary(R.string.shp_setting_item_image_search_description_enabled);
        } else {
            // Without a model, the row falls back to the plain title and the install and disabled
            // texts, undoing any span set earlier.
            mImageSearchAction.setTitle(R.string.shp_setting_item_image_search);
            mImageSearchAction.setSummary(R.string.shp_setting_item_image_search_install);
            mImageSearchDescription.setSummary(R.string.shp_setting_item_image_search_description_disabled);
        }
    }

    /**
     * Called after the switch has already been stored as off. The positive button performs the
     * real unsubscribe; the negative button turns the switch back on. setChecked does not invoke
     * the change listener, so no new subscribe call or analytics event follows.
     */
    private void showNotificationSettingDialog(final Context context, final Preference preference, final NotificationTopic topic, int messageId) {
        ECGeneralSimpleDialogFragment simpleDialogFragment = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                getResources().getString(R.string.shp_setting_dialog_notification_header),
                getResources().getString(messageId));
        simpleDialogFragment.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
            @Override
            public void onPositiveBtnClick(Bundle parms) {
                PushManager.unsubscribeTopic(topic);
            }

            @Override
            public void onNegativeBtnClick(Bundle parms) {
                ((SwitchPreferenceCompat) preference).setChecked(true);
            }
        });
        simpleDialogFragment.show(getFragmentManager(), "NotificationSettingDialog");
    }


    /**
     * Builds a privacy session request for the current account and asks PrivacyManager for the
     * dashboard link. The callback hides the loading dialog in both outcomes, then either opens
     * the returned URI in an external browser or shows a busy toast.
     */
    private void showPrivacyDashBoard() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        PrivacySession.Callback callback = new PrivacySession.Callback() {
            @Override
            public void success(PrivacySession.Response response) {
                hideLoadingDialog();
                AppLauncher.launchExternalWebClient(ECShoppingPreferenceFragment.this, response.uri.toString());
            }

            @Override
            public void failure(Exception e) {
                hideLoadingDialog();
                ViewUtils.showFujiToast(fragmentActivity.getString(R.string.shp_error_hint_system_is_busy),
                        Toast.LENGTH_LONG);
            }
        };

        // Without a signed-in account, the request carries no account, login hint or brand; a null
        // name or brand is left out on its own.
        PrivacySession.Request.Builder builder = PrivacySession.Request.builder(fragmentActivity);
        IAccount account = ECAccountUtils.getCurrentAccount();
        if (account != null) {
            builder.privacyAccount(account);

            String userName = account.getUserName();
            if (userName != null) {
                builder.loginHint(userName);
            }
            String brand = account.getBrand();
            if (brand != null) {
                builder.brand(brand);
            }
        }
        builder.callback(callback);
        PrivacySession.Request mRequest = builder.build();
        PrivacyManager.prepareDashboard(mRequest);
    }

    /**
     * Uses the same request shape and callbacks as the dashboard flow, but PrivacyManager prepares
     * the do-not-sell link instead.
     */
    private void showPrivacyDoNotSell() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        PrivacySession.Callback callback = new PrivacySession.Callback() {
            @Override
            public void success(PrivacySession.Response response) {
                hideLoadingDialog();
                AppLauncher.launchExternalWebClient(ECShoppingPreferenceFragment.this, response.uri.toString());
            }

            @Override
            public void failure(Exception e) {
                hideLoadingDialog();
                ViewUtils.showFujiToast(getActivity().getString(R.string.shp_error_hint_system_is_busy),
                        Toast.LENGTH_LONG);
            }
        };

        PrivacySession.Request.Builder builder = PrivacySession.Request.builder(fragmentActivity);
        IAccount account = ECAccountUtils.getCurrentAccount();
        if (account != null) {
            builder.privacyAccount(account);

            String userName = account.getUserName();
            if (userName != null) {
                builder.loginHint(userName);
            }
            String brand = account.getBrand();
            if (brand != null) {
                builder.brand(brand);
            }
        }
        builder.callback(callback);
        PrivacySession.Request mRequest = builder.build();
        PrivacyManager.prepareDoNotSellLink(mRequest);
    }

    /**
     * One loading fragment instance is reused across requests. It is added only when not already
     * visible, and commitAllowingStateLoss keeps the transaction from throwing if the activity has
     * already saved its state.
     */
    private void showProgressDialog() {
        if (mProgressFragment == null) {
            mProgressFragment = new ECLoadingDialogFragment();
        }
        if (!mProgressFragment.isVisible()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(mProgressFragment, ECLoadingDialogFragment.TAG);
            ft.commitAllowingStateLoss();
        }
    }

}
