/*
 * Reads remote feature switches and settings from one lazily created domain Config and turns them
 * into typed answers for the rest of the app. Most switch methods share one shape: non-release
 * builds get a fixed true or a local PreferenceUtils value, and release builds read the newest
 * remote value with a built-in default. Structured entries are read as JSON objects and are either
 * checked field by field or handed to StringUtils.fromJson, and they fall back to null, an empty
 * list or a default object. A few methods act on what they read: they show upgrade or survey
 * dialogs through the shared showLinkDialog helper, store a survey id so the same survey is not
 * offered again, and work out a theme id in the background and save it to PreferenceUtils for the
 * next launch.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.annotation.StringDef
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.NewRegisterRaffleEventTime
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.GetThemeCallable
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment.buildType
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment.context
import com.yahoo.mobile.client.android.libs.ecmix.models.SwitchPropertyRewardConfig
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateConfig
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.asSequence
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Maybe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

/**
 * A util of FeatureController
 */
object FeatureControlUtils {
    /**
     * Log tag used by the catch blocks below.
     */
    private const val TAG = "FeatureController"

    private const val TUN_JIANG_ECID = "tunJiangEcid"
    private const val SHOW_QUANTITY_ON_ALL_RANKING_PLACES =
        "showQuantityOnAllRankingPlaces"

    /**
     * Values returned by getShowingQuantityOnAllRankingPlacesBucket. DEFAULT is also what that
     * method returns when the lookup throws.
     */
    const val BUCKET_RANKING_QUANTITY_SHOW = 1
    const val BUCKET_RANKING_QUANTITY_DEFAULT = 2

    /**
     * Serves both as the domain passed to ConfigManager and as the package name that the in-app
     * update and upgrade alert paths require; any other package name skips those paths.
     */
    private const val CONFIG_DOMAIN = "com.yahoo.mobile.client.android.ecauction"

    private const val SWITCH_PROPERTY_REWARD = "switchPropertyReward"

    private const val IN_APP_UPDATE_CONFIG = "inAppUpdateConfig"

    /**
     * Built once, on first access, from the ECSuperEnvironment context. Every reader here uses
     * this domain config except isEnable3in1 and isEnableChatSearch, which read the app-level
     * config instead.
     */
    @JvmStatic
    val config: Config by lazy {
        ConfigManager.getInstance(context).getDomainConfig(CONFIG_DOMAIN)
    }

    // 以下欄位為Kaffeine表特有
    private const val HOCKEY = "hockey"
    /**
     * Field names read inside the hockey and survey JSON objects by the dialog methods near the
     * end.
     */
    private const val SURVEY = "survey"
    private const val FORCE = "force"
    private const val ENABLE = "enable"
    private const val MSG = "msg"
    private const val ID = "id"
    private const val LINK = "link"

    // iris test buckets
    private const val BUCKET_P13N_STREAM_PARAM_DEFAULT = "ec_auc_stream_ga"

    // NPS
    private const val NPS_ENABLE = "nps_enable"
    private const val NPS_URL = "nps_url"

    private const val LANDING_LIVE_ROOMS_ENTRY = "isLandingLiveRoomsEntryPullIn"
    private const val BUCKET_LANDING_LIVE_ROOMS_ENTRY_DEFAULT = 0
    private const val BUCKET_LANDING_LIVE_ROOMS_ENTRY_PULL = 1

    // Buyee
    private const val ENABLE_BUYEE = "enableBuyee"

    private const val BUYEE_SUBTITLE = "buyeeSubTitle"

    // Chat
    private const val ENABLE_CHAT = "enableChat"
    private const val ENABLE_CHAT_SEARCH = "enableChatSearch"

    private const val ENABLE_CHAT_BLOCK = "enableChatBlock"
    private const val ENABLE_CHAT_BUBBLE_EDITOR = "enableChatBubbleEditor"

    // Chat Send Video
    private const val ENABLE_CHAT_SEND_VIDEO_IN_SINGLE = "enable_chat_send_video_in_single"
    private const val ENABLE_CHAT_SEND_VIDEO_IN_BROADCAST = "enable_chat_send_video_in_broadcast"

    private const val ENABLE_POINTS = "points"

    /**
     * Uses getBoolean rather than getLatestBoolean and passes true as the default, so points stay
     * on unless the config sets them off.
     */
    @JvmStatic
    fun isEnablePoint() = config.getBoolean(ENABLE_POINTS, true)

    // Account Traps
    private const val ENABLE_ACCOUNT_TRAPS = "enableAccountTraps"

    /**
     * Unlike most release switches here, this one defaults to true, so it is turned off only by an
     * explicit false in the config.
     */
    @JvmStatic
    fun isEnableAccountTraps(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            // fetch FeatureControl value
            config.getLatestBoolean(ENABLE_ACCOUNT_TRAPS, true)
        }
    }

    // PowerPack
    private const val ENABLE_POWER_PACK = "enablePowerPack"

    /**
     * Non-release builds follow the local PreferenceUtils toggle instead of a fixed true. Release
     * builds default to off.
     */
    @JvmStatic
    fun isEnablePowerPack(): Boolean {
        return if (buildType.isNotRelease) {
            PreferenceUtils.isEnablePowerPack
        } else {
            config.getLatestBoolean(ENABLE_POWER_PACK, false)
        }
    }

    // CMS Flash Sale >>
    private const val ENABLE_CMS_FLASH_SALE = "enableCmsFlashSale"

    @JvmStatic
    fun isEnableFlashSale(): Boolean {
        // Same shape as most switches below: any non-release build type returns true without
        // reading the config.
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CMS_FLASH_SALE, false)
        }
    }

    // CMS AnyDoor
    private const val ENABLE_CMS_ANY_DOOR = "enableCmsAnyDoor"

    @JvmStatic
    fun isEnableCmsAnyDoor(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CMS_ANY_DOOR, false)
        }
    }

    // CupidCampaignPicker
    private const val ENABLE_CUPID_CAMPAIGN_PICKER = "enableCupidCampaignPicker"

    @JvmStatic
    fun isEnableCupidCampaignPicker(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CUPID_CAMPAIGN_PICKER, false)
        }
    }

    // Power Hall
    private const val ENABLE_BUYEE_SEARCH_DD = "enableBuyeeSearchDd"

    /**
     * Has no build-type branch, so even debug builds depend on the remote value, which defaults to
     * false.
     */
    @JvmStatic
    fun isEnableBuyee(): Boolean = config.getLatestBoolean(ENABLE_BUYEE, false)

    @JvmStatic
    fun isEnableBuyeeSearchDD(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_BUYEE_SEARCH_DD, false)
        }
    }

    private const val ENABLE_LIVE_ENTER_ROOM_TOP_STICKY_MSG = "enableLiveEnterRoomTopStickyMsg"

    /**
     * Also has no build-type branch: every build reads the remote value, and it is off when the
     * value is absent.
     */
    @JvmStatic
    fun isEnableLiveEnterRoomTopStickyMsg(): Boolean {
        return config.getLatestBoolean(ENABLE_LIVE_ENTER_ROOM_TOP_STICKY_MSG, false)
    }

    // trending hot keywords shown on top of landing page
    private const val ENABLE_TRENDING_HOT_KEYWORDS = "enableTrendingHotKeywords"

    @JvmStatic
    fun isEnableTrendingHotKeywordsOnLandingPage(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_TRENDING_HOT_KEYWORDS, false)
        }
    }

    // prism's popular items shown on top of landing page
    private const val ENABLE_PRISM_POPULAR_ITEMS = "enablePrismPopularItems"

    @JvmStatic
    fun isEnablePrismPopularItemsOnLandingPage(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            // Defaults to true in release, unlike the neighbouring landing-page switches.
            config.getLatestBoolean(ENABLE_PRISM_POPULAR_ITEMS, true)
        }
    }

    // random addictive matches on landing page
    private const val ENABLE_EDITOR_PICKED_BIDDING_PRODUCTS = "enableEditorPickedBiddingProducts"

    @JvmStatic
    fun isEnableEditorPickedBiddingProductsOnLandingPage(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_EDITOR_PICKED_BIDDING_PRODUCTS, false)
        }
    }

    private const val ENABLE_IN_APP_UPDATE = "enableInAppUpdate"

    /**
     * Only a release build whose package name equals CONFIG_DOMAIN reaches the remote flag. The
     * return statements inside the if expression leave the whole function, so a foreign package or
     * a non-release build yields false and isTestDevice is assigned only in the last branch.
     */
    fun isEnableInAppUpdate(): Boolean {
        val isTestDevice =
            if (context.packageName != CONFIG_DOMAIN) {
                return false
            } else {
                if (buildType.isNotRelease) {
                    return false
                } else {
                    config.getLatestBoolean(ENABLE_IN_APP_UPDATE, false)
                }
            }
        return isTestDevice
    }

    /**
     * If the key holds no string, or the let block yields null, the caller gets
     * InAppUpdateConfig.DEFAULT and never a null.
     */
    fun getInAppUpdateConfig(): InAppUpdateConfig {
        return config.getLatestString(IN_APP_UPDATE_CONFIG)?.let {
            StringUtils.fromJson(it, InAppUpdateConfig::class.java)
        } ?: InAppUpdateConfig.DEFAULT
    }

    // NPS Survey
    @JvmStatic
    fun getNpsSurveyUrl(): String? {
        // Has no default value, so callers must handle null when the key is unset.
        return config.getLatestString(NPS_URL)
    }

    // NPS Enable Mechanism
    @JvmStatic
    fun isEnableNPS(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(NPS_ENABLE, false)
        }
    }

    // P13n Stream Bucket
    @JvmStatic
    fun getP13nStreamBucket(): String? {
        // Read with getString and the iris default bucket name as the fallback value.
        return config.getString("p13n_stream_param", BUCKET_P13N_STREAM_PARAM_DEFAULT)
    }

    @JvmStatic
    fun getShowingQuantityOnAllRankingPlacesBucket(): Int {
        // Any exception from getInt is logged at debug level and mapped to
        // BUCKET_RANKING_QUANTITY_DEFAULT (2).
        return try {
            config.getInt(SHOW_QUANTITY_ON_ALL_RANKING_PLACES, BUCKET_RANKING_QUANTITY_DEFAULT)
        } catch (e: Exception) {
            Log.d(TAG, "getShowingQuantityOnAllRankingPlacesBucket: $e")
            BUCKET_RANKING_QUANTITY_DEFAULT
        }
    }

    private const val CO_BRANDED_CREDIT_CARD = "coBrandedCreditCard"
    private const val CO_BRANDED_CREDIT_URL = "coBrandedCreditCardUrl"

    @JvmStatic
    fun getCoBrandedCreditCardUrl(): String? {
        // hardcode in case Kaffeine failed to fetch
        val defaultUrl = "https://cards.example/?ref=app&isApp=1"
        return config.getString(CO_BRANDED_CREDIT_URL, defaultUrl)
    }

    @JvmStatic
    fun isEnableCoBrandedCreditCard(): Boolean {
        // On by default when the key is absent.
        return config.getBoolean(CO_BRANDED_CREDIT_CARD, true)
    }

    private const val NEW_REGISTER_RAFFLE_EVENT_TIME = "newRegisterRaffleEventTime"

    // 新手禮
    @JvmStatic
    fun getNewRegisterRaffleEventTime(): NewRegisterRaffleEventTime? {
        // Both timestamps must be positive. optInt gives 0 for a missing or non-numeric field, so
        // for example {"startTimestamp": 100} with no end field returns null, and only when both
        // checks pass is a populated object returned.
        val data = config.getLatestJSONObject(NEW_REGISTER_RAFFLE_EVENT_TIME) ?: return null

        val startTimestamp = data.optInt("startTimestamp")
        if (startTimestamp <= 0) {
            return null
        }

        val endTimestamp = data.optInt("endTimestamp")
        if (endTimestamp <= 0) {
            return null
        }

        val time = NewRegisterRaffleEventTime()
        time.startTimestamp = startTimestamp
        time.endTimestamp = endTimestamp
        return time
    }

    // 天降正義
    @JvmStatic
    fun getTunJiangECID(): String {
        // A missing or empty remote value falls back to the bundled TUN_JIANG_ECID string
        // resource, so the result is never the empty default.
        val ecid = config.getLatestString(TUN_JIANG_ECID, "")
        return if (ecid.isNotEmpty()) ecid else R.string.TUN_JIANG_ECID.string()
    }

    private const val ENABLE_3_IN_1 = "isEnable3in1"

    // 平台聯合推薦舊版
    @JvmStatic
    fun isEnable3in1(): Boolean {
        // This local config shadows the object property and comes from the app-level config
        // obtained through ContextRegistry, not from CONFIG_DOMAIN.
        val config = ConfigManager.getInstance(ContextRegistry.getApplicationContext()).appConfig
        return config.getLatestBoolean(ENABLE_3_IN_1, true)
    }

    private const val NOTICE_MESSAGE = "noticeMessage"
    private const val NOTICE_MESSAGE_COA_PREVENTION = "coaPrevention"

    // 漸進式發貨異常公告訊息小黃條
    @JvmStatic
    fun getCOAPreventionNoticeMessageImageUrl(): String? {
        // optString returns "" for a missing field, and takeIf turns that into null, so callers
        // get either a non-empty string or null; a missing noticeMessage object also gives null.
        return config.getJSONObject(NOTICE_MESSAGE)?.optString(NOTICE_MESSAGE_COA_PREVENTION)
            ?.takeIf { it.isNotEmpty() }
    }

    private const val ENABLE_DIAL_CUSTOMER_SERVICE_DIRECTLY = "enableDialCustomerServiceDirectly"

    // 跳轉客服電話或介面
    @JvmStatic
    fun isEnableDialCustomerServiceOnSettingsFragment(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_DIAL_CUSTOMER_SERVICE_DIRECTLY, false)
        }
    }

    // Enable Metro Express
    private const val ENABLE_METRO_EXPRESS = "enableMetroExpress"

    @JvmStatic
    fun isEnableMetroExpress(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_METRO_EXPRESS, false)
        }
    }

    // Enable HiLife
    private const val ENABLE_HI_LIFE = "enableHiLife"

    @JvmStatic
    fun isEnableHiLife(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_HI_LIFE, false)
        }
    }

    // Switch to Property Reward Info ops messages
    @JvmStatic
    fun getSwitchPropertyRewardConfig(): SwitchPropertyRewardConfig? {
        // The right-hand config still refers to the object property, because a local val is not in
        // scope inside its own initializer. The JSON object is turned back into a string so that
        // StringUtils.fromJson can map it, and a missing key returns null.
        val config = config.getLatestJSONObject(SWITCH_PROPERTY_REWARD)?.toString() ?: return null

        return StringUtils.fromJson(
            config,
            SwitchPropertyRewardConfig::class.java
        )
    }

    // Browsing History supports bulk commands
    private const val ENABLE_BROWSING_HISTORY = "enableBrowsingHistory"

    @JvmStatic
    fun isEnableBrowsingHistory(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_BROWSING_HISTORY, false)
        }
    }

    private const val ENABLE_FREE_ADVERTISEMENT_PROMO = "enableFreeAdvertisementPromo"

    // show or hide enableFreeAdvertisementPromo option for Publish item second step (advertisment option)
    @JvmStatic
    fun isEnableFreeAdvertisementPromo(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_FREE_ADVERTISEMENT_PROMO, false)
        }
    }

    private const val AD_DASHBOARD_ACTIVATED_DATE_TIME = "adDashboardActivatedDateTime"

    @JvmStatic
    fun isEnableAdvertisementDashboard(): Boolean {
        // Non-release builds skip the date check entirely.
        if (buildType.isNotRelease) {
            return true
        }
        return try {
            // Release builds expect an ISO offset date-time string and return true only once the
            // current instant is past it. A missing key gives false, and any parse or conversion
            // failure is caught and also gives false.
            val dateTime = config.getLatestString(AD_DASHBOARD_ACTIVATED_DATE_TIME)
            if (dateTime != null) {
                val activatedAt = Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(dateTime))
                Instant.now().isAfter(activatedAt)
            } else {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }

    // [特修案] 因應EU法規, 新加入DoNotSell選項, 先由KAFFEINE控制
    private const val ENABLE_DO_NOT_SELL = "oath_privacy_do_not_sell_link_enable"

    // [特修案] 因應EU法規, 阻擋歐盟用戶使用產品拍賣的權限
    private val EC_APP_BLOCK_EU_ENABLE =
        if (buildType.isRelease) "ec_app_block_eu_enable" else "test_ec_app_block_eu_enable"

    private const val EC_APP_BLOCK_EU_DESCRIPTION = "ec_app_block_eu_description"

    @JvmStatic
    fun getBlockEUDescription(): String? {
        // Falls back to the bundled auc_block_eu text when the key is absent; the resource is
        // resolved on every call.
        return config.getLatestString(
            EC_APP_BLOCK_EU_DESCRIPTION,
            R.string.auc_block_eu.string()
        )
    }

    // Oath Privacy Dash Board
    private const val ENABLE_PRIVACY_DASHBOARD = "oath_privacy_dashboard_enable"

    @JvmStatic
    fun isEnableDoNotSell(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_DO_NOT_SELL, false)
        }
    }

    /**
     * [特修案] 因應EU法規, 阻擋歐盟用戶使用產品拍賣的權限 by kaffeine config
     *
     * @return true : block eu users, false : allow
     */
    @JvmStatic
    fun isEnableBlockEU(): Boolean {
        // The key read here comes from EC_APP_BLOCK_EU_ENABLE, whose value depends on
        // buildType.isRelease. True means EU users are blocked.
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(EC_APP_BLOCK_EU_ENABLE, false)
        }
    }

    @JvmStatic
    fun isEnablePrivacy(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_PRIVACY_DASHBOARD, false)
        }
    }

    @JvmStatic
    fun isEnableChat(): Boolean {
        return config.getLatestBoolean(ENABLE_CHAT, true)
    }

    fun isEnableChatSearch(): Boolean {
        // Reads the app-level config through the ECSuperEnvironment context rather than the domain
        // config. Defaults to true.
        val config = ConfigManager.getInstance(context).appConfig
        return config.getLatestBoolean(ENABLE_CHAT_SEARCH, true)
    }

    @JvmStatic
    fun isEnableChatBlock(): Boolean {
        // Only debug builds are forced on here. Other non-release build types still read the
        // remote value, unlike the isNotRelease checks elsewhere.
        return if (buildType.isDebug) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CHAT_BLOCK, false)
        }
    }

    @JvmStatic
    fun isEnableChatBubbleEditor(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CHAT_BUBBLE_EDITOR, false)
        }
    }

    // Chat Send Video Binding
    @JvmStatic
    fun isEnableChatSendVideoInSingle(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CHAT_SEND_VIDEO_IN_SINGLE, false)
        }
    }

    @JvmStatic
    fun isEnableChatSendVideoInBroadcast(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_CHAT_SEND_VIDEO_IN_BROADCAST, false)
        }
    }

    private const val ENABLE_ESCROW = "enableEscrow"
    private const val ESCROW_ACTIVATED_DATE_TIME = "escrowActivatedDateTime"

    @JvmStatic
    fun isEnableEscrow(): Boolean {
        return if (buildType.isNotRelease) {
            true
        } else {
            config.getLatestBoolean(ENABLE_ESCROW, false)
        }
    }

    @JvmStatic
    fun getEscrowActivatedDateTime(isUseDefaultDateTime: Boolean): Instant? {
        // With the flag set, the fixed fallback string is passed as the lookup default. Without
        // it, the default is null, so a missing key leads to a null result.
        val dateTime =
            config.getLatestString(
                ESCROW_ACTIVATED_DATE_TIME,
                if (isUseDefaultDateTime) "2020-07-15T14:00:00+08:00" else null
            )
        // A string that is present is parsed and returned directly. A malformed string is not
        // caught here, so the parse exception reaches the caller.
        dateTime?.apply {
            Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(this))?.let {
                return it
            }
        }
        // Reached when the lookup produced no string. The flag then decides between the fixed
        // fallback instant and null.
        return if (isUseDefaultDateTime) {
            Instant.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse("2020-07-15T14:00:00+08:00"))
        } else {
            null
        }
    }

    @JvmStatic
    fun getBuyeeSubTitle(): String {
        // Returns "" rather than null when the subtitle is unset.
        return config.getLatestString(BUYEE_SUBTITLE, "")
    }

    private const val ENABLE_FREE_AD_QUALIFICATION_CHECK = "enableFreeAdQualificationCheck"

    @JvmStatic
    fun isEnableFreeAdQualificationCheck(): Boolean {
        // No build-type branch, and on by default.
        return config.getLatestBoolean(ENABLE_FREE_AD_QUALIFICATION_CHECK, true)
    }

    @JvmStatic
    fun processAppUpgradeAlertIfNeed(context: ECAuctionActivity?) {
        // A null activity gives a null package name, which never equals CONFIG_DOMAIN, so both a
        // null activity and any other package return here.
        if (context?.packageName != CONFIG_DOMAIN) return

        try {
            // Missing hockey config returns quietly. When it is enabled, a forced upgrade passes
            // no cancel id, so the dialog has only the upgrade button. Because the dialog is also
            // not cancelable, that button is the only way out.
            val hockey = config.getJSONObject(HOCKEY) ?: return
            if (hockey.optBoolean(ENABLE)) {
                val force = hockey.optBoolean(FORCE)
                // optString yields "" for an absent field, never null.
                val msg = hockey.optString(MSG)
                val link = hockey.optString(LINK)
                if (force) {
                    showLinkDialog(context, msg, link, R.string.auc_btn_upgrade)
                } else {
                    showLinkDialog(
                        context,
                        msg,
                        link,
                        R.string.auc_btn_upgrade,
                        R.string.auc_btn_later
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure while reading or showing is logged and swallowed, so app start-up
            // continues.
            Log.e(TAG, e)
        }
    }

    /**
     * launchWhenCreated starts the block once the owner reaches CREATED, and withContext moves it
     * to the IO dispatcher. There is no Rx scheduler, so the Maybe subscribes and runs
     * GetThemeCallable on that IO thread. suspendCancellableCoroutine keeps the coroutine
     * suspended until doFinally resumes it. The mapped style id is written to
     * PreferenceUtils.themeId, and errors go to LogErrorConsumer. In RxJava 2, a null from
     * fromCallable completes the Maybe empty, so nothing is written in that case.
     */
    @JvmStatic
    fun fetchThemeIdForNextLaunch(lifecycleOwner: LifecycleOwner) {
        // 取得主題資訊寫入preference 供下次app開啟時切換主題用
        // 活動有效期內 才回傳主題id, 否則回傳 預設id
        lifecycleOwner.lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<Unit> { cont ->
                    Maybe.fromCallable(GetThemeCallable())
                        .doOnSubscribe { d ->
                            cont.invokeOnCancellation {
                                d.dispose()
                            }
                        }
                        .map {
                            // A theme that is null, expired or not yet started maps to the default
                            // style. Within its active window, which "1" selects the event style,
                            // and any other value falls back to the default.
                            if (it == null || it.isOutOfDate() || it.isDateToBegin().not()) {
                                return@map R.style.Theme_ECAuction_Default
                            }
                            when (it.which) {
                                "1" -> R.style.Theme_ECAuction_Event
                                else -> R.style.Theme_ECAuction_Default
                            }
                        }
                        .doFinally {
                            // doFinally runs after success, empty, error or disposal. The isActive
                            // check keeps a cancelled continuation from being resumed.
                            if (cont.isActive) cont.resume(Unit)
                        }
                        .subscribe(
                            { themeId ->
                                PreferenceUtils.themeId = themeId
                            },
                            LogErrorConsumer(TAG)
                        )
                }
            }
        }
    }

    private fun showLinkDialog(
        activity: Activity?,
        msg: String?,
        link: String?,
        @StringRes confirmResourceId: Int,
        @StringRes cancelResourceId: Int = 0
    ) {
        // Nothing is shown unless there is an activity, a message, a link and a non-zero confirm
        // id. A cancel id of 0 means no negative button is added.
        if (activity == null || msg == null || link == null || confirmResourceId == 0) return

        AlertDialog.Builder(activity).apply {
            setMessage(msg)
            // Not cancelable, so back presses and outside touches do not dismiss it; the user must
            // tap a button.
            setCancelable(false)
            // Confirm closes the dialog and then opens the link with ACTION_VIEW. The negative
            // button has a null listener and only dismisses.
            setPositiveButton(confirmResourceId) { dialog, _ ->
                dialog.cancel()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                activity.startActivity(intent)
            }
            if (cancelResourceId != 0) {
                setNegativeButton(cancelResourceId, null)
            }
        }.create().show()
    }

    /**
     * Lint restricts parameters annotated with ControlUrlCategory to these three strings. SOURCE
     * retention means there is no runtime check.
     */
    @StringDef(
        ControlUrlCategory.WEBVIEW,
        ControlUrlCategory.DEEPLINK,
        ControlUrlCategory.CHAT
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ControlUrlCategory {
        companion object {
            const val WEBVIEW = "webView"
            const val DEEPLINK = "deepLink"
            const val CHAT = "chat"
        }
    }

    /**
     * Same lint-only restriction for the list type argument of getOnlineControlUrls.
     */
    @StringDef(
        ControlUrlType.BLACKLIST,
        ControlUrlType.WHITELIST
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ControlUrlType {
        companion object {
            const val BLACKLIST = "blackList"
            const val WHITELIST = "whiteList"
        }
    }

    private const val CONTROL_LIST_URLS = "controlUrls"

    @JvmStatic
    fun getOnlineControlUrls(
        @ControlUrlCategory category: String?,
        @ControlUrlType type: String?
    ): List<String> {
        // Expects controlUrls shaped as category → type → array. For example, {"webView":
        // {"whiteList": ["a", "b"]}} with WEBVIEW and WHITELIST gives ["a", "b"]. A missing
        // object, category or array gives an empty list, and every element is converted with
        // toString.
        val data = config.getLatestJSONObject(CONTROL_LIST_URLS) ?: return emptyList()
        val urlGroup = data.optJSONObject(category) ?: return emptyList()
        return urlGroup.optJSONArray(type)?.asSequence { array, index -> array.get(index).toString() }?.toList()
            ?: emptyList()
    }

    private const val FAST_POST_CATEGORY_ID = "fastPostCategoryId"

    @JvmStatic
    fun getFastPostCategoryId(): String {
        // The default category id depends on whether the build type is beta; a remote value
        // overrides it.
        val defaultId =
            if (buildType.isBeta)
                "8491984"
            else
                "39539159"
        return config.getLatestString(FAST_POST_CATEGORY_ID, defaultId)
    }

    // enable revamped booth page
    private const val ENABLE_REVAMPED_BOOTHE = "enableRevampedBooth"

    fun isEnableRevampedBoothPage(): Boolean {
        return if (buildType.isNotRelease) {
            // Non-release builds follow the local preference, and release builds default to true.
            PreferenceUtils.isEnableRevampedBoothPage
        } else {
            config.getLatestBoolean(ENABLE_REVAMPED_BOOTHE, true)
        }
    }

    // enable okhttp logging
    @JvmStatic
    val isEnableOkHttpLogging = buildType.isNotRelease

    /**
     * In-memory flag only. It starts false in each process and can be set to true only through
     * setItemChatLottieDisplayed.
     */
    @JvmStatic
    var isItemChatLottieDisplayed = false
        private set

    @JvmStatic
    fun setItemChatLottieDisplayed() {
        isItemChatLottieDisplayed = true
    }

    @JvmStatic
    fun isPullInToLiveHall(): Boolean {
        if (buildType.isNotRelease) {
            return true
        }
        // Release builds return true only for the remote int 1. A missing key gives 0, so the
        // result is false, and a value such as 2 is also false.
        return (BUCKET_LANDING_LIVE_ROOMS_ENTRY_PULL ==
            config.getLatestInt(LANDING_LIVE_ROOMS_ENTRY, BUCKET_LANDING_LIVE_ROOMS_ENTRY_DEFAULT))
    }

    // FeatureControl 判定是否需要顯示 Survey 的邏輯
    @JvmStatic
    fun isNeedShowSurvey(): Boolean {
        // getInt throws when the survey has no id, which is caught and gives false. If the stored
        // id is 5, a remote id of 6 returns the enable flag, while a remote id of 5 returns false.
        return try {
            val survey = config.getJSONObject(SURVEY) ?: return false
            when {
                // 本次公告 ID 與上次不同
                PreferenceUtils.getSurveyId() != survey.getInt(ID) -> {
                    survey.optBoolean(ENABLE)
                }
                // 本次公告 ID 與上一次相同
                else -> {
                    // 使用者已提交過問卷，不再顯示公告
                    false
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, ex)
            false
        }
    }

    @JvmStatic
    fun showSurvey(activity: Activity?) {
        // try-catch 包住以避免 fetch 到的 Feature 內容不符預期而導致 crash
        try {
            val survey = config.getJSONObject(SURVEY) ?: return
            val enable = survey.optBoolean(ENABLE)
            val msg = survey.optString(MSG)
            val link = survey.optString(LINK)
            // An absent id is stored as -1.
            val id = survey.optInt(ID, -1)
            if (enable) {
                // The id is stored before the dialog is shown, so isNeedShowSurvey returns false
                // for this survey afterwards, even if showLinkDialog shows nothing or the user
                // taps the later button.
                PreferenceUtils.setSurveyId(id)

                // 提醒使用者填問卷
                showLinkDialog(
                    activity, msg, link, R.string.auc_btn_want_join, R.string.auc_btn_next_time
                )
            }
        } catch (ex: Exception) {
            Log.e(TAG, ex)
        }
    }

    private const val ENABLE_LIVE_FUNC = "enableLiveFunc"

    @JvmStatic
    fun isEnableLive(): Boolean {
        // Read with getBoolean and on by default.
        return config.getBoolean(ENABLE_LIVE_FUNC, true)
    }
}
