package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A smart collection entry of the search result list: the theme sets that it shows, one per cell.
 */
@Parcelize
data class MNCSmartCollection(val themeSets: List<MNCSmartCollectionThemeSet>) : Parcelable

/**
 * The themes of one product tag that the search result matched: the tag's name, the tag shown
 * (the name after its first "_"), how many products matched and their images.
 */
@Parcelize
data class MNCSmartCollectionThemeSet(
    val name: String,
    val tag: String,
    val matchedCount: Int,
    val productImages: List<String>,
    val themes: List<MNCSmartCollectionTheme>
) : Parcelable {
    /**
     * Any one of the themes, picked at random.
     */
    fun selectRandomTheme(): MNCSmartCollectionTheme = themes.random()
}

/**
 * One look of a product tag's smart collection cell: its title, text color and background image.
 */
data class MNCSmartCollectionTheme(
    val id: String? = null,
    val tagTitle: String? = null,
    val colorText: String? = null,
    val imgCell: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(tagTitle)
        parcel.writeString(colorText)
        parcel.writeString(imgCell)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MNCSmartCollectionTheme> {
        override fun createFromParcel(parcel: Parcel): MNCSmartCollectionTheme = MNCSmartCollectionTheme(parcel)

        override fun newArray(size: Int): Array<MNCSmartCollectionTheme?> = arrayOfNulls(size)
    }
}

/**
 * The themes of every product tag, by tag name, as kept between launches.
 */
data class MNCSmartCollectionThemeConfig(val themeMap: Map<String, List<MNCSmartCollectionTheme>> = emptyMap())

/**
 * The loaded themes as a config; null when the result holds none.
 */
fun convertThemeConfig(result: MNCSmartCollectionThemeResult): MNCSmartCollectionThemeConfig? =
    result.data?.let { MNCSmartCollectionThemeConfig(it) }

/**
 * The theme ids of the collection's sets, comma separated, for tracking.
 */
fun getI13nThemeIds(smartCollection: MNCSmartCollection): String =
    smartCollection.themeSets.flatMap { set -> set.themes.mapNotNull { it.id } }.joinToString(",")

/**
 * The tags of the collection's sets, comma separated, for tracking.
 */
fun getI13nTags(smartCollection: MNCSmartCollection): String =
    smartCollection.themeSets.joinToString(",") { it.tag }
