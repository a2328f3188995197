package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.monocle.model.MNCDefaultShipment

/**
 * Uther EC search data model
 */
data class MNCUtherEcSearch(
        val hits: List<UtherProduct>? = null,
        @SerializedName(value = "ec_cat0") val cat0: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_cat1") val cat1: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_cat2") val cat2: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_cat3") val cat3: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_cat4") val cat4: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_cat5") val cat5: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_cat6") val cat6: List<MNCUtherCatX>? = null,
        @SerializedName(value = "ec_promotion") val promotion: List<MNCUtherPromotion>? = null,
        @SerializedName(value = "ec_attribute_filter") val attributeFilter: List<MNCUtherAttributeFilter>? = null,
        @SerializedName(value = "ec_cluster_filter") val clusterFilter: List<MNCUtherClusterFilter>? = null,
        @SerializedName(value = "ec_flagship_DD") val flagshipDd: List<MNCUtherFlagshipDD>? = null,
        @SerializedName(value = "ec_store_dd") val storeDd: List<MNCUtherStoreDD>? = null,
        @SerializedName(value = "ec_product_tags") val productTags: List<MNCProductTag>? = null,
        @SerializedName(value = "ec_campaigns") val campaigns: List<MNCUtherCampaigns>? = null,
        @SerializedName(value = "ec_cat_info") val catInfo: List<MNCUtherCatInfo>? = null,
        @SerializedName(value = "ec_cat_tree") val catTree: List<MNCUtherCatInfo>? = null,
        @SerializedName(value = "ec_catsuggestion") val catSuggestion: List<MNCUtherCatsuggestion>? = null,
        @SerializedName(value = "ec_seller") val seller: List<MNCUtherSeller>? = null,
        @SerializedName(value = "ec_cross_store_promotions") val crossStorePromotions: List<MNCUtherCrossStorePromotion>? = null,
        @SerializedName(value = "ec_store_category") val storeCategory: List<MNCUtherStoreCategory>? = null,
        @SerializedName(value = "ec_store_category_info") val storeCategoryInfo: List<MNCUtherCatInfo>? = null,
        @SerializedName(value = "ec_store_category_path") val storeCategoryPath: List<MNCUtherCatInfo>? = null,
        @SerializedName(value = "ec_default_shipments") val defaultShipments: List<MNCDefaultShipment>? = null,
        @SerializedName(value = "ec_stores", alternate = ["ec_match_stores"]) val stores: List<MNCUtherMatchStores>? = null
)
