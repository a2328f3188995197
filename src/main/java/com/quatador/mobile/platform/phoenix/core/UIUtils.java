package com.quatador.mobile.platform.phoenix.core;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Helpers of the sign-in screens: names, permissions, the device's state and theme attributes.
 */
class UIUtils {
    private static final int DEFAULT_ACCOUNT_IMAGE_SIZE = 96;

    private UIUtils() {
    }

    /**
     * Whether the throwable or one of its causes is of the type.
     */
    static boolean hasCause(@Nullable Throwable throwable, @NonNull Class<? extends Throwable> type) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (type.isInstance(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name as the account data keeps it: trimmed, with control characters taken out; null stays null.
     */
    @Nullable
    static String sanitize(@Nullable String name) {
        return name == null ? null : name.replaceAll("\\p{Cntrl}", "").trim();
    }

    /**
     * The account's display name, empty when it has none.
     */
    @NonNull
    static String getDisplayName(@NonNull IAccount account) {
        final String displayName = account.getDisplayName();
        return TextUtils.isEmpty(displayName) ? "" : displayName.trim();
    }

    /**
     * A plain grey square where an account has no picture.
     */
    @NonNull
    static Bitmap getDefaultAccountImage(@NonNull Context context) {
        final Bitmap bitmap = Bitmap.createBitmap(DEFAULT_ACCOUNT_IMAGE_SIZE, DEFAULT_ACCOUNT_IMAGE_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app's manifest asks for the permission.
     */
    static boolean isPermissionDeclared(@NonNull Context context, @NonNull String permission) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return false;
    }

    static boolean isAppInForeground(@NonNull Context context) {
        final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * The screen is on and no lock screen covers it.
     */
    static boolean isScreenUnlocked(@NonNull Context context) {
        final PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return power != null && power.isInteractive() && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    /**
     * "unlocked", "locked" (lock screen shown) or "screen_off".
     */
    @NonNull
    static String getDeviceState(@NonNull Context context) {
        final PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power == null || !power.isInteractive()) {
            return "screen_off";
        }
        return isScreenUnlocked(context) ? "unlocked" : "locked";
    }

    static class AttributeUtils {
        private AttributeUtils() {
        }

        /**
         * The value of the attribute in the context's theme (empty when the theme does not set it).
         */
        @NonNull
        static TypedValue resolveAttribute(@NonNull Context context, @AttrRes int attr) {
            final TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(attr, value, true);
            return value;
        }
    }

    static class CustomTabUtils {
        private CustomTabUtils() {
        }

        /**
         * The package of the browser that would open the url, null when none would.
         */
        @Nullable
        static String getBrowserPackageName(@NonNull Context context, @NonNull String url) {
            final List<ResolveInfo> browsers = context.getPackageManager()
                    .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PackageManager.MATCH_DEFAULT_ONLY);
            return browsers.isEmpty() ? null : browsers.get(0).activityInfo.packageName;
        }
    }
}
