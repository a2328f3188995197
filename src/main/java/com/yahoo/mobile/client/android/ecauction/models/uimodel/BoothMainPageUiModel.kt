/*
 * Models each row of a booth main page list as one subclass of a sealed hierarchy, and every row
 * reports a Type through viewType so that a list consumer can pick its layout. Most rows only
 * carry their payload. SellingChartsItem derives its Type from the display mode, and the theme
 * modules and separators carry an optional color. CustomHtml wraps the seller's markup into a full
 * page once, when the row is built, and Type.of turns an ordinal back into a Type.
 */
package com.yahoo.mobile.client.android.ecauction.models.uimodel

import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.libs.ecmix.ui.BoothBanner
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

sealed class BoothMainPageUiModel {
    companion object {
        @ColorInt
        val defaultThemeColor = Color.parseColor("#ffd333")
    }

    /**
     * Most subclasses fix this value, but SellingChartsItem computes it on each read.
     */
    abstract val viewType: Type

    class Announcement(val announcement: String) : BoothMainPageUiModel() {
        override val viewType = Type.Announcement
    }

    class Carousel(val banners: List<BoothBanner.BannerConfig>) : BoothMainPageUiModel() {
        override val viewType = Type.Carousel
    }

    class Promotion(val layoutData: FeaturedPromotionListLayout.Data) : BoothMainPageUiModel() {
        override val viewType = Type.Promotion
    }

    /**
     * The constructor parameter is not kept as a property, so only the built page in html remains.
     */
    sealed class CustomHtml(embeddedHtml: String) : BoothMainPageUiModel() {
        class Top(embeddedHtml: String) : CustomHtml(embeddedHtml) {
            override val viewType: Type = Type.CustomHtmlTop
        }

        class Bottom(embeddedHtml: String) : CustomHtml(embeddedHtml) {
            override val viewType: Type = Type.CustomHtmlBottom
        }

        /**
         * This is built once per instance. The template's indentation is trimmed, then every
         * {customHTML} placeholder is replaced by the given markup as-is, which puts it inside the
         * yec-cocoon element after the loader script.
         */
        val html =
            """
                <!DOCTYPE html>
                <meta name='format-detection' content='telephone=no' />
                <meta name='referrer' content='origin' />
                <body style='margin:0px; padding:0px'>
                <meta name='viewport' content='width=device-width', maximum-scale=2/>
                <script async src="https://s.yimg.com/zq/auc/hg/cocoon-loader.js"></script>
                <yec-cocoon>{customHTML}</yec-cocoon>
            """.trimIndent().replace("{customHTML}", embeddedHtml)

        private val template =
            """
                <!DOCTYPE html>
                <meta name='format-detection' content='telephone=no' />
                <meta name='referrer' content='origin' />
                <body style='margin:0px; padding:0px'>
                <meta name='viewport' content='width=device-width', maximum-scale=2/>
                <script async src="https://s.yimg.com/zq/auc/hg/cocoon-loader.js"></script>
                <yec-cocoon>{customHTML}</yec-cocoon>
            """.trimIndent()
    }

    class Live(val liveRoom: ECLiveRoom) : BoothMainPageUiModel() {
        override val viewType = Type.Live
    }

    class LiveProducts(val liveProducts: List<MNCProduct>) : BoothMainPageUiModel() {
        override val viewType = Type.LiveProducts
    }

    class SellingChartsHeader(val title: String) : BoothMainPageUiModel() {
        override val viewType = Type.SystemHotSaleHeader
    }

    class SellingChartsItem(val product: MNCProduct, val displayMode: MNCDisplayMode, val position: Int) : BoothMainPageUiModel() {
        /**
         * Because this is a getter, it follows displayMode. The when has no else branch, so adding
         * a value to MNCDisplayMode stops this code from compiling until the new value is handled
         * here.
         */
        override val viewType: Type
            get() = when(displayMode) {
                MNCDisplayMode.Grid -> Type.SystemHotSaleGridItem
                MNCDisplayMode.List -> Type.SystemHotSaleListItem
            }
    }

    /**
     * products is exposed, but the raw color parameter is not; only the resolved themeColor below
     * is.
     */
    sealed class ThemeModule(val products: List<MNCProduct>, @ColorInt themeColor: Int? = null) : BoothMainPageUiModel() {
        /**
         * This is never null. For example, HotSale(products) without a color gets
         * defaultThemeColor, while Recommendation must be passed a value explicitly, even if that
         * value is null.
         */
        val themeColor = themeColor ?: defaultThemeColor

        class HotSale(products: List<MNCProduct>, @ColorInt themeColor: Int? = null) : ThemeModule(products, themeColor) {
            override val viewType = Type.HotSale
        }

        class Recommendation(products: List<MNCProduct>, @ColorInt themeColor: Int?) : ThemeModule(products, themeColor) {
            override val viewType = Type.Recommendation
        }
    }

    class Highlight: BoothMainPageUiModel() {
        override val viewType = Type.Highlight
    }

    /**
     * Here themeColor stays nullable and has no fallback, unlike in ThemeModule.
     */
    sealed class Separator(
        @StringRes val titleResId: Int,
        @DrawableRes val iconResId: Int?,
        @ColorInt val themeColor: Int?
    ) : BoothMainPageUiModel() {

        /**
         * HotSale and Recommend share Type.ThemeSeparator and differ only in their fixed title and
         * icon resources; both require a color.
         */
        class HotSale(
            @ColorInt themeColor: Int
        ) : Separator(
            titleResId = R.string.auc_booth_main_page_flash_sale,
            iconResId = R.drawable.ecsuper_ic_booth_themed_separator_lighting,
            themeColor
        ) {
            override val viewType = Type.ThemeSeparator
        }
        class Recommend(
            @ColorInt themeColor: Int
        ) : Separator(
            titleResId = R.string.auc_booth_main_page_recommendation,
            iconResId = R.drawable.ecsuper_ic_booth_themed_separator_star,
            themeColor
        ) {
            override val viewType = Type.ThemeSeparator
        }

        /**
         * This is the only separator that takes a caller-supplied title. It has no icon, may omit
         * the color, and maps to Type.Separator.
         */
        class Basic(
            @StringRes titleResId: Int, @ColorInt themeColor: Int? = null
        ) : Separator(
            titleResId,
            iconResId = null,
            themeColor) {
            override val viewType = Type.Separator
        }
    }

    class NextTabButtonUiModel(
        val config: NextTabButtonViewHolder.Config
    ) : BoothMainPageUiModel() {
        override val viewType = Type.NextTabButton
    }

    /**
     * The order of the entries matters, because of resolves them by ordinal position.
     */
    enum class Type {
        Announcement,
        Carousel,
        Promotion,
        CustomHtmlTop,
        CustomHtmlBottom,
        Recommendation,
        Live,
        LiveProducts,
        HotSale,
        SystemHotSaleHeader,
        SystemHotSaleGridItem,
        SystemHotSaleListItem,
        Highlight,
        Separator,
        ThemeSeparator,
        NextTabButton;
        companion object {

            /**
             * Returns the entry at that ordinal, so of(0) is Announcement and of(15) is
             * NextTabButton; a negative or too-large value gives null instead of throwing.
             */
            fun of(value: Int) = values().getOrNull(value)
        }
    }
}
