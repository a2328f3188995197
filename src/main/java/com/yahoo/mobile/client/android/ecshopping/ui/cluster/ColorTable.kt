/*
 * Maps attribute names to an Android resource id plus a CheckType. The table is filled once in
 * init, when the object is first used. getColor looks up a name and falls back to DEFAULT_COLOR
 * for any name not in the table. No code here writes to the map after init, so the mapping stays
 * fixed for the life of the process.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.cluster

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.ColorTable.CheckType.CHECK_TYPE_DARK
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.ColorTable.CheckType.CHECK_TYPE_LIGHT
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.ColorTable.CheckType.CHECK_TYPE_OVERLAY_DARK

object ColorTable {

    /**
     * CheckType is only stored in AttributeColor; nothing in this object branches on it.
     */
    enum class CheckType {
        CHECK_TYPE_LIGHT,
        CHECK_TYPE_DARK,
        CHECK_TYPE_OVERLAY_DARK
    }

    /**
     * In this table, value comes from R.color for every CHECK_TYPE_LIGHT or CHECK_TYPE_DARK entry.
     * It comes from R.drawable for every CHECK_TYPE_OVERLAY_DARK entry. So checkType alone shows
     * which kind of resource value holds.
     */
    class AttributeColor(val value: Int, val checkType: CheckType)

    /**
     * DEFAULT_COLOR has the same resource and CheckType as the first table entry, but it is a
     * separate instance.
     */
    private val DEFAULT_COLOR: AttributeColor

    /**
     * Keys are matched as exact strings, so any spelling variant or stray whitespace in a name
     * falls through to DEFAULT_COLOR.
     */
    private val colorTable: MutableMap<String, AttributeColor>

    /**
     * Both vals are assigned here rather than where they are declared. Kotlin runs this block on
     * the first access to the object, before getColor can read either one.
     */
    init {
        DEFAULT_COLOR = AttributeColor(
            R.color.shp_attribute_color_white,
            CHECK_TYPE_DARK
        )

        colorTable = LinkedHashMap()

        // Each new entry needs a matching resource in R. Writing the same key twice keeps only the
        // later value.
        colorTable["白色系"] = AttributeColor(R.color.shp_attribute_color_white, CHECK_TYPE_DARK)
        colorTable["米色系"] = AttributeColor(R.color.shp_attribute_color_buff, CHECK_TYPE_DARK)
        colorTable["卡其色系"] = AttributeColor(R.color.shp_attribute_color_kah_kee, CHECK_TYPE_DARK)
        colorTable["杏色系"] = AttributeColor(R.color.shp_attribute_color_apricot, CHECK_TYPE_DARK)
        colorTable["灰色系"] = AttributeColor(R.color.shp_attribute_color_grey, CHECK_TYPE_LIGHT)
        colorTable["咖啡色系"] = AttributeColor(R.color.shp_attribute_color_coffee, CHECK_TYPE_LIGHT)
        colorTable["黑色系"] = AttributeColor(R.color.shp_attribute_color_black, CHECK_TYPE_LIGHT)
        colorTable["粉紅色系"] = AttributeColor(R.color.shp_attribute_color_pink, CHECK_TYPE_LIGHT)
        colorTable["桃紅色系"] = AttributeColor(R.color.shp_attribute_color_hotpink, CHECK_TYPE_LIGHT)
        colorTable["紅色系"] = AttributeColor(R.color.shp_attribute_color_red, CHECK_TYPE_LIGHT)
        colorTable["橘色系"] = AttributeColor(R.color.shp_attribute_color_orange, CHECK_TYPE_LIGHT)
        colorTable["黃色系"] = AttributeColor(R.color.shp_attribute_color_yellow, CHECK_TYPE_DARK)
        colorTable["綠色系"] = AttributeColor(R.color.shp_attribute_color_green, CHECK_TYPE_LIGHT)
        colorTable["藍色系"] = AttributeColor(R.color.shp_attribute_color_blue, CHECK_TYPE_LIGHT)
        colorTable["紫色系"] = AttributeColor(R.color.shp_attribute_color_purple, CHECK_TYPE_LIGHT)

        // From here on, every entry points at an R.drawable id and uses CHECK_TYPE_OVERLAY_DARK.
        colorTable["多色系"] = AttributeColor(R.drawable.shp_nd_multiple, CHECK_TYPE_OVERLAY_DARK)
        colorTable["金色系"] = AttributeColor(R.drawable.shp_nd_gold, CHECK_TYPE_OVERLAY_DARK)
        colorTable["銀色系"] = AttributeColor(R.drawable.shp_nd_silver, CHECK_TYPE_OVERLAY_DARK)
        colorTable["條紋"] = AttributeColor(R.drawable.shp_nd_stripe, CHECK_TYPE_OVERLAY_DARK)
        colorTable["點點圖樣"] = AttributeColor(R.drawable.shp_nd_dots, CHECK_TYPE_OVERLAY_DARK)
        colorTable["乳牛圖樣"] = AttributeColor(R.drawable.shp_nd_cow, CHECK_TYPE_OVERLAY_DARK)
        colorTable["斑馬紋"] = AttributeColor(R.drawable.shp_nd_zebra, CHECK_TYPE_OVERLAY_DARK)
        colorTable["幾何圖樣"] = AttributeColor(R.drawable.shp_nd_geometry, CHECK_TYPE_OVERLAY_DARK)
        colorTable["迷彩色系"] = AttributeColor(R.drawable.shp_nd_camo, CHECK_TYPE_OVERLAY_DARK)
        colorTable["豹紋"] = AttributeColor(R.drawable.shp_nd_leopard, CHECK_TYPE_OVERLAY_DARK)
        colorTable["樹紋圖樣"] = AttributeColor(R.drawable.shp_nd_wood, CHECK_TYPE_OVERLAY_DARK)
        colorTable["石頭紋"] = AttributeColor(R.drawable.shp_nd_stone, CHECK_TYPE_OVERLAY_DARK)
        colorTable["寶石色"] = AttributeColor(R.drawable.shp_nd_diamond, CHECK_TYPE_OVERLAY_DARK)
        colorTable["蛇紋"] = AttributeColor(R.drawable.shp_nd_snakeskin, CHECK_TYPE_OVERLAY_DARK)
        colorTable["鱷魚皮紋"] = AttributeColor(R.drawable.shp_nd_alligatorskin, CHECK_TYPE_OVERLAY_DARK)
        colorTable["格紋"] = AttributeColor(R.drawable.shp_nd_plaid, CHECK_TYPE_OVERLAY_DARK)
        colorTable["花紋"] = AttributeColor(R.drawable.shp_nd_floral, CHECK_TYPE_OVERLAY_DARK)
        colorTable["皮草"] = AttributeColor(R.drawable.shp_nd_fur, CHECK_TYPE_OVERLAY_DARK)
        colorTable["其他"] = AttributeColor(R.drawable.shp_nd_others, CHECK_TYPE_OVERLAY_DARK)
        colorTable["透明"] = AttributeColor(R.drawable.shp_nd_transparent, CHECK_TYPE_OVERLAY_DARK)
    }

    /**
     * The result is never null. Every unlisted name gets the same shared DEFAULT_COLOR instance.
     */
    fun getColor(colorName: String): AttributeColor {
        val targetColor = colorTable[colorName]
        return targetColor ?: DEFAULT_COLOR
    }
}
