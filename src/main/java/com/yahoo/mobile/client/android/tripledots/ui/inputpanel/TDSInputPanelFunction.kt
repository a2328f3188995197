/*
 * Describes one entry of an input panel, keyed by a tag string, with an optional drawable icon, a
 * title, icon text, a badge count and an activation flag. @Parcelize makes it Parcelable so it can
 * travel in a Bundle or Intent. The companion holds the tag constants and one factory per tag.
 * Each factory pairs a tag with its default icon and a title looked up from resources. The tag is
 * the key that replaceFunctions matches on when it swaps configured entries into a list.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmStatic

/**
 * The generated parceling and the data-class equals/hashCode both cover all six constructor
 * properties. So two entries with the same tag but different badge counts are not equal.
 */
@Parcelize
data class TDSInputPanelFunction(
    val tag: String,
    @DrawableRes
    var iconId: Int? = null,
    var title: String,
    var iconText: String = "",
    var badgeCount: Int = 0,
    var isActivated: Boolean = true
) : Parcelable {
    /**
     * All fourteen tag values are distinct. replaceFunctions keys entries by tag, so two functions
     * sharing a tag would collapse into one.
     */
    companion object {

        const val TAG_BROADCAST = "tag_broadcast"
        const val TAG_COUPON = "tag_coupon"
        const val TAG_IM = "tag_im"
        const val TAG_INFORMATION = "tag_information"
        const val TAG_LOTTERY = "tag_lottery"
        const val TAG_ORDER = "tag_order"
        const val TAG_PROMOTION = "tag_promotion"
        const val TAG_LISTING = "tag_listing"
        const val TAG_TEXT = "tag_text"
        const val TAG_IMAGE = "tag_image"
        const val TAG_VIDEO = "tag_video"
        const val TAG_CAMERA = "tag_camera"
        const val TAG_STICKER = "tag_sticker"
        const val TAG_ALL_MERCHANDISE = "tag_all_merchandise"

        @JvmStatic
        fun newImInstance(): TDSInputPanelFunction {
            // Fields left unset take the constructor defaults: iconText "", badgeCount 0 and
            // isActivated true. The title is resolved once, here, and kept as a plain String. A
            // later resource or locale change therefore does not update an existing instance.
            return TDSInputPanelFunction(
                tag = TAG_IM,
                iconId = R.drawable.tds_ic_input_panel_function_im,
                title = string(R.string.tds_input_panel_auction_im)
            )
        }

        @JvmStatic
        fun newInformationInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_INFORMATION,
                iconId = R.drawable.tds_vt_ic_information,
                title = string(R.string.tds_input_panel_auction_information)
            )
        }

        @JvmStatic
        fun newLotteryInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_LOTTERY,
                iconId = R.drawable.tds_vt_ic_lottery,
                title = string(R.string.tds_input_panel_function_lottery)
            )
        }

        @JvmStatic
        fun newBroadcastInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_BROADCAST,
                iconId = R.drawable.tds_vt_ic_collection,
                title = string(R.string.tds_input_panel_function_broadcast)
            )
        }

        @JvmStatic
        fun newCouponInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_COUPON,
                iconId = R.drawable.tds_vt_ic_ec_coupon,
                title = string(R.string.tds_input_panel_function_coupon)
            )
        }

        @JvmStatic
        fun newOrderInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_ORDER,
                iconId = R.drawable.tds_vt_ic_ec_order,
                title = string(R.string.tds_input_panel_function_order)
            )
        }

        /**
         * Promotion, information, IM and all-merchandise read titles from
         * tds_input_panel_auction_* strings. The other factories use tds_input_panel_function_*.
         */
        @JvmStatic
        fun newPromotionInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_PROMOTION,
                iconId = R.drawable.tds_vt_ic_price_tag,
                title = string(R.string.tds_input_panel_auction_promotion)
            )
        }

        @JvmStatic
        fun newListingInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_LISTING,
                iconId = R.drawable.tds_vt_ic_ec_bag,
                title = string(R.string.tds_input_panel_function_listing)
            )
        }

        @JvmStatic
        fun newTextInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_TEXT,
                iconId = R.drawable.tds_vt_ic_texting,
                title = string(R.string.tds_input_panel_function_text)
            )
        }

        @JvmStatic
        fun newImageInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_IMAGE,
                iconId = R.drawable.tds_vt_ic_picture,
                title = string(R.string.tds_input_panel_function_image)
            )
        }

        @JvmStatic
        fun newVideoInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_VIDEO,
                iconId = R.drawable.tds_vt_ic_video,
                title = string(R.string.tds_input_panel_function_video)
            )
        }

        @JvmStatic
        fun newCameraInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_CAMERA,
                iconId = R.drawable.tds_vt_ic_camera,
                title = string(R.string.tds_input_panel_function_camera)
            )
        }

        @JvmStatic
        fun newStickerInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_STICKER,
                iconId = R.drawable.tds_vt_ic_sticker,
                title = string(R.string.tds_input_panel_function_sticker)
            )
        }

        /**
         * This is the only factory that sets no iconId, so it stays null. Any code drawing the
         * icon must handle a missing drawable for this entry.
         */
        @JvmStatic
        fun newAllMerchandiseInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_ALL_MERCHANDISE,
                title = string(R.string.tds_input_panel_auction_all_merchandise)
            )
        }
    }
}
