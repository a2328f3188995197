/*
 * Holds the discovery stream content (entry icons, banners, marquees, topics and star stores),
 * decoded from JSON and encoded back to it with the shared Gson instance on GraphQLApi. The nested
 * classes describe the items of each list, and parse builds the whole tree in one call.
 * shouldDisplayStarStoreModule looks only at the store list to decide whether that module is
 * shown. Two nested types carry a mutable field declared outside their constructor.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class DiscoveryStreamEntries(
    @JvmField val entriesBackground: String? = null,
    @JvmField val entriesColor: String? = null,
    @JvmField val entries: List<DsEntry>? = null,
    @JvmField val banners: List<DsBigBanner>? = null,
    @JvmField val marquees: List<DsMarquee>? = null,
    @JvmField val topicsHeadline: String? = null,
    @JvmField val topics: List<DsTopic>? = null,
    @JvmField val stores: List<DsStarStore>? = null
) {
    /**
     * Requires a non-null list of at least four stores, each passing the check below, so three
     * valid stores still give false and one empty starLink among five gives false.
     */
    fun shouldDisplayStarStoreModule(): Boolean =
        this.stores != null &&
                this.stores.size >= 4 &&
                this.stores.all {
                    // An empty icon or link hides the module; a missing (null) one does not
                    it.starIcon?.isEmpty() != true && it.starLink?.isEmpty() != true
                }

    data class DsEntry(
        @JvmField val dsIcon: String? = null,
        @JvmField val dsWording: String? = null,
        @JvmField val dsDestination: String? = null,
        @JvmField val dsLink: String? = null
    ) {
        /**
         * As a body property, it is left out of the data class's equals, hashCode and copy.
         */
        @JvmField
        var txtColor: String? = null
    }

    data class DsBigBanner(
        @JvmField val bigImage: String? = null,
        @JvmField val bigDestination: String? = null,
        @JvmField val bigLink: String? = null
    ) {
        /**
         * Declared in the body, so equals, hashCode and copy ignore it; it stays false unless the
         * JSON or later code sets it.
         */
        @JvmField
        var hasStarStores: Boolean = false
    }

    data class DsMarquee(
        @JvmField val mediumColor: String? = null,
        @JvmField val mediumTitle: String? = null,
        @JvmField val mediumContent: String? = null,
        @JvmField val mediumDestination: String? = null,
        @JvmField val mediumLink: String? = null
    )

    data class DsTopic(
        @JvmField val hotTopicImage: String? = null,
        @JvmField val hotTopicTitle: String? = null,
        @JvmField val hotTopicSubtitle: String? = null,
        @JvmField val hotTopicFloating: String? = null,
        @JvmField val hotTopicDestination: String? = null,
        @JvmField val hotTopicLink: String? = null
    )

    data class DsStarStore(
        @JvmField val starIcon: String? = null,
        @JvmField val starWording1: String? = null,
        @JvmField val starWording2: String? = null,
        @JvmField val starDestination: String? = null,
        @JvmField val starLink: String? = null
    )

    companion object {
        @JvmStatic
        fun parse(jsonString: String?): DiscoveryStreamEntries? {
            // Only JsonSyntaxException is turned into null; for a null input, Gson itself returns
            // null.
            return try {
                GraphQLApi.gson.fromJson(jsonString, DiscoveryStreamEntries::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    override fun toString(): String {
        // Emits JSON through the same Gson, so the output can be passed back to parse.
        return GraphQLApi.gson.toJson(this)
    }
}
