/*
 * Models a seller profile that Jackson fills from JSON and that Android can pass between
 * components as a Parcelable. The companion parsers turn response text into one seller or a list.
 * The list parser also reads a parallel ratings array and stores positive minus negative in
 * rating, which no JSON key fills. Derived properties classify the seller by numeric type and
 * storeType text, and the HTML title is rendered once and then cached.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.core.text.HtmlCompat

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser
import com.yahoo.mobile.client.share.logging.Log

import java.io.IOException
import java.util.Locale

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ECSellerInfo() : ECDataModel(), Parcelable {

    @JsonProperty("ecid")
    var ecid: String? = null

    @JsonProperty("title")
    private var title: String? = null

    @JsonProperty("screenName")
    var screenName: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("aboutme")
    var aboutme: String? = null

    @JsonProperty("defaultAboutme")
    var defaultAboutme: String? = null

    @JsonProperty("logoUrl")
    var logoUrl: String? = null

    @JsonProperty("bannerUrl")
    var bannerUrl: String? = null

    @JsonProperty("contactInfo")
    var contactInfo: ECContactInfo? = null

    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("url")
    var url: String? = null

    @JsonProperty("ratingAvg")
    var ratingAvg: Int = 0

    @JsonProperty("ratingCount")
    var ratingCount: Int = 0

    @JsonProperty("status")
    var status: Int = 0

    @JsonProperty("type")
    var type: Int = 0

    @JsonProperty("isFavorite")
    var isFavorite: Boolean = false

    @JsonProperty("score")
    var score: Float = 0f

    @JsonProperty("lastAccessedTs")
    var lastAccessedTs: Long = 0

    @JsonProperty("followerCount")
    var followerCount: Int = 0

    @JsonProperty("storeType")
    var storeType: String? = null

    @JsonProperty("updateTime")
    var updateTime: Long = 0

    @JsonProperty("createTime")
    var createTime: Long = 0

    @JsonProperty("sellerLevel")
    var sellerLevel: SellerLevel? = null

    /**
     * Cache for getTitleSpanned. JsonIgnore keeps it out of JSON, and it is not parcelled, so a
     * copy read from a parcel renders the title again on first use.
     */
    @JsonIgnore
    private var _titleSpanned: CharSequence? = null

    val isBooth: Boolean
        get() = type == STATUS_INIT

    /**
     * Renders title as HTML in legacy mode on the first call and stores the result, so later calls
     * return that same object; a null title yields null and nothing is cached.
     */
    fun getTitleSpanned(): CharSequence? {
        return _titleSpanned ?: title?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).apply {
                _titleSpanned = this
            }
        }
    }

    /**
     * The comparison ignores case, so "OFFICIAL" also matches; a null storeType gives false.
     */
    val isOfficial: Boolean
        get() = "official".equals(storeType, true)

    val isStore: Boolean
        get() = type == STATUS_ACTIVITY

    val isVipSeller: Boolean
        get() = "vipSeller".equals(storeType, true)

    /**
     * Type STATUS_ACTIVITY (1) gets 15 photos; every other type, including the default 0, gets 6.
     * JsonIgnore on the getter keeps this out of serialized JSON.
     */
    val photosLimit: Int
        @JsonIgnore
        get() = when (type) {
            STATUS_ACTIVITY -> LISTING_PHOTOS_LIMIT_STORE_USER
            else -> LISTING_PHOTOS_LIMIT_DEFAULT
        }

    @JsonIgnore
    private var titleSpanned: CharSequence? = null

    /**
     * Not read from JSON; stays -1 unless parseSellerList stores a positive-minus-negative score
     * in it or a parcel supplies it.
     */
    @JsonIgnore
    var rating: Int = -1

    /**
     * Writes fields in a fixed order with no keys, and the Parcel constructor reads them back in
     * exactly this order, so adding or moving a field here needs the same change there or later
     * values come from the wrong bytes. isFavorite travels as one byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.ecid)
        parcel.writeString(this.title)
        parcel.writeString(this.screenName)
        parcel.writeString(this.description)
        parcel.writeString(this.aboutme)
        parcel.writeString(this.defaultAboutme)
        parcel.writeString(this.logoUrl)
        parcel.writeString(this.bannerUrl)
        parcel.writeParcelable(this.contactInfo, flags)
        parcel.writeString(this.id)
        parcel.writeString(this.url)
        parcel.writeInt(this.rating)
        parcel.writeInt(this.ratingAvg)
        parcel.writeInt(this.ratingCount)
        parcel.writeInt(this.status)
        parcel.writeInt(this.type)
        parcel.writeByte(if (this.isFavorite) 1.toByte() else 0.toByte())
        parcel.writeFloat(this.score)
        parcel.writeLong(this.lastAccessedTs)
        parcel.writeInt(this.followerCount)
        parcel.writeString(this.storeType)
        parcel.writeLong(this.updateTime)
        parcel.writeLong(this.createTime)
        parcel.writeParcelable(this.sellerLevel, flags)
    }

    /**
     * Mirrors writeToParcel step by step; rating is restored from the parcel, unlike JSON parsing,
     * which never fills it.
     */
    constructor(parcel: Parcel) : this() {
        this.ecid = parcel.readString()
        this.title = parcel.readString()
        this.screenName = parcel.readString()
        this.description = parcel.readString()
        this.aboutme = parcel.readString()
        this.defaultAboutme = parcel.readString()
        this.logoUrl = parcel.readString()
        this.bannerUrl = parcel.readString()
        this.contactInfo = (parcel.readParcelable(ECContactInfo::class.java.classLoader)
                as ECContactInfo?)
        this.id = parcel.readString()
        this.url = parcel.readString()
        this.rating = parcel.readInt()
        this.ratingAvg = parcel.readInt()
        this.ratingCount = parcel.readInt()
        this.status = parcel.readInt()
        this.type = parcel.readInt()
        this.isFavorite = parcel.readByte() != 0.toByte()
        this.score = parcel.readFloat()
        this.lastAccessedTs = parcel.readLong()
        this.followerCount = parcel.readInt()
        this.storeType = parcel.readString()
        this.updateTime = parcel.readLong()
        this.createTime = parcel.readLong()
        this.sellerLevel = (parcel.readParcelable(SellerLevel::class.java.classLoader)
                as SellerLevel?)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static Parcelable creator; it also holds the
     * constants and the JSON parsers.
     */
    companion object CREATOR : Parcelable.Creator<ECSellerInfo> {

        private const val TAG = "ECSellerInfoKt"

        const val STATUS_INIT = 0
        const val STATUS_ACTIVITY = 1
        const val STATUS_CLOSE = 2
        const val STATUS_SUSPEND = 3

        const val LISTING_PHOTOS_LIMIT_DEFAULT = 6
        const val LISTING_PHOTOS_LIMIT_STORE_USER = 15

        @JvmStatic
        fun parseSellerInfo(json: String?): ECSellerInfo? {
            // Null or empty input returns null without calling Jackson; a read that throws
            // IOException is printed and also yields null.
            if (json.isNullOrEmpty()) return null

            var sellerInfo: ECSellerInfo? = null
            try {
                sellerInfo = MAPPER.readValue(json, ECSellerInfo::class.java)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return sellerInfo
        }

        @JvmStatic
        @ECDataModelParser
        fun parseSellerList(json: String?): List<ECSellerInfo>? {
            // return null: Json is not parsable; return empty list: No item found
            if (json.isNullOrEmpty()) {
                return null
            }

            // An absent or empty results array, or a missing first object, counts as unparsable
            // and returns null.
            val resultsArray = parseResultsArray(json)?.takeIf { it.length() > 0 } ?: return null
            val firstObj = resultsArray.optJSONObject(0) ?: return null
            val sellerInfoArray = firstObj.optJSONArray("sellerInfo") ?: run {
                Log.d(TAG, "parseSellerList: Couldn't find \"sellerInfo\" JSONArray")
                return null
            }

            // Each entry is turned back into text and parsed alone; entries that fail become null
            // and are dropped, so the list can be shorter than the array.
            val sellers = (0 until sellerInfoArray.length()).asSequence()
                .mapNotNull {
                    parseSellerInfo(sellerInfoArray.opt(it).toString())
                }
                .toList()

            // With no sellers there are no ratings to attach, so the empty list is returned before
            // the second result object is required.
            if (sellers.isEmpty()) {
                return sellers
            }

            // The second result object holds the ratings, in the same order as the sellers
            val ratingObj = resultsArray.optJSONObject(1) ?: return null
            ratingObj.optJSONArray("ratingInfo")
                ?.let { ratingsArray ->
                    val sellerCount = sellers.count()
                    val ratingCount = ratingsArray.length()

                    // Ratings pair with sellers by index, so the sizes must match; on a mismatch
                    // the sellers come back with rating still at -1.
                    if (sellerCount != ratingCount) {
                        Log.d(
                            TAG,
                            String.format(
                                Locale.US,
                                "The size of ratings (%d) and sellers (%d) are NOT equal, ignore rating values.",
                                ratingCount,
                                sellerCount,
                            )
                        )

                        return sellers
                    }

                    sellers.forEachIndexed { index, sellerInfo ->
                        ratingsArray.optJSONObject(index)?.let {
                            val positive = it.optInt("positive")
                            val negative = it.optInt("negative")

                            // For example, positive 12 and negative 2 give a rating of 10; a
                            // missing key reads as 0, and a missing rating object leaves that
                            // seller at -1.
                            sellerInfo.rating = positive - negative
                        }
                    }
                } ?: run {
                // Sellers were found but the ratings array is missing, so the whole result is
                // treated as unparsable.
                Log.d(TAG, "parseSellerList: Couldn't find \"ratingInfo\" JSONArray")
                return null
            }

            return sellers
        }

        @JvmStatic
        @ECDataModelParser
        fun parseString(json: String?): ECSellerInfo? {
            // Takes the sellerInfo value from the parsed result, turns it into text and hands it
            // to parseSellerInfo; a null result or missing key gives null.
            return (parseResult(json)?.opt("sellerInfo"))?.let {
                parseSellerInfo(it.toString())
            }
        }

        override fun createFromParcel(parcel: Parcel): ECSellerInfo {
            return ECSellerInfo(parcel)
        }

        override fun newArray(size: Int): Array<ECSellerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
