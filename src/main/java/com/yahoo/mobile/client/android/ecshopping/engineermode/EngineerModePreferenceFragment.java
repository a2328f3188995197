/*
 * Builds a debug settings screen from an XML preference resource that is backed by a private
 * shared-preferences file named "engineer_mode". Each row does one of three things: it picks a
 * backend environment, toggles a stored flag, or triggers a test action. onCreatePreferences first
 * points the PreferenceManager at that file and seeds XML defaults, then inflates the XML, then
 * wires every row's listener in turn. Environment rows are filled from enum constants: the stored
 * value is the constant's name, and the change listener turns it back into a constant, writes it
 * through PreferenceUtils and refreshes the summary. Action rows open URIs in ECShoppingActivity,
 * schedule an alarm, force a remote config fetch, copy text to the clipboard, or restart the app
 * through EngineerModePreferenceActivity.
 */
package com.yahoo.mobile.client.android.ecshopping.engineermode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.constant.AuctionEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.Environment;
import com.yahoo.mobile.client.android.ecshopping.constant.GqlEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.MapiEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.MembershipEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.PrismEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.RushBuyEnvironment;
import com.yahoo.mobile.client.android.ecshopping.constant.VvipChatEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.notification.ShadowfaxManager;
import com.yahoo.mobile.client.android.ecshopping.receiver.AlarmReceiver;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.NPSUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverManager;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.MNCGqlHostEnv;
import com.yahoo.mobile.client.android.monocle.MNCPrismHostEnv;
import com.yahoo.mobile.client.android.monocle.MNCUtherHostEnv;

/**
 * Every listener here returns true. For click rows this marks the click as handled. For list and
 * text rows it lets the preference library also store the chosen value in the engineer_mode file.
 */
public class EngineerModePreferenceFragment extends PreferenceFragmentCompat {

    private static final String TAG = EngineerModePreferenceFragment.class.getSimpleName();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // This must run before setPreferencesFromResource so that the inflated preferences read
        // and write the "engineer_mode" file instead of the default preferences file.
        setSharedPreferencesName();
        // With false, setDefaultValues applies the XML defaults only the first time, so choices
        // already made survive reopening this screen.
        setSharedPreferencesDefaultValue(false);
        // Every findPreference call below depends on this inflation. A key absent from the XML
        // would come back null, and the following cast or setter would then throw.
        setPreferencesFromResource(R.xml.ecshopping_engineer_mode_pref, rootKey);
        initWebViewHostPreference();
        initVVIPForceEnabledPreference();
        initFlashSaleDraftEnabledPreference();
        initFullSiteBannerForceEnabledPreference();
        initWebEnvironmentPreference();
        initMapiEnvironmentPreference();
        initRushBuyEnvironmentPreference();
        initPrismEnvironmentPreference();
        initAuctionEnvironmentPreference();
        initGqlEnvironmentPreference();
        initVvipChatEnvironmentPreference();
        initMembershipEnvironmentPreference();
        initMonoclePreference();
        initMonocleUtherPreference();
        initMonoclePrismPreference();
        initMonocleGqlPreference();
        initMonocleImageSearchClickedPreference();
        initFeatureCuePreference();
        initFeatureCueImageSearchPreference();
        initFeatureCueWelcomePagePreference();
        initFeatureHintAnchorTabPreference();
        initTestDeepLink();
        initTestPromoCover();
        initDumpCookies();
        initResetNPSPreference();
        initForceFetchYConfig();

        // The cold-start and test-reminder rows get listeners only in debug builds. In other
        // builds this code attaches no click handler to them.
        if (ECShoppingApplication.isDebug()) {
            initTestColdStartPreference();
            initSendTestReminderPreference();
        }

        // Reset, version, token and GUID rows are wired last, after all the environment and flag
        // rows.
        initResetToDefaultPreference();
        initAppVersionPreference();
        initSdkVersionPreference();
        initFirebaseTokenPreference();
        initAccountGuidPreference();
    }

    private void initWebViewHostPreference() {
        // Offers exactly three hosts: the DEV, STAGE and PROD constants of Environment.
        ListPreference preference = (ListPreference) findPreference("web_view_host");

        // The same strings serve as both display text and stored value, so the listener can pass
        // the chosen value straight to Environment.fromString.
        String[] entries = new String[]{
                Environment.DEV.toString(),
                Environment.STAGE.toString(),
                Environment.PROD.toString()
        };

        preference.setEntries(entries);
        preference.setEntryValues(entries);
        // The summary shows the host that PreferenceUtils reports, not the ListPreference's own
        // stored value, so the two sources should agree once a change has been made.
        preference.setSummary(PreferenceUtils.getWebViewHost().toString());
        // newvalue is one of the entry strings. Picking the STAGE entry, for example, stores
        // Environment.fromString of that string and shows the same string as the summary.
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setWebViewHost(Environment.fromString(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Toggle pattern: on each click, read the current flag from PreferenceUtils, store its
     * inverse, then rewrite the summary. The state lives in PreferenceUtils, not in the
     * Preference; a flag reading false becomes true after one click and false again after a
     * second.
     */
    private void initVVIPForceEnabledPreference() {
        Preference preference = findPreference("vvip_force_enabled");
        preference.setSummary("vvip_force_enabled: " + PreferenceUtils.isVVIPForceEnabled());
        preference.setOnPreferenceClickListener(p -> {
            boolean enabled = !PreferenceUtils.isVVIPForceEnabled();
            PreferenceUtils.setVVIPForceEnabled(enabled);
            p.setSummary("vvip_force_enabled: " + enabled);
            return true;
        });
    }

    /**
     * Same read, invert and write toggle, applied to the flash-sale draft flag.
     */
    private void initFlashSaleDraftEnabledPreference() {
        Preference preference = findPreference("flash_sale_draft_enabled");
        preference.setSummary("flash_sale_draft_enabled: " + PreferenceUtils.isFlashSaleDraftEnabled());
        preference.setOnPreferenceClickListener(p -> {
            boolean enabled = !PreferenceUtils.isFlashSaleDraftEnabled();
            PreferenceUtils.setFlashSaleDraftEnabled(enabled);
            p.setSummary("flash_sale_draft_enabled: " + enabled);
            return true;
        });
    }

    /**
     * Same read, invert and write toggle, applied to the full-site banner flag.
     */
    private void initFullSiteBannerForceEnabledPreference() {
        Preference preference = findPreference("full_site_banner_force_enabled");
        preference.setSummary("full_site_banner_force_enabled: " + PreferenceUtils.isFullSiteBannerForceEnabled());
        preference.setOnPreferenceClickListener(p -> {
            boolean enabled = !PreferenceUtils.isFullSiteBannerForceEnabled();
            PreferenceUtils.setFullSiteBannerForceEnabled(enabled);
            p.setSummary("full_site_banner_force_enabled: " + enabled);
            return true;
        });
    }

    private void initWebEnvironmentPreference() {
        PreferenceCategory preference = (PreferenceCategory) findPreference("web_environment");
        // Collapses the web environment category so only its first two child rows show until the
        // user expands it.
        preference.setInitialExpandedChildrenCount(2);
    }

    /**
     * Builds one list entry per MapiEnvironment constant, in declaration order. The
     * PreferenceUtils getter and setter are the source of truth for the selection.
     */
    private void initMapiEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_mapi");
        MapiEnvironment[] enums = MapiEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            MapiEnvironment env = enums[i];
            // Display text pairs the name with its endpoint, e.g. "NAME: url". Only the bare name
            // is stored as the entry value and parsed back later.
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getMapiEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            // valueOf accepts only an exact constant name. The round trip therefore holds only
            // while toString returns the constant's name; otherwise valueOf throws
            // IllegalArgumentException.
            PreferenceUtils.setMapiEnvironment(MapiEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Same enum-to-list pattern as the MAPI row, applied to RushBuyEnvironment; it has the same
     * toString-to-valueOf dependency.
     */
    private void initRushBuyEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_rush_buy");
        RushBuyEnvironment[] enums = RushBuyEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            RushBuyEnvironment env = enums[i];
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getRushBuyEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setRushBuyEnvironment(RushBuyEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Same enum-to-list pattern, applied to PrismEnvironment.
     */
    private void initPrismEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_prism");
        PrismEnvironment[] enums = PrismEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            PrismEnvironment env = enums[i];
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getPrismEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setPrismEnvironment(PrismEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Same enum-to-list pattern, applied to AuctionEnvironment.
     */
    private void initAuctionEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_auction");
        AuctionEnvironment[] enums = AuctionEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            AuctionEnvironment env = enums[i];
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getAuctionEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setAuctionEnvironment(AuctionEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Same enum-to-list pattern, applied to GqlEnvironment.
     */
    private void initGqlEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_gql");
        GqlEnvironment[] enums = GqlEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            GqlEnvironment env = enums[i];
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getGqlEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setGqlEnvironment(GqlEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }


    /**
     * Same enum-to-list pattern, applied to VvipChatEnvironment.
     */
    private void initVvipChatEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_vvip_chat");
        VvipChatEnvironment[] enums = VvipChatEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            VvipChatEnvironment env = enums[i];
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getVvipChatEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setVvipChatEnvironment(VvipChatEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Same enum-to-list pattern, applied to MembershipEnvironment.
     */
    private void initMembershipEnvironmentPreference() {
        ListPreference preference = (ListPreference) findPreference("web_environment_membership");
        MembershipEnvironment[] enums = MembershipEnvironment.values();

        String[] displays = new String[enums.length];
        String[] values = new String[enums.length];

        for (int i = 0; i < enums.length; i++) {
            MembershipEnvironment env = enums[i];
            displays[i] = env.toString() + ": " + env.getUrl();
            values[i] = env.toString();
        }

        preference.setEntries(displays);
        preference.setEntryValues(values);
        preference.setSummary(PreferenceUtils.getMembershipEnvironment().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setMembershipEnvironment(MembershipEnvironment.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    private void initMonoclePreference() {
        PreferenceCategory preference = (PreferenceCategory) findPreference("monocle");
        // Shows the first three rows of the monocle category before the expand control.
        preference.setInitialExpandedChildrenCount(3);
    }

    /**
     * Same enum-to-list pattern for MNCUtherHostEnv, except that the endpoint comes from
     * getEndPoint instead of getUrl.
     */
    private void initMonocleUtherPreference() {
        ListPreference preference = (ListPreference) findPreference("monocle_uther_host");
        MNCUtherHostEnv[] hostEnvENUM = MNCUtherHostEnv.values();
        String[] displayEntries = new String[hostEnvENUM.length];
        String[] entryValues = new String[hostEnvENUM.length];

        MNCUtherHostEnv env;
        for (int i = 0; i < hostEnvENUM.length; i++) {
            env = hostEnvENUM[i];
            displayEntries[i] = env.toString() + ": " + env.getEndPoint();
            entryValues[i] = env.toString();
        }

        preference.setEntries(displayEntries);
        preference.setEntryValues(entryValues);
        preference.setSummary(PreferenceUtils.getMonocleUtherHost().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setMonocleUtherHost(MNCUtherHostEnv.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Same as the Uther host row, applied to MNCPrismHostEnv.
     */
    private void initMonoclePrismPreference() {
        ListPreference preference = (ListPreference) findPreference("monocle_prism_host");
        MNCPrismHostEnv[] hostEnvENUM = MNCPrismHostEnv.values();
        String[] displayEntries = new String[hostEnvENUM.length];
        String[] entryValues = new String[hostEnvENUM.length];

        MNCPrismHostEnv env;
        for (int i = 0; i < hostEnvENUM.length; i++) {
            env = hostEnvENUM[i];
            displayEntries[i] = env.toString() + ": " + env.getEndPoint();
            entryValues[i] = env.toString();
        }

        preference.setEntries(displayEntries);
        preference.setEntryValues(entryValues);
        preference.setSummary(PreferenceUtils.getMonoclePrismHost().toString());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setMonoclePrismHost(MNCPrismHostEnv.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Unlike the other list rows, this one builds entries and the summary from name() instead of
     * toString(). The valueOf round trip therefore holds whatever toString returns.
     */
    private void initMonocleGqlPreference() {
        ListPreference preference = (ListPreference) findPreference("monocle_gql_host");
        MNCGqlHostEnv[] envENUM = MNCGqlHostEnv.values();
        String[] displayEntries = new String[envENUM.length];
        String[] entryValues = new String[envENUM.length];

        MNCGqlHostEnv env;
        for (int i = 0; i < envENUM.length; i++) {
            env = envENUM[i];
            displayEntries[i] = env.name() + ": " + env.getEndPoint();
            entryValues[i] = env.name();
        }

        preference.setEntries(displayEntries);
        preference.setEntryValues(entryValues);
        preference.setSummary(PreferenceUtils.getMonocleGqlHost().name());
        preference.setOnPreferenceChangeListener((p, newvalue) -> {
            String value = (String) newvalue;
            PreferenceUtils.setMonocleGqlHost(MNCGqlHostEnv.valueOf(value));
            p.setSummary(value);
            return true;
        });
    }

    /**
     * Read, invert and write toggle for the flag recording whether the image search entrance was
     * clicked.
     */
    private void initMonocleImageSearchClickedPreference() {
        Preference preference = findPreference("monocle_image_search_entrance_clicked");
        preference.setSummary("image_search_entrance_clicked: " + PreferenceUtils.isImageSearchEntranceClicked());
        preference.setOnPreferenceClickListener(p -> {
            boolean clicked = !PreferenceUtils.isImageSearchEntranceClicked();
            PreferenceUtils.setImageSearchEntranceClicked(clicked);
            p.setSummary("image_search_entrance_clicked: " + clicked);
            return true;
        });
    }

    private void initFeatureCuePreference() {
        PreferenceCategory preference = (PreferenceCategory) findPreference("feature_cue");
        // Only the first child of the feature cue category is visible until it is expanded.
        preference.setInitialExpandedChildrenCount(1);
    }

    /**
     * Read, invert and write toggle for the welcome page shown flag. Its summary uses the label
     * pref_is_welcome_page_shown.
     */
    private void initFeatureCueWelcomePagePreference() {
        Preference preference = findPreference("feature_cue_welcome_page");
        preference.setSummary("pref_is_welcome_page_shown: " + PreferenceUtils.isWelcomePageShown());
        preference.setOnPreferenceClickListener(p -> {
            boolean shown = !PreferenceUtils.isWelcomePageShown();
            PreferenceUtils.setWelcomePageShown(shown);
            p.setSummary("pref_is_welcome_page_shown: " + shown);
            return true;
        });
    }

    /**
     * Read, invert and write toggle for whether the image search cue has been shown.
     */
    private void initFeatureCueImageSearchPreference() {
        Preference preference = findPreference("feature_cue_image_search");
        preference.setSummary("image_search_cue_is_shown: " + PreferenceUtils.haveImageSearchCueShown());
        preference.setOnPreferenceClickListener(p -> {
            boolean shown = !PreferenceUtils.haveImageSearchCueShown();
            PreferenceUtils.setHaveImageSearchCueShown(shown);
            p.setSummary("image_search_cue_is_shown: " + shown);
            return true;
        });
    }

    /**
     * Read, invert and write toggle for the anchor tab hint shown flag.
     */
    private void initFeatureHintAnchorTabPreference() {
        Preference preference = findPreference("feature_hint_anchor_tab");
        preference.setSummary("pref_is_anchor_tab_hint_shown: " + PreferenceUtils.isAnchorTabHintShown());
        preference.setOnPreferenceClickListener(p -> {
            boolean shown = !PreferenceUtils.isAnchorTabHintShown();
            PreferenceUtils.setAnchorTabHintShown(shown);
            p.setSummary("pref_is_anchor_tab_hint_shown: " + shown);
            return true;
        });
    }

    /**
     * A text entry row; the change listener fires when the user confirms the typed text.
     */
    private void initTestDeepLink() {
        Preference preference = findPreference("test_deep_link");
        preference.setOnPreferenceChangeListener((p, newvalue) -> openDeepLink(p, newvalue));
    }

    private boolean openDeepLink(Preference preference, Object newvalue) {
        String deepLink = (String) newvalue;

        // Null or empty input launches nothing. The handler still returns true, so the preference
        // keeps the submitted text.
        if (!TextUtils.isEmpty(deepLink)) {
            startAppWithUri(deepLink);
        }

        return true;
    }

    /**
     * Input is up to four dot-separated numbers that override the default delays {5, 10, 5, 6}.
     * Parts past the fourth are ignored, and missing parts keep their defaults. Example: "2.20"
     * yields {2, 20, 5, 6}, and the first delay is then raised to 5, giving {5, 20, 5, 6}.
     */
    private void initTestPromoCover() {
        findPreference("test_promo_cover").setOnPreferenceChangeListener((preference1, value) -> {
            int[] delays = {5, 10, 5, 6};
            // The dot is escaped because split takes a regular expression, in which an unescaped
            // "." matches any character.
            String[] numstrs = ((String) value).split("\\.");

            for (int i = 0; i < numstrs.length && i < delays.length; i++) {
                // A part that does not parse falls back to the passed default of 0, and Math.max
                // clamps negative numbers to 0. For example, "x.-3" gives 0 and 0.
                delays[i] = Math.max(NumberUtils.parseWithDefault(numstrs[i], 0), 0);
            }

            // the first delay is at least 5 seconds
            delays[0] = Math.max(delays[0], 5);

            // All four delays go to PromoCoverManager, but the toast reports only the first one.
            PromoCoverManager.showDebugPromoCoverAfter(delays[0], delays[1], delays[2], delays[3]);
            ViewUtils.showToast("Popup first PromoCover after " + delays[0] + " seconds", Toast.LENGTH_LONG);

            return true;
        });
    }

    /**
     * A click opens a fixed login cookie-dump page, routed through startAppWithUri.
     */
    private void initDumpCookies() {
        findPreference("dump_cookies").setOnPreferenceClickListener(preference -> dumpCookies(preference));
    }

    /**
     * The summary reads, for example, "Android 13, API 33", built from the device's release string
     * and SDK level.
     */
    private void initSdkVersionPreference() {
        String version = Build.VERSION.RELEASE;
        int sdk = Build.VERSION.SDK_INT;
        findPreference("sdk_version").setSummary("Android " + version + ", API " + sdk);
    }

    /**
     * Reads the versionCode of this app's own package. If the lookup throws NameNotFoundException,
     * a stack trace is printed and the code stays 0.
     */
    private void initAppVersionPreference() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The version name in the summary is a fixed literal; only the number in parentheses comes
        // from the package.
        findPreference("app_version").setSummary("5.3.2 (" + versionCode + ")");
    }

    /**
     * The URL goes to ECShoppingActivity through an explicit intent, so it opens inside the app
     * rather than in whatever app handles the link.
     */
    private boolean dumpCookies(Preference preference) {
        String deepLink = "https://login.yahoo.com/config/login_dump_cookies";
        startAppWithUri(deepLink);

        return true;
    }

    private void initResetNPSPreference() {
        // The method reference fits OnPreferenceClickListener, because resetNps takes a Preference
        // and returns boolean.
        findPreference("reset_nps").setOnPreferenceClickListener(this::resetNps);
    }

    private void initForceFetchYConfig() {
        findPreference("force_fetch_y_config").setOnPreferenceClickListener(this::forceFetchConfig);
    }

    /**
     * Returns true at once; the fetch result arrives later through one of the three listener
     * callbacks, each of which shows a toast.
     */
    private boolean forceFetchConfig(Preference preference) {
        ConfigManager configManager = ConfigManager.getInstance(ECShoppingApplication.getContext());
        configManager.cautiouslyForceFetchNewConfig(new ConfigManagerForceFetchListener() {
            @Override
            public void onForceFetchError(ConfigManagerError configManagerError) {
                ViewUtils.showToast("Force Fetch Error");
            }

            @Override
            public void onForceFetchFinished() {
                ViewUtils.showToast("Force Fetch Finished");
            }

            @Override
            public void onForceFetchSuccess() {
                ViewUtils.showToast("Force Fetch Success");
            }
        });

        return true;
    }

    /**
     * Does nothing if the fragment is detached. If NPS is disabled by ShpConfigManager, it only
     * shows a toast. Otherwise it clears the stored NPS state.
     */
    private boolean resetNps(Preference preference) {
        if (getActivity() == null) {
            return true;
        }

        if (!ShpConfigManager.isEnableNPS()) {
            ViewUtils.showToast("NPS is disable now");
            return true;
        }

        // Zeroes the stored NPS enable timestamp and then clears the survey history through
        // NPSUtils.
        PreferenceUtils.setNPSEnableTimestamp(0L);
        NPSUtils.resetSurveyHistory(getContext());
        return true;
    }

    /**
     * Debug only: clears the deal cache timestamp and restarts the app.
     */
    private void initTestColdStartPreference() {
        findPreference("test_cold_start").setOnPreferenceClickListener(preference -> clearDealCacheAndRestart(preference));
    }

    /**
     * Debug only: schedules a cart reminder broadcast two seconds later.
     */
    private void initSendTestReminderPreference() {
        findPreference("send_test_reminder").setOnPreferenceClickListener(preference -> sendTestReminder(preference));
    }

    /**
     * Clears this screen's stored settings, reapplies the XML defaults and restarts the app.
     */
    private void initResetToDefaultPreference() {
        findPreference("reset_to_default").setOnPreferenceClickListener(preference -> resetToDefault(preference));
    }

    private void initFirebaseTokenPreference() {
        Preference preference = findPreference("firebase_token");
        // The summary holds the FCM token fetched once, when the screen is built.
        preference.setSummary(ShadowfaxManager.INSTANCE.getFcmToken());
        // The copy handler reads the summary back, so it copies the token as displayed, not a
        // freshly fetched one.
        preference.setOnPreferenceClickListener(this::copyFirebaseTokenToClipboard);
    }

    private boolean copyFirebaseTokenToClipboard(Preference preference) {
        // Copies the summary text, which is the value shown when the screen was built.
        String firebaseToken = preference.getSummary().toString();

        putTextToClipboard(firebaseToken);

        return true;
    }

    private void initAccountGuidPreference() {
        Preference preference = findPreference("account_guid");

        // The GUID appears only when an account is signed in. Otherwise the summary keeps whatever
        // the XML set.
        IAccount account = ECAccountUtils.getCurrentAccount();
        if (account != null) {
            preference.setSummary(account.getGUID());
        }

        preference.setOnPreferenceClickListener(this::copyAccountGuidToClipboard);
    }

    /**
     * Copies the displayed GUID, mirroring the Firebase token handler.
     */
    private boolean copyAccountGuidToClipboard(Preference preference) {
        String guid = preference.getSummary().toString();

        putTextToClipboard(guid);

        return true;
    }

    /**
     * Shared by both copy handlers: it puts the text on the clipboard through StringUtils, then
     * shows a short confirmation toast.
     */
    private void putTextToClipboard(String text) {
        StringUtils.setStringToClipboard(text);
        Toast.makeText(getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private boolean sendTestReminder(Preference preference) {
        // Returns without scheduling if the fragment is detached, if no AlarmManager is available,
        // or if the user is not signed in.
        if (getActivity() == null) {
            return true;
        }

        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        if (am == null) {
            return true;
        }

        if (!ECAccountUtils.isLogin()) {
            ViewUtils.showToast("Please sign in first");
            return true;
        }

        // Clears the stored cart reminder notify date before scheduling, so that no earlier notify
        // date remains stored when the receiver runs.
        PreferenceUtils.cleanCartReminderNotifyDate();

        Intent alarmIntent = new Intent(getActivity(), AlarmReceiver.class);
        alarmIntent.setAction("com.yahoo.mobile.client.android.ecshopping.alarm.reminder");
        // The action targets AlarmReceiver's reminder handling, and setPackage keeps the broadcast
        // inside this app.
        alarmIntent.setPackage(getActivity().getPackageName());

        // Request code 9999 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Repeated clicks
        // therefore replace the pending alarm instead of adding more.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 9999, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The trigger is wall-clock time plus 2000 ms, matching RTC_WAKEUP, which measures in
        // currentTimeMillis.
        long triggerTime = System.currentTimeMillis() + 2000;

        // On API 23 and later, setExactAndAllowWhileIdle lets the alarm fire even while the device
        // is idle; older versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        ViewUtils.showToast("Send a reminder notification after 2 seconds");

        return true;
    }

    /**
     * Removes the deal cache timestamp before restarting, so the app starts without it.
     */
    private boolean clearDealCacheAndRestart(Preference preference) {
        PreferenceUtils.removeDealCacheTimestamp();

        restartApp();

        return true;
    }

    private boolean resetToDefault(Preference preference) {
        // resetDefault true first wipes the engineer mode preferences and then reapplies the XML
        // defaults before the restart.
        setSharedPreferencesDefaultValue(true);

        restartApp();

        return true;
    }

    /**
     * The restart is delegated to the hosting activity. In any other host the call does nothing.
     */
    private void restartApp() {
        if (getActivity() instanceof EngineerModePreferenceActivity) {
            ((EngineerModePreferenceActivity) getActivity()).restartApp();
        }
    }

    private void setSharedPreferencesName() {
        // This file name must match the one passed to setDefaultValues below; otherwise defaults
        // would seed a different file from the one the screen uses.
        getPreferenceManager().setSharedPreferencesName("engineer_mode");
    }

    private void setSharedPreferencesDefaultValue(boolean resetDefault) {
        // Returns early with no context, e.g. before the fragment is attached.
        if (getContext() == null) {
            return;
        }

        if (resetDefault) {
            // setDefaultValues never overwrites values that are already stored. The file is
            // therefore wiped first, so that the XML defaults actually take effect on reset.
            PreferenceUtils.resetEngineerModeSharedPreference();
        }

        // readAgain equals resetDefault: false applies defaults only once, while true rereads the
        // XML even if defaults were applied before.
        PreferenceManager.setDefaultValues(getContext(), "engineer_mode", Context.MODE_PRIVATE, R.xml.ecshopping_engineer_mode_pref, resetDefault);
    }

    private void startAppWithUri(String url) {
        // An explicit intent to ECShoppingActivity that carries ACTION_VIEW and the parsed URI, so
        // the activity handles the link like an incoming deep link.
        Intent intent = new Intent(getContext(), ECShoppingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
