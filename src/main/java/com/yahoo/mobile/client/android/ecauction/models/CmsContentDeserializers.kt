package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

/*
 * Deserializers of the CMS modules. A CMS body reads
 * {"requestId": ..., "result": {"module_status": 1, "module_setting": {"sections": {"m1": {"grids":
 * {"g_x": {"fields": {...}}}}}}}}; a model is read from the whole body, from its "result" node or
 * from its grids node (the node paths that ApiClient passes), so all are taken.
 */

private fun JsonNode.cmsResult(): JsonNode = get("result") ?: this

/** Module status 1 is enabled; a missing or other status is disabled. */
private fun JsonNode.cmsEnabled(): Boolean = cmsResult().path("module_status").asInt(0) == 1

private fun JsonNode.cmsRequestId(): String? = text("requestId")

private fun JsonNode.cmsSections(): Sequence<JsonNode> =
    cmsResult().path("module_setting").path("sections").elements().asSequence()

/** The fields of every grid of a section, in the order of the body. */
private fun JsonNode.cmsSectionFields(): Sequence<JsonNode> =
    path("grids").elements().asSequence().mapNotNull { it.get("fields") }

/** The fields of every grid of every section; given a grids node itself, the fields of its grids. */
private fun JsonNode.cmsFields(): Sequence<JsonNode> =
    if (cmsResult().has("module_setting")) cmsSections().flatMap { it.cmsSectionFields() }
    else elements().asSequence().mapNotNull { it.get("fields") }

/** A field's text; a missing, null or empty value gives null. */
private fun JsonNode.text(name: String): String? =
    get(name)?.takeUnless { it.isNull }?.asText()?.takeIf { it.isNotEmpty() }

private fun JsonNode.long(name: String): Long? = text(name)?.toLongOrNull()

/** CMS flags come as "1"/"0" or as booleans. */
private fun JsonNode.flag(name: String): Boolean = text(name)?.let { it == "1" || it.equals("true", true) } ?: false

private fun JsonParser.readCmsTree(): JsonNode = codec.readTree(this)

class CmsCoverDeserializer : JsonDeserializer<CmsCoverPage>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsCoverPage? {
        val fields = p.readCmsTree().cmsFields().firstOrNull() ?: return null
        return CmsCoverPage(
            fields.long("startTime"),
            fields.long("endTime"),
            fields.text("coverSreenBack"),
            fields.text("coverSreenFront")
        )
    }
}

/** A popup needs its button name and image; without them there is none. */
class CmsLandingPopupDeserializer : JsonDeserializer<CmsLandingPopup>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsLandingPopup? {
        val fields = p.readCmsTree().cmsFields().firstOrNull() ?: return null
        return CmsLandingPopup(
            buttonName = fields.text("buttonName") ?: return null,
            buttonLink = fields.text("buttonLink"),
            img = fields.text("img") ?: return null,
            imgLink = fields.text("imgLink"),
            isCheckLogin = fields.flag("isCheckLogin"),
            endTime = fields.text("endTime"),
            startTime = fields.text("startTime")
        )
    }
}

class CmsPromoteIconDeserializer : JsonDeserializer<CmsPromoteIcon>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsPromoteIcon? {
        val fields = p.readCmsTree().cmsFields().firstOrNull() ?: return null
        return CmsPromoteIcon(
            img = fields.text("img"),
            imgLink = fields.text("imgLink"),
            isLoginCheckRequired = fields.flag("isLoginCheckRequired"),
            endTime = fields.long("endTime"),
            startTime = fields.text("startTime")
        )
    }
}

class CmsSellerEventDeserializer : JsonDeserializer<CmsSellerEvent>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsSellerEvent {
        val node = p.readCmsTree()
        return CmsSellerEvent(
            node.cmsRequestId(),
            node.cmsEnabled(),
            node.cmsFields().firstNotNullOfOrNull { it.text("description") }
        )
    }
}

/** Each grid is one news; a grid without a title or a link is left out. */
class CmsFlashNewsConfigDeserializer : JsonDeserializer<CmsFlashNewsConfig>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsFlashNewsConfig {
        val newsList = p.readCmsTree().cmsFields().mapNotNull { fields ->
            FlashNews(
                title = fields.text("title") ?: return@mapNotNull null,
                iconUrl = fields.text("iconUrl"),
                link = fields.text("link") ?: return@mapNotNull null,
                device = fields.path("device").asInt(0)
            )
        }.toList()
        return CmsFlashNewsConfig(newsList)
    }
}

/** Each grid is one sale, read by [FlashSaleDeserializer]; a grid that gives none is left out. */
class CmsFlashSalesConfigDeserializer : JsonDeserializer<CmsFlashSalesConfig>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsFlashSalesConfig {
        val sales = p.readCmsTree().cmsFields().mapNotNull { fields ->
            p.codec.treeToValue(fields, FlashSale::class.java)
        }.toList()
        return CmsFlashSalesConfig(sales)
    }
}

/**
 * A sale starts at startedEpochSeconds: without it there is no sale. Its products are an array;
 * a product needs its merchant id.
 */
class FlashSaleDeserializer : JsonDeserializer<FlashSale>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): FlashSale? {
        val node = p.readCmsTree()
        val products = node.path("products").elements().asSequence().mapNotNull { product ->
            FlashSaleProduct(
                merchantId = product.text("merchantId") ?: return@mapNotNull null,
                title = product.text("title"),
                tag = product.text("tag"),
                imageUrl = product.text("imageUrl"),
                totalQty = product.path("totalQty").asInt(0),
                stockQty = product.path("stockQty").asInt(0),
                soldQty = product.path("soldQty").asInt(0),
                price = product.path("price").asDouble(0.0),
                salePrice = product.path("salePrice").asDouble(0.0),
                index = product.path("index").asInt(100),
                isMetroExpressItem = product.flag("isMetroExpressItem")
            )
        }.toList()
        return FlashSale(
            eventTitle = node.text("eventTitle") ?: "",
            eventSubtitle = node.text("eventSubtitle"),
            title = node.text("title"),
            startedEpochSeconds = node.long("startedEpochSeconds") ?: return null,
            products = products
        )
    }
}

/** Read at the banner grid's fields: an "enabled" flag and a "banners" array. */
class CmsFreeAdBannerConfigDeserializer : JsonDeserializer<CmsFreeAdBannerConfig>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsFreeAdBannerConfig {
        val node = p.readCmsTree()
        val banners = node.path("banners").elements().asSequence().map {
            CmsFreeAdBanner(it.text("bannerImageUrl"), it.text("bannerTargetUrl"))
        }.toList()
        return CmsFreeAdBannerConfig(node.flag("enabled"), banners)
    }
}

/**
 * Each section is one set of coupons, one coupon a grid; the grid that holds a button text and a
 * link is the "more" entry. A coupon needs its listing id; prices come from the listing later.
 */
class CmsCouponJsonDeserializer : JsonDeserializer<CmsCouponConfig>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsCouponConfig {
        val node = p.readCmsTree()
        var more: CmsCouponItem.More? = null
        val couponSet = node.cmsSections().map { section ->
            section.cmsSectionFields().mapNotNull { fields ->
                val buttonText = fields.text("buttonText")
                val linkUrl = fields.text("linkUrl")
                if (buttonText != null && linkUrl != null) {
                    more = CmsCouponItem.More(buttonText, linkUrl)
                    return@mapNotNull null
                }
                CmsCouponItem.Coupon(
                    listingId = fields.text("listingId") ?: return@mapNotNull null,
                    title = fields.text("title") ?: "",
                    discountDescText = fields.text("discountDescText") ?: "",
                    discountDescSubText = fields.text("discountDescSubText") ?: "",
                    discountEventUrl = fields.text("discountEventUrl") ?: "",
                    couponCode = fields.text("couponCode") ?: "",
                    imageUrl = fields.text("imageUrl"),
                    tag = fields.text("tag")
                )
            }.toList()
        }.filter { it.isNotEmpty() }.toSet()
        return CmsCouponConfig(node.cmsRequestId(), couponSet, more).apply {
            setEnableCouponConfig(if (node.cmsEnabled()) 1 else 0)
        }
    }
}

/** Numbers and text are both taken as text. */
class EscrowDeserializer : JsonDeserializer<Escrow>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): Escrow {
        val node = p.readCmsTree()
        return Escrow(node.text("displayTime"), node.text("statusFilterId"), node.text("statusId"))
    }
}

/** The sellers are the array of the node, whatever its name; each is read as an [ECSellerDetail]. */
class MultipleSellerDetailsDeserializer : JsonDeserializer<MultipleSellerDetails>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MultipleSellerDetails {
        val node = p.readCmsTree()
        val sellers = node.elements().asSequence().firstOrNull { it.isArray }?.elements()?.asSequence()
            ?.mapNotNull { p.codec.treeToValue(it, ECSellerDetail::class.java) }?.toList() ?: emptyList()
        return MultipleSellerDetails(node.path("total").asInt(sellers.size), sellers)
    }
}

/** A user without a nickname or an avatar gets an empty one. */
class UserBadgeGraphQLDeserializer : JsonDeserializer<UserBadge>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): UserBadge {
        val node = p.readCmsTree()
        return UserBadge(node.text("nickname") ?: "", node.text("avatar") ?: "")
    }
}

/**
 * The banner is the first grid's fields, named by the request; a flat node (a banner written out)
 * is read as it stands.
 */
class CmsMyAuctionBannerDeserializer : JsonDeserializer<ECMyAuctionCmsBanner>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ECMyAuctionCmsBanner? {
        val node = p.readCmsTree()
        val fields = if (node.has("result")) node.cmsFields().firstOrNull() ?: return null else node
        return ECMyAuctionCmsBanner(
            title = fields.text("f_title"),
            callToAction = fields.text("f_calltoAction"),
            link = fields.text("f_link"),
            time = fields.long("f_time") ?: 0,
            publishTime = fields.long("publishTime") ?: node.cmsResult().long("publishTime") ?: 0,
            id = fields.text("id") ?: node.cmsRequestId()
        )
    }
}
