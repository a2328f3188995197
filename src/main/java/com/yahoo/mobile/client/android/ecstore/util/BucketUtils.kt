package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.ecstore.engineermode.ChatEnableMode
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

object BucketUtils {

private const val NULL_STRING = "na"

/**
 * Lists, comma-separated, every bucket the user is in. If none match, the result is an empty
 * string. "na" is returned only when the enum has no entries.
 */
@JvmStatic
fun generateBucketParameter() = BucketType.values()
        .let { buckets ->
            if (buckets.isEmpty()) NULL_STRING else buckets.asSequence().filter { isInBucket(it) }.toList().joinToString(",")
        }

/**
 * A null bucket type short-circuits to NULL_STRING before the build type is checked.
 */
private fun getAppBucketId(bucketType: BucketType?, defaultBucketId: String?): String? = if (bucketType == null) NULL_STRING else
    // for production env, get bucket id from server,
    // otherwise, always use the default bucket id for internal developement.
    when (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
        true -> defaultBucketId
        // Falls back to defaultBucketId when the server config has no value for the key.
        false -> getAppConfig().getString(bucketType.configKey, defaultBucketId)
    }

private fun getAppConfig(): Config = ConfigManager.getInstance(ContextRegistry.getApplicationContext()).getAppConfig()

@JvmStatic
fun getEuBlockerDescription() = getAppConfig().getString("ec_app_block_eu_description", "親愛的客戶，很抱歉，依歐盟個人資料保護法規，本服務無法提供歐盟用戶使用。")

fun getNpsUrl() = if (isEnableNPS()) getAppConfig().getString("npsSurveyLink", "")!! else ""

fun isEnable3in1() = ConfigManager.getInstance(ContextRegistry.getApplicationContext()).appConfig.getLatestBoolean("isEnable3in1", true)

/**
 * Only debug and dogfood builds honour the engineer-mode preference. ForceEnabled and
 * ForceDisabled override the server, and any other mode defers to ControlCenter like release
 * builds do.
 */
fun isEnableChat(): Boolean = when (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
    true -> when (ChatEnableMode.from(PreferenceUtils.chatEnableMode)) {
        ChatEnableMode.ForceEnabled -> true
        ChatEnableMode.ForceDisabled -> false
        else -> ControlCenter.isChatEnabled()
    }
    false -> ControlCenter.isChatEnabled()
}

@JvmStatic
fun isEnableEUBlocker() = getAppConfig().getBoolean("ec_app_block_eu_enable", false)

fun isEnableNPS() = getAppConfig().getBoolean("npsEnable")

fun isEnableShareReviewDetail() = false

/**
 * Release builds read the production key and all other builds read the test key. Both default to
 * false.
 */
fun isEnablePrivacyDashboard() =
        when (ECSuperEnvironment.getBuildType().isRelease) {
            true -> getAppConfig().getBoolean("oath_privacy_dashboard_enable", false)
            false -> getAppConfig().getBoolean("test_oath_privacy_dashboard_enable", false)
        }

fun isEnablePrivacyDoNotSell() = getAppConfig().getBoolean("oath_privacy_do_not_sell_link_enable", false)

/**
 * defaultBucketId defaults to the bucket's own configValue, so in debug and dogfood builds every
 * bucket matches unless a caller passes another default. The force-all preference overrides
 * everything, and the id comparison ignores case.
 */
private fun isInBucket(bucketType: BucketType?, defaultBucketId: String? = bucketType?.configValue) = when (PreferenceUtils.isForceEnableAllBuckets) {
    true -> true
    false -> when (bucketType) {
        null -> false
        else -> getAppBucketId(bucketType, defaultBucketId).equals(bucketType.configValue, true)
    }
}


fun isP13nTest1Bucket() = isInBucket(BucketType.P13N_TEST1)

fun isP13nTest2Bucket() = isInBucket(BucketType.P13N_TEST2)

fun isP13nTest3Bucket() = isInBucket(BucketType.P13N_TEST3)


/**
 * Checks run in order, so a user in several buckets logs only the first match. Every branch uses
 * the "test1" key, and users in no bucket are logged as "p13ncon".
 */
fun sendBucketInfoToFlurry() = when {
    isP13nTest1Bucket() -> FlurryTracker.logFlurryEvent("Experiment", ECFlurryParams().setTest("test1", BucketType.P13N_TEST1))
    isP13nTest2Bucket() -> FlurryTracker.logFlurryEvent("Experiment", ECFlurryParams().setTest("test1", BucketType.P13N_TEST2))
    isP13nTest3Bucket() -> FlurryTracker.logFlurryEvent("Experiment", ECFlurryParams().setTest("test1", BucketType.P13N_TEST3))
    else -> FlurryTracker.logFlurryEvent("Experiment", ECFlurryParams().setTest("test1", "p13ncon"))
}
}
