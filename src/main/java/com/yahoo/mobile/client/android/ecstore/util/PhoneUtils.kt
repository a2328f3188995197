package com.yahoo.mobile.client.android.ecstore.util

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

import java.net.NetworkInterface
import java.util.Collections

object PhoneUtils {

/*
 * Utilities working with phone
 */
private const val LOW_MEMORY_THRESHOLD = 10 // available free memory to treat as critical issue: 10MB
const val ABI_X86_64 = "x86_64"
const val ABI_X86 = "x86"
const val ABI_MIPS64 = "mips64"
const val ABI_MIPS = "mips"
const val ABI_ARMEABI_V7A = "armeabi-v7a"
const val ABI_ARMEABI = "armeabi"
const val ABI_ARM64_V8A = "arm64-v8a"
/**
 * Returns if current phone supports any of the given ABIs
 *
 * @return True if one of the given ABIs is supported, otherwise false.
 */
fun isCpuArchMatched(vararg abiNames: String?): Boolean {
    for (targetAbi in abiNames) {
        if (!targetAbi.isNullOrEmpty()) {
            // Matches any supported ABI, not only the primary one, ignoring case. Null or empty
            // names never match.
            for (abi in Build.SUPPORTED_ABIS) {
                if (targetAbi.equals(abi, ignoreCase = true)) {
                    return true
                }
            }
        }
    }
    return false
}
/**
 * Returns if current phone primary cpu abi is one of the given ABIs
 *
 * @return True if primary abi is one of the given ABIs, otherwise false.
 */
fun isPrimaryCpuArchMatched(vararg abiNames: String): Boolean {
    for (targetAbi in abiNames) {
        if (TextUtils.isEmpty(targetAbi)) {
            continue
        }
        val abiList = Build.SUPPORTED_ABIS
        // Only the first, primary ABI is checked, and the comparison is case-sensitive, unlike
        // isCpuArchMatched.
        if (abiList != null && abiList.isNotEmpty() && abiList[0] == targetAbi) {
            return true
        }
    }
    return false
}
/**
 * Can we trust the local time provided by the system, i.e. both auto time and auto time zone are enabled
 *
 * @return True if we trust the local time, otherwise false
 */
fun canTrustLocalTime(): Boolean {
    // Both settings must be on. If a setting is absent, its default of 1 counts as enabled.
    return isEnableAutoTime && isEnableAutoTimeZone
}
/**
 * Determines whether the system's "auto time setting" is set or not.
 */
private val isEnableAutoTime: Boolean
    get() = Settings.Global.getInt(ECSuperEnvironment.getContext().contentResolver, Settings.Global.AUTO_TIME, 1) == 1
/**
 * Determines whether the system's "auto timezone setting" is set or not.
 */
private val isEnableAutoTimeZone: Boolean
    get() = Settings.Global.getInt(ECSuperEnvironment.getContext().contentResolver, Settings.Global.AUTO_TIME_ZONE, 1) == 1

/**
 * check if device is low on available memory to cater to big tasks
 * @return true if device is on low memory
 */
val isLowOnAvailableMemory: Boolean
    get() {
        val usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
        // Headroom is max heap minus used heap, truncated to whole MB. For example, max 256MB and
        // used 247MB gives 9 < 10, so memory is low. 10.9MB of headroom truncates to 10 and is not
        // low.
        return (Runtime.getRuntime().maxMemory() - usedMemory) / (1024 * 1024) < LOW_MEMORY_THRESHOLD
    }

/**
 * Preinstalled apk will have ApplicationInfo.FLAG_UPDATED_SYSTEM_APP or ApplicationInfo.FLAG_SYSTEM if first installation
 */
val isApplicationPreInstalled by lazy {
    // Computed once per process by lazy, so an update installed later is not seen until restart. A
    // missing package yields false.
    var isPreinstalled = false
    try {
        val context = ECSuperEnvironment.getContext()
        val packageInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        // Either flag counts: FLAG_SYSTEM for the first installation, FLAG_UPDATED_SYSTEM_APP
        // after an update.
        if (packageInfo != null &&
                (packageInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0 || packageInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0)) {
            isPreinstalled = true
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    isPreinstalled
}

/**
 * Preinstalled apk that has been updated will have ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
 */
val isApplicationPreInstallUpdated by lazy {
    var isUpdatedPreinstalled = false
    try {
        val context = ECSuperEnvironment.getContext()
        val packageInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        // Only FLAG_UPDATED_SYSTEM_APP is checked, so a never-updated preinstall returns false
        // here.
        if (packageInfo != null && packageInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) {
            isUpdatedPreinstalled = true
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    isUpdatedPreinstalled
}

/**
 * Returns the first non-loopback address of the device's network interfaces, or null.
 */
val ipAddress: String?
    get() {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                // Returns the first non-loopback address in enumeration order. It may be IPv4 or
                // IPv6.
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        return addr.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Also reached when any exception is thrown while enumerating interfaces.
        return null
    }

/**
 * This function is used to determine whether current device is on pre-load list of Sony
 */
fun isSonyPreloadDevice(): Boolean {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    if (!TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty(model)) {
        // Exact, case-sensitive match on both manufacturer and model.
        if (manufacturer == "Sony" && (model == "D5833" || model == "D6653")) {
            return true
        }
    }
    return false
}
/**
 * Resolved once on first access and cached for the process.
 */
val builtinType: BuildInType by lazy {
    BuildInType.builtinType()
}
}
