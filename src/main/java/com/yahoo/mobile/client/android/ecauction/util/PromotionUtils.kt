/*
 * Maps promotion module ids to PromotionType values and prepares promotion links. A link's
 * UrlParam list is checked with isValidParams and isNeedLogin. setLinkParams then appends the
 * active account's GUID under the paramKey of the first entry keyed GUID. No state is kept between
 * calls, and the GUID is read from ECAccountManager each time a link is built.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo

object PromotionUtils {
    const val MODULE_ID_INDEX = "app_auc_adv_1"
    const val MODULE_ID_MWEB = "app_auc_detail_mweb_1"
    const val MODULE_ID_ANNOUNCEMENT = "app_auc_detail_announce"
    const val MODULE_ID_REG = "app_auc_detail_reg_1"
    const val MODULE_ID_PROMO2 = "app_auc_detail_promo_2"
    const val MODULE_ID_PROMO1 = "app_auc_detail_promo_1"
    const val MODULE_ID_PROMOTE_ICON = "app_auc_promote_icon"
    const val MODULE_ID_LANDING_POPUP = "app_auc_landing_popup"

    private const val PARAMS_GUID = "GUID"
    const val DATA_KEY_D1 = "d1"
    const val DATA_KEY_D2 = "d2"

    enum class PromotionType {
        UNKNOWN, INDEX, MWEB, ANNOUNCEMENT, REGISTRATION,
        PROMOTION, PROMOTION_GRID, MODULE_ID_HOT_KEYWORD, LANDING_POPUP, PROMOTE_ICON
    }

    enum class LinkParams {
        UNKNOWN,
        GUID
    }

    /**
     * Add current user's yahoo GUID in url
     * To avoid the params key be conflict of url, add '&' if the url has some params
     * @param builder String Builder that would add GUID
     * @param url promo link
     * @param key the param key for GUID
     */
    private fun addGUID(builder: StringBuilder, url: String, key: String) {
        // The separator is chosen from the url argument, not from the builder. A link that already
        // holds a query gets '&', and any other link gets '?'.
        builder.append(if (url.contains("?")) "&" else "?")
                .append(key)
                .append("=")
                .append(ECAccountManager.instance.activeAccountGuid)
    }

    /**
     * The match is exact and case-sensitive: only the key GUID maps to LinkParams.GUID, and every
     * other string maps to UNKNOWN.
     */
    private fun getParamsType(param: String): LinkParams {
        return when (param) {
            PARAMS_GUID -> {
                LinkParams.GUID
            }
            else -> {
                LinkParams.UNKNOWN
            }
        }
    }

    @JvmStatic
    fun isNeedLogin(linkParam: List<ECThemePromo.UrlParam>): Boolean {
        // Returns true at the first entry keyed GUID, since that value needs an active account. An
        // empty list returns false.
        linkParam.forEach {
            val key = it.key
            when (getParamsType(key)) {
                LinkParams.GUID -> {
                    return true
                }
                else -> {
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isValidParams(linkParam: List<ECThemePromo.UrlParam>): Boolean {
        // Every entry must have a known key and a non-empty paramKey. An empty list passes and
        // returns true.
        linkParam.forEach {
            val key = it.key
            when (getParamsType(key)) {
                LinkParams.UNKNOWN -> {
                    return false
                }
                else -> {
                }
            }
            if (it.paramKey.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun setLinkParams(link: String, linkParam: List<ECThemePromo.UrlParam>): StringBuilder {
        if (link.isEmpty())
            return StringBuilder()
        if (linkParam.isEmpty())
            return StringBuilder(link)
        val url = StringBuilder(link)
        // Only the first GUID entry is used; all other entries are ignored. Example: link p?a=1
        // with paramKey uid becomes p?a=1&uid= followed by the GUID, and link p becomes p?uid=
        // followed by the GUID.
        val guidParams = linkParam.firstOrNull {
            when (getParamsType(it.key)) {
                LinkParams.GUID -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
        if (guidParams != null) {
            //add yahoo GUID
            addGUID(url, link, guidParams.paramKey)
        }

        return url
    }

    /**
     * A null or unlisted id gives UNKNOWN. promo_1 maps to PROMOTION_GRID and promo_2 maps to
     * PROMOTION. MODULE_ID_HOT_KEYWORD is never returned here.
     */
    fun getPromotionType(moduleId: String?): PromotionType {
        return when (moduleId) {
            MODULE_ID_ANNOUNCEMENT -> {
                PromotionType.ANNOUNCEMENT
            }
            MODULE_ID_INDEX -> {
                PromotionType.INDEX
            }
            MODULE_ID_MWEB -> {
                PromotionType.MWEB
            }
            MODULE_ID_REG -> {
                PromotionType.REGISTRATION
            }
            MODULE_ID_PROMO1 -> {
                PromotionType.PROMOTION_GRID
            }
            MODULE_ID_PROMO2 -> {
                PromotionType.PROMOTION
            }
            MODULE_ID_PROMOTE_ICON -> {
                PromotionType.PROMOTE_ICON
            }
            MODULE_ID_LANDING_POPUP -> {
                PromotionType.LANDING_POPUP
            }
            else -> {
                PromotionType.UNKNOWN
            }
        }
    }

    /**
     * True only while the TimesUtils current time is less than until, so both must use the same
     * unit. Equal values give false.
     */
    fun isValidVersion(until: Int): Boolean {
        val currentTime = TimesUtils.getCurrentTime()
        return currentTime - until < 0
    }

    @JvmStatic
    fun getPromotionType(moduleId: List<String>): PromotionType {
        // Only the first id decides the type, and an empty list gives UNKNOWN.
        if (moduleId.isEmpty()) {
            return PromotionType.UNKNOWN
        }

        return getPromotionType(moduleId[0])
    }
}
