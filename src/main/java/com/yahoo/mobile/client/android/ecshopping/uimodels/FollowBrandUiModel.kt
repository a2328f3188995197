/*
 * Builds list-row models for followed brands from one of two sources. A brand store fills the
 * flagship category and module fields, while a collection store fills only the store id.
 * isFlagship and isStore report which source was used. The id used for list diffing is derived
 * from the category and store fields together.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStore
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import java.util.Objects
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class FollowBrandUiModel(
        @JvmField
        val flagshipCategoryId: String? = null,
        @JvmField
        val flagshipModuleId: String? = null,
        @JvmField
        val storeId: String? = null,
        @JvmField
        val imageUrl: String? = null,
        @JvmField
        val name: String? = null,
        @JvmField
        val subTitle: String? = null,
        @JvmField
        val enabled: Boolean = false
) : DiffAbleUiModel {
    companion object {
        @JvmStatic
        fun fromBrandStore(brandStore: ECBrandStore) = FollowBrandUiModel(
                flagshipCategoryId = brandStore.categoryId.toString(),
                flagshipModuleId = brandStore.moduleId,
                storeId = null,
                imageUrl = brandStore.iconUrl,
                name = StringUtils.fromHtml(brandStore.title.orEmpty()).toString(),
                subTitle = brandStore.description,
                enabled = brandStore.enabled
        )

        @JvmStatic
        fun fromCollectionStore(collectionStore: CollectionStore): FollowBrandUiModel {
            val store = collectionStore.store
            val brandId = collectionStore.id
            val logoUrl = store?.defaultIconUrl
            val title = StringUtils.fromHtml(store?.title.orEmpty()).toString()

            // is open and has title
            val enabled = collectionStore.isOpen && !store?.title.isNullOrEmpty()

            return FollowBrandUiModel(
                    flagshipCategoryId = null,
                    flagshipModuleId = null,
                    storeId = brandId,
                    imageUrl = logoUrl,
                    name = title,
                    enabled = enabled
            )
        }

    }

    /**
     * Hashes the two fields in order. For example, with both null it is 31*(31*1+0)+0, giving
     * "961".
     */
    override val id: String
        get() = Objects.hash(flagshipCategoryId, storeId).toString()

    override val viewType: Int
        get() = R.layout.shp_listitem_follow_brand

    fun isFlagship() = flagshipCategoryId?.isNotEmpty() == true

    fun isStore() = storeId?.isNotEmpty() == true
}
