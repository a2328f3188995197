/*
 * Validates at startup that the host app is set up for the SDK, throwing
 * PhoenixIntegrationException at the first unmet requirement. checkConditions runs the checks in a
 * fixed order: account type, client config, the conditional permission check, the init flag, then
 * optional modules. The first failing check therefore decides the exception type. Two pieces of
 * mutable state live here: isPhoenixInitialized, which must be true before checkConditions, and
 * the accepted account-type prefixes, which setRegexPatterns extends and getAllRegexPatterns joins
 * into one regex. A module counts as present when loadClass can find one of its classes by name.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.text.TextUtils

import androidx.annotation.VisibleForTesting

import com.google.android.gms.common.wrappers.InstantApps
import com.quatador.mobile.platform.phoenix.core.PhoenixIntegrationException.Companion.PERMISSION_ASDK
import com.quatador.mobile.platform.phoenix.core.PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.*
import com.quatador.mobile.platform.phoenix.core.PhoenixIntegrationException.ReadMeDocSections.*
import com.quatador.mobile.platform.phoenix.utils.R

import java.util.regex.Pattern

/**
 * This object checks the mandatory integration requirements for the SDK.
 */
@OpenForTesting
object PhoenixPreconditions {
    /**
     * Only checkPhoenixInitialized reads this, and it throws PHOENIX_INIT_SHOULD_BE_CALLED_FIRST
     * while the flag is false.
     */
    @VisibleForTesting
    var isPhoenixInitialized = false

    /**
     * Regex patterns for acceptable account types.
     */
    var acceptedAccountTypeRegexPattern_baseline: Iterable<String> = listOf("com.quatador.mobile.", "com.yahoo.mobile.")
    /**
     * This starts as the baseline list itself, and setRegexPatterns replaces it with a union set,
     * so entries are deduplicated and the baseline entries are kept.
     */
    var acceptedAccountTypeRegexPattern: Iterable<String> = acceptedAccountTypeRegexPattern_baseline

    /**
     * Checks run in this order: account type non-empty, authenticator label non-empty, then the
     * account type must match the joined prefixes. For example, "org.example.account" matches
     * neither baseline prefix and throws ACCOUNT_TYPE_MISMATCH.
     */
    private fun validateAccountType(applicationContext: Context) {
        val accountString = applicationContext.getString(R.string.account_type)
        if (TextUtils.isEmpty(accountString)) {
            throw PhoenixIntegrationException(ACCOUNT_TYPE_SHOULD_NOT_BE_EMPTY, ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }
        if (TextUtils.isEmpty(applicationContext.getString(R.string.account_authenticator_label))) {
            throw PhoenixIntegrationException(ACCOUNT_AUTHENTICATOR_LABEL_SHOULD_NOT_BE_EMPTY, ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }
        // matches() must cover the whole string; the ^ anchors the prefix at the start and the
        // trailing .* accepts any suffix.
        val pattern = Pattern.compile(getAllRegexPatterns())
        val matcher = pattern.matcher(accountString)
        if (!matcher.matches()) {
            throw PhoenixIntegrationException(ACCOUNT_TYPE_MISMATCH, ACCOUNT_TYPE_FOR_YOUR_NAMESPACE_SECTION)
        }
    }

    private fun validateClientConfig(applicationContext: Context) {
        val meta = GlobalUtils.ApplicationInfoUtils.getMetaData(applicationContext)
        // The meta-data path is taken when either manifest key is non-empty. In that case,
        // leftover resource values only produce a log line, but the app-links module becomes
        // mandatory. Otherwise all three string resources are required, checked as client_id, then
        // top level domain, then redirect_uri.
        if (meta != null && (!TextUtils.isEmpty(meta.getString("phoenix_client_id")) || !TextUtils.isEmpty(meta.getString("phoenix_oath_idp_top_level_domain")))) {
            // Client config supplied through manifest meta-data
            if (!TextUtils.isEmpty(applicationContext.getString(R.string.client_id))
                    || !TextUtils.isEmpty(applicationContext.getString(R.string.oath_idp_top_level_domain))
                    || !TextUtils.isEmpty(applicationContext.getString(R.string.redirect_uri))) {
                GlobalUtils.Log.i("PhoenixPreconditions","Please remove client_id, oath_idp_top_level_domain, redirect_uri from resource file, more details here")
            }
            ensureAppLinksModule()
        } else {
            if (TextUtils.isEmpty(applicationContext.getString(R.string.client_id))) {
                throw PhoenixIntegrationException(CLIENT_ID_SHOULD_NOT_BE_EMPTY, AUTH_CONFIG_XML_SECTION)
            }
            if (TextUtils.isEmpty(applicationContext.getString(R.string.oath_idp_top_level_domain))) {
                throw PhoenixIntegrationException(OATH_IDP_TOP_LEVEL_DOMAIN_SHOULD_NOT_BE_EMPTY, AUTH_CONFIG_XML_SECTION)
            }
            if (TextUtils.isEmpty(applicationContext.getString(R.string.redirect_uri))) {
                throw PhoenixIntegrationException(REDIRECT_URI_SHOULD_NOT_BE_EMPTY, AUTH_CONFIG_XML_SECTION)
            }
        }
    }

    /**
     * The ClassNotFoundException is turned into an integration exception that points at the
     * app-links section.
     */
    private fun ensureAppLinksModule() {
        try {
            loadClass("com.quatador.mobile.platform.phoenix.core.PhoenixRedirectUriReceiverActivity")
        } catch (e: ClassNotFoundException) {
            throw PhoenixIntegrationException(APP_LINKS_MODULE_MISSING, APP_LINKS_MODULE_SECTION)
        }
    }

    private fun checkYahooInterAppPermission(applicationContext: Context) {
        // a non-Yahoo app must not declare the "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP" permission
        var packagePermissions: Array<PermissionInfo>?
        try {
            // With GET_PERMISSIONS, permissions lists the permissions this package declares, not
            // those it requests, and it is null when none are declared.
            packagePermissions = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, PackageManager.GET_PERMISSIONS).permissions
            if (packagePermissions != null && packagePermissions.isNotEmpty()) {
                for (aPackagePermission in packagePermissions) {
                    if (aPackagePermission.name == PERMISSION_ASDK) {
                        throw PhoenixIntegrationException(NON_YAHOO_APP_SHOULD_REMOVE_YAHOO_INTER_APP_PERMISSION, ANDROID_MANIFEST_SECTION)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package name only prints the trace, and the check then passes without
            // throwing.
            e.printStackTrace()
        }
    }

    private fun checkPhoenixInitialized() {
        if (!isPhoenixInitialized) {
            throw PhoenixIntegrationException(PHOENIX_INIT_SHOULD_BE_CALLED_FIRST, PHOENIX_INIT_SECTION)
        }
    }

    private fun checkAccountKeyNotificationIcon(applicationContext: Context) {
        val useDefaultNotificationIcon = applicationContext.resources.getBoolean(R.bool.use_yak_push_notification_default_icon)
        // getIdentifier returns 0 when the app package has no drawable with this name.
        val iconID = applicationContext.resources.getIdentifier("app_push_notification_icon", "drawable", applicationContext.packageName)
        // Throws only when the icon is absent and the boolean resource does not allow the default
        // icon.
        if (iconID == 0 && !useDefaultNotificationIcon) {
            GlobalUtils.Log.w("Yak", "Yak Notification icon is not defined correctly, please make sure R.drawable.app_push_notification_icon is available")
            throw PhoenixIntegrationException(ACCOUNT_KEY_NOTIFICATION_ICON_MISSING, ACCOUNT_KEY_NOTIFICATION_ICON_SECTION)
        }
    }

    private fun checkOptionalModules(context: Context) {
        // Instant apps skip both module checks; other apps run them only when
        // GlobalUtils.isYakEnabled returns true.
        if (!InstantApps.isInstantApp(context)) {
            if (GlobalUtils.isYakEnabled(context)) {
                ensureYakModule()
                checkAccountKeyNotificationIcon(context)
            }
        }
    }

    private fun ensureYakModule() {
        try {
            loadClass("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity")
        } catch (e: ClassNotFoundException) {
            throw PhoenixIntegrationException(YAK_MODULE_MISSING, YAK_MODULE_SECTION)
        }
    }

    /**
     * Assert that ATTEST_API_KEY string resource is included.
     */
    fun assertAttestationAPIKeyIncluded(applicationContext: Context) {
        // An empty string resource fails here, just as a missing value would.
        if (TextUtils.isEmpty(applicationContext.getString(R.string.ATTEST_API_KEY))) {
            throw PhoenixIntegrationException(ATTESTATION_KEY_SHOULD_NOT_BE_EMPTY, ATTESTATION_KEY_SECTION)
        }
    }

    /**
     * Check the Phoenix prerequisite to ensure the SDK is integrated properly.
     */
    fun checkConditions(context: Context) {
        val applicationContext = context.applicationContext
        validateAccountType(applicationContext)
        validateClientConfig(applicationContext)
        // Only this exact account type string skips the permission check; any other value runs it,
        // including values accepted by the prefix regex.
        if (applicationContext.getString(R.string.account_type) != "com.yahoo.mobile.client.share.account") {
            checkYahooInterAppPermission(applicationContext)
        }
        // This runs after the config checks, so missing config is reported before a missing
        // initialization.
        checkPhoenixInitialized()
        // This receives the caller's context, not the application context that the earlier checks
        // use.
        checkOptionalModules(context)
    }

    /**
     * With the baseline this yields "^(com.quatador.mobile.|com.yahoo.mobile.).*".
     */
    fun getAllRegexPatterns(): String = "^(" + TextUtils.join("|", acceptedAccountTypeRegexPattern) + ").*"

    @VisibleForTesting
    @Throws(ClassNotFoundException::class)
    fun loadClass(className: String) {
        // Only whether this call throws matters; the loaded class is discarded.
        Class.forName(className)
    }

    /**
     * Apps can add custom regex patterns to match their account type.
     */
    @JvmOverloads
    fun setRegexPatterns(incoming: Iterable<String>, reset: Boolean = false) {
        // With reset, earlier custom patterns are dropped. For example,
        // setRegexPatterns(listOf("a")) followed by setRegexPatterns(listOf("b"), true) leaves the
        // two baseline prefixes followed by "b".
        if (reset) {
            acceptedAccountTypeRegexPattern = acceptedAccountTypeRegexPattern_baseline.union(incoming)
        } else {
            // Without reset, earlier patterns are kept and union drops duplicates, so repeating
            // the same input leaves one copy of each entry.
            acceptedAccountTypeRegexPattern = acceptedAccountTypeRegexPattern.union(acceptedAccountTypeRegexPattern_baseline).union(incoming)
        }
    }
}
