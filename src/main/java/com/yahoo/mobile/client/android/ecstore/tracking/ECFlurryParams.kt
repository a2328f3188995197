/*
 * Builds the parameter set attached to a Flurry event on top of ECBaseParams and its put method.
 * Construction seeds login status and bcookie, then callers fill optional fields either by
 * assigning the delegated properties or through chained setters that return the same instance.
 * Typed helpers turn an Int link position, a BucketType or a ScreenName into strings before
 * storing them, and setTest writes under a key the caller chooses. The deprecated setters each
 * assign one property and return this, so Java-style chained calls keep working.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.util.BucketType

/**
 * Parameters sent with Flurry events. Login status and bcookie are always included.
 */

open class ECFlurryParams : ECBaseParams() {

    /**
     * Runs once per instance, before any property below is assigned, so both values reflect the
     * account state at construction; a login or logout afterwards does not update an instance that
     * already exists.
     */
    init {
        // The flag is stored as the text "true" or "false", not as a boolean.
        put("login_status", if (ECAccountUtils.isLogin()) "true" else "false")
        put("bcookie", ECAccountUtils.getBCookie())
    }

    // Tracked parameters, each stored under its Flurry key
    var screenNameStr by Arg("screen_name")
    var spaceId by Arg("space_id")
    var linkName by Arg("link_name")
    var landingScreen by Arg("landing_screen")
    var uriTag by Arg("uri_tag")
    var referral by Arg("referral")
    var linkPosition by Arg("link_position")
    var targetId by Arg("target_id")
    var targetName by Arg("target_name")
    var targetState by Arg("target_state")
    var targetType by Arg("target_type")
    var contentLevel by Arg("content_level")
    var contentName by Arg("content_name")
    var contentId by Arg("content_id")
    var contentUrl by Arg("content_url")
    var contentStoreId by Arg("content_store")
    var contentType by Arg("content_type")
    var notifyStatus by Arg("notify_status")
    var contentCategory by Arg("content_cat")
    var contentCategoryPath by Arg("content_catpath")
    var searchKeyword by Arg("search_keyword")
    var num by Arg("num")
    var requestId by Arg("_req")
    var adReq by Arg("_ad_req")
    var ad by Arg("ad")
    var ccode by Arg("ccode")
    var appName by Arg("app_name")
    var screenType by Arg("screen_type")
    var msgTxt by Arg("msg_txt")
    var seller by Arg("seller")

    /**
     * Converts the number to decimal text and forwards to the String overload at the end of the
     * class, e.g. 3 becomes "3" for link_position. Because Int is not nullable, a null argument
     * always resolves to the String overload.
     */
    fun setLinkPosition(linkPosition: Int) : ECFlurryParams = setLinkPosition(linkPosition.toString())

    /**
     * Forwards the bucket's configValue to the String overload of setTest, so the test name
     * becomes the key and configValue becomes the value.
     */
    fun setTest(testName: String, bucketType: BucketType) : ECFlurryParams = setTest(testName, bucketType.configValue)

    /**
     * Sets screen name and space id together from one ScreenName; passing null assigns null to
     * both. A bare null literal matches both this and the String overload, so a Kotlin caller must
     * give it an explicit type.
     */
    fun setScreenName(screenName: YI13NTracker.ScreenName?) = apply {
        this.screenNameStr = screenName?.name
        // toString is needed because the delegated properties take String? values, as the
        // deprecated setters below show.
        this.spaceId = screenName?.spaceId?.toString()
    }

    /**
     * Calls put directly with testName itself as the key, so an experiment name can be added
     * without declaring a property; apply returns this same instance for chaining.
     */
    fun setTest(testName: String, value: String?) = apply {
        put(testName, value)
    }


    // Deprecated
    @Deprecated("Please use field assignment instead in kotlin file.")
    fun msgTxt(msgTxt: String?) : ECFlurryParams {
        // Like every deprecated setter below, this assigns a single property and returns the same
        // instance, so it behaves the same as direct field assignment but can be chained.
        this.msgTxt = msgTxt
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setAd(ad: String?): ECFlurryParams {
        this.ad = ad
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setAdReq(adRequestId: String?): ECFlurryParams {
        this.adReq = adRequestId
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setAppName(appName: String?): ECFlurryParams {
        this.appName = appName
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setCCode(ccode: String?): ECFlurryParams {
        this.ccode = ccode
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentCategory(contentCategory: String?): ECFlurryParams {
        this.contentCategory = contentCategory
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentCategoryPath(contentCategoryPath: String?): ECFlurryParams {
        this.contentCategoryPath = contentCategoryPath
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentId(contentId: String?): ECFlurryParams {
        this.contentId = contentId
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentLevel(contentLevel: String?): ECFlurryParams {
        this.contentLevel = contentLevel
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentName(contentName: String?): ECFlurryParams {
        this.contentName = contentName
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentStoreId(contentStoreId: String?): ECFlurryParams {
        this.contentStoreId = contentStoreId
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentType(contentType: String?): ECFlurryParams {
        this.contentType = contentType
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setContentUrl(contentUrl: String?): ECFlurryParams {
        this.contentUrl = contentUrl
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setLandingScreen(landingScreen: String?): ECFlurryParams {
        this.landingScreen = landingScreen
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setLinkName(linkName: String?): ECFlurryParams {
        this.linkName = linkName
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setNotifyStatus(notifyStatus: String?): ECFlurryParams {
        this.notifyStatus = notifyStatus
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setNum(num: String?): ECFlurryParams {
        this.num = num
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setReferral(referral: String?): ECFlurryParams {
        this.referral = referral
        return this
    }

    /**
     * The method name differs from the property: this writes requestId, which is bound to the _req
     * key.
     */
    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setReq(requestId: String?): ECFlurryParams {
        this.requestId = requestId
        return this
    }

    /**
     * Unlike the ScreenName overload, this sets only the screen name and leaves spaceId as it was.
     */
    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setScreenName(screenName: String?): ECFlurryParams {
        this.screenNameStr = screenName
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setScreenType(screenType: String?): ECFlurryParams {
        this.screenType = screenType
        return this
    }

    /**
     * Assigns searchKeyword; callers must use the method name's spelling as it stands.
     */
    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setSearcchKeyword(searchKeyword: String?): ECFlurryParams {
        this.searchKeyword = searchKeyword
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setSeller(seller: String?): ECFlurryParams {
        this.seller = seller
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setTargetId(targetId: String?): ECFlurryParams {
        this.targetId = targetId
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setTargetName(targetName: String?): ECFlurryParams {
        this.targetName = targetName
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setTargetState(targetState: String?): ECFlurryParams {
        this.targetState = targetState
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setTargetType(targetType: String?): ECFlurryParams {
        this.targetType = targetType
        return this
    }

    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setUriTag(uriTag: String?): ECFlurryParams {
        this.uriTag = uriTag
        return this
    }

    /**
     * Target of the Int overload near the top; a null argument is assigned to linkPosition as is.
     */
    @Deprecated("Please use field assignment instead in kotlin file.")
    fun setLinkPosition(linkPosition: String?): ECFlurryParams {
        this.linkPosition = linkPosition
        return this
    }
}
