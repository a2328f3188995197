/*
 * Answers questions about the device and this app's install. It covers preinstall variants found
 * through marker files under /system/etc, the WebView's Chrome major version, system-app flags,
 * CPU ABI matching and WebGL support. Static helpers read the application context from
 * ECShoppingApplication instead of taking a context, and the WebGL check builds on the version
 * parser.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone related utils.
 */

public class PhoneUtils {

    /**
     * Lowest Chrome major version that isSupportWebGL accepts on releases older than Lollipop.
     */
    private static final int MIN_WEB_VERSION_SUPPORT_WEBGL = 36;

    // CPU architectures
    public static final String ABI_ARM64_V8A = "arm64-v8a";
    public static final String ABI_ARMEABI_V7A = "armeabi-v7a";
    public static final String ABI_ARMEABI = "armeabi";
    public static final String ABI_MIPS64 = "mips64";
    public static final String ABI_MIPS = "mips";
    public static final String ABI_X86_64 = "x86_64";
    public static final String ABI_X86 = "x86";

    /**
     * Each constant other than NONE pairs a marker file name with an affiliate string; NONE
     * carries null for both, so its accessors return null.
     */
    public enum BuildInType {
        NONE(null, null),

        ASUS_PHONE("shopping_builtin.asus_phone", "asus_phone"),

        ASUS_TABLET("shopping_builtin.asus_tablet", "asus_tablet");

        private String fileName = null;
        private String affiliate = null;

        BuildInType(String fileName, String affiliate) {
            this.fileName = fileName;
            this.affiliate = affiliate;
        }

        public String affiliate() {
            return affiliate;
        }

        public String fileName() {
            return fileName;
        }
    }

    /**
     * Source-retained marker that limits the ABI varargs below to the listed constants during lint
     * checks; it has no runtime effect.
     */
    @StringDef({ ABI_ARM64_V8A,
                 ABI_ARMEABI_V7A,
                 ABI_ARMEABI,
                 ABI_MIPS64,
                 ABI_MIPS,
                 ABI_X86_64,
                 ABI_X86
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportedABIs {}

    /**
     * Walks the constants in declaration order, skipping NONE because its file name is empty, and
     * returns the first whose file exists; NONE is returned when no marker file is found.
     */
    public static BuildInType getBuiltinType() {
        for (BuildInType e : BuildInType.values()) {
            if (!TextUtils.isEmpty(e.fileName()) && new File("/system/etc/", e.fileName()).exists()) {
                return e;
            }
        }
        return BuildInType.NONE;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getWebVersionInfo(@NonNull final WebView webView) {
        String stringVersionNumber = null;
        String versionInfo = webView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(versionInfo)) {
            // Takes the digits after "Chrome/" in the user agent, e.g. "Chrome/74.0.3729.136"
            // yields "74".
            final Matcher matcher = Pattern.compile("Chrome/([0-9]+)").matcher(versionInfo);
            if (matcher.find()) {
                stringVersionNumber = matcher.group(1);
            }
        }
        // Falls back to the WebView package's versionName and keeps its first run of digits, so
        // "74.0.3729" also yields 74. Lookup failures are logged and leave the value null.
        if (TextUtils.isEmpty(stringVersionNumber)) {
            final Context context = ECShoppingApplication.getContext();
            final PackageManager packageManager = context.getPackageManager();
            try {
                final PackageInfo pkgInfo = packageManager.getPackageInfo("com.google.android.webview", /* default */ 0);
                versionInfo = pkgInfo.versionName;
                if (!TextUtils.isEmpty(versionInfo)) {
                    final Matcher versionMatcher = Pattern.compile("[0-9]+").matcher(versionInfo);
                    if (versionMatcher.find()) {
                        stringVersionNumber = versionMatcher.group();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                YCrashManager.logHandledException(e);
            } catch (IllegalStateException e) {
                YCrashManager.logHandledException(e);
            }

        }
        // A null or non-numeric string makes parseInt throw NumberFormatException, so 0 means the
        // version could not be found.
        try {
            return Integer.parseInt(stringVersionNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only for a preinstalled app that has since been updated. Any exception is caught and
     * treated as false.
     */
    public static boolean isApplicationPreInstallUpdated() {
        try {
            final Context context = ECShoppingApplication.getContext();
            final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                // Only updated preinstalled apps have flag 0x80.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Either flag counts, so untouched and updated preinstalls both return true. Only
     * NameNotFoundException is caught here.
     */
    public static boolean isApplicationPreInstalled() {
        try {
            final Context context = ECShoppingApplication.getContext();
            final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (appInfo != null &&
                    ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                // We'll include both kinds of built-in app to judge. FLAG_SYSTEM is for non-updated
                // pre-installed apps.
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when any non-empty argument equals any entry of Build.SUPPORTED_ABIS, ignoring case; no
     * arguments gives false.
     */
    public static boolean isCpuArchMatched(@NonNull @SupportedABIs final String ...abis) {
        for (final String abi : abis) {
            if (!TextUtils.isEmpty(abi)) {
                for (final String supportedAbi : Build.SUPPORTED_ABIS) {
                    if (abi.equalsIgnoreCase(supportedAbi)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Compares only against the device's first, preferred ABI, and the match is case-sensitive. On
     * a device listing arm64-v8a then armeabi-v7a, "armeabi-v7a" matches isCpuArchMatched but not
     * this method.
     */
    public static boolean isPrimaryCpuArchMatched(@NonNull @SupportedABIs final String ...abis) {
        for (final String abi : abis) {
            if (!TextUtils.isEmpty(abi)) {
                if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].equals(abi)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * From Lollipop on this returns true without creating a WebView. Older releases build a
     * WebView on the application context and compare its parsed version against the threshold.
     */
    public static boolean isSupportWebGL() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        final WebView v = new WebView(ECShoppingApplication.getContext());
        return getWebVersionInfo(v) >= MIN_WEB_VERSION_SUPPORT_WEBGL;
    }
}
