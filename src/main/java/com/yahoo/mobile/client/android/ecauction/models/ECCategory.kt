/*
 * Models a category node that Jackson fills from JSON and that Android can pass between components
 * as a Parcelable. Equality and hashing use only id, and an id of "0" or an empty id marks a
 * placeholder root. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Objects

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ECCategory() : ECDataModel(), Parcelable {

    @field:JsonProperty("clusterAttribute")
    var clusterAttribute: ArrayList<ECCategoryAttribute>? = null

    @field:JsonProperty("level")
    var level: Int = ROOT_CATEGORY_LEVEL

    @field:JsonProperty("isLeaf")
    var isLeaf: Boolean = true

    @Deprecated("use errors", ReplaceWith("errors"))
    val error: List<ECError>? get() = errors

    @field:JsonProperty("id")
    var id: String = ROOT_CATEGORY_ID

    @field:JsonProperty("title")
    var title: String? = null

    @field:JsonProperty("originalCategoryId")
    var originalCategoryId: String? = null

    @field:JsonProperty("catname")
    var categoryName: String? = null

    @field:JsonProperty("parentCatId")
    var parentCategoryId: String? = null

    @field:JsonProperty("clusterId")
    var clusterId: String? = null

    @field:JsonProperty("listingDuration")
    var listingDuration: Int = 0

    @field:JsonProperty("showNccMsg")
    var showNccMessage: String? = null

    @field:JsonProperty("showNoticeMsg")
    var showNoticeMessage: String? = null

    @field:JsonProperty("categoryTree")
    var categoryTree: ECCategories? = null

    @field:JsonProperty("categoryBreadCrumbDescription")
    var categoryBreadCrumbDescription: String? = null

    /**
     * Accepts either an "error" or an "errors" key when deserializing, and the deprecated error
     * property reads this same list.
     */
    @field:JsonAlias("error", "errors")
    var errors: List<ECError>? = null

    /**
     * When clusterAttribute is null, the getter returns a fresh empty list, so items added to that
     * list are lost unless it is assigned back.
     */
    var attributeSet: ArrayList<ECCategoryAttribute>
        get() = clusterAttribute ?: ArrayList()
        set(value) {
            clusterAttribute = value
        }

    val isDummyCategory: Boolean
        get() {
            // True for a default-constructed instance, whose id is "0", and for an empty id.
            return id.isEmpty() || id.equals(ROOT_CATEGORY_ID)
        }

    /**
     * Sets only these five fields and leaves every other field at its declared default.
     */
    constructor(
        level: Int,
        id: String,
        title: String,
        isLeaf: Boolean,
        originalCategoryId: String? = null
    ) : this() {
        this.id = id
        this.title = title
        this.level = level
        this.isLeaf = isLeaf
        this.originalCategoryId = originalCategoryId
    }

    fun hasRequiredAttribute(): Boolean {
        // Both a null list and an empty list give false.
        return clusterAttribute?.any { it.required } ?: false
    }

    /**
     * A null id read from the parcel falls back to ROOT_CATEGORY_ID, so id stays non-null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ROOT_CATEGORY_ID
        title = parcel.readString()
        categoryName = parcel.readString()
        level = parcel.readInt()
        // Any non-zero byte reads as true, matching the 1 or 0 written for isLeaf in
        // writeToParcel.
        isLeaf = parcel.readByte() != 0.toByte()
        parentCategoryId = parcel.readString()
        originalCategoryId = parcel.readString()
        clusterId = parcel.readString()
        listingDuration = parcel.readInt()
        showNccMessage = parcel.readString()
        showNoticeMessage = parcel.readString()
        errors = parcel.createTypedArrayList(ECError.CREATOR)
        categoryTree = parcel.readParcelable(ECCategories::class.java.classLoader)
        categoryBreadCrumbDescription = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(categoryName)
        parcel.writeInt(level)
        parcel.writeByte(if (isLeaf) 1 else 0)
        parcel.writeString(parentCategoryId)
        parcel.writeString(originalCategoryId)
        parcel.writeString(clusterId)
        parcel.writeInt(listingDuration)
        parcel.writeString(showNccMessage)
        parcel.writeString(showNoticeMessage)
        // A null errors list is written as a null marker, and createTypedArrayList turns that
        // marker back into null.
        parcel.writeTypedList(errors)
        parcel.writeParcelable(categoryTree, flags)
        parcel.writeString(categoryBreadCrumbDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two categories with the same id but different titles or levels compare equal. hashCode
     * hashes only id so that it stays consistent with this rule.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other !is ECCategory -> false
            else -> id == other.id
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }

    /**
     * This companion object is the Parcelable creator, and it also holds the root id and level
     * that the field defaults use.
     */
    companion object CREATOR : Parcelable.Creator<ECCategory> {
        const val ROOT_CATEGORY_ID = "0"
        const val ROOT_CATEGORY_LEVEL = 1
        override fun createFromParcel(parcel: Parcel): ECCategory {
            return ECCategory(parcel)
        }

        override fun newArray(size: Int): Array<ECCategory?> {
            return arrayOfNulls(size)
        }
    }
}
