package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductTags
import kotlin.jvm.JvmStatic

/**
 * Represents a grouping of related [ItemPageProductTag]s
 */
class ItemPageProductTagGroup(
    @JvmField val title: String,
    @JvmField val tags: List<ItemPageProductTag>,
    @JvmField val offerId: String,
    @JvmField val offerType: String
) {
    companion object {
        /**
         * Creates a [ItemPageProductTagGroup] from a API response [List]<[ProductTags]>
         * By default, the first valid group will be created (any group which has a name and
         * at least one tag).  If no group can be created, null will be returned
         * @param productTagsList list of [ProductTags]
         * @return  [ItemPageProductTagGroup] reflecting the first-most valid group of tags
         * @return  null if unable to create any [ItemPageProductTagGroup]
         */
        @JvmStatic
        fun from(productTagsList: List<ProductTags>?): ItemPageProductTagGroup? {
            // Because the sequence is lazy, the conversion runs inside this try, so a
            // NoSuchElementException thrown while converting tags also ends in null.
            return try {
                // Groups are converted one at a time, and none after the first valid group is
                // converted. A null or empty list gives null. The name check comes before
                // conversion, and the tag check after, because tags are only counted once
                // converted.
                productTagsList.orEmpty()
                    .asSequence()
                    .filter {
                        // Group name exists
                        !it.name.isNullOrEmpty()
                    }
                    .map {
                        // Convert the API group into an item page group
                        ItemPageProductTagGroup(
                            title = it.name.orEmpty(),
                            tags = ItemPageProductTag.from(it),
                            offerId = it.offerId.orEmpty(),
                            offerType = it.offerType.orEmpty()
                        )
                    }
                    .filter {
                        // The tag list is non-empty
                        it.tags.isNotEmpty()
                    }
                    .first()
            } catch (e: NoSuchElementException) {
                /**
                 * Thrown by [Sequence.first] if the sequence is empty
                 */
                null
            }
        }
    }
}
