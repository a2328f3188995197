/*
 * Builds the table model for a side-by-side product comparison: one header per product, then rows
 * grouped under two section titles. All cells in a row share one height. For text rows it is the
 * tallest StaticLayout result at the padded column width, capped at a configured number of lines.
 * For the tags row it comes from measuring a FlexboxLayout of Tag views. Spec rows come from
 * splitting each product's filter tags into name/value pairs and taking the union of names, with
 * "-" where a product lacks a name. The init block sets the measurement fields from resources, and
 * every row builder reads them.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductShippingInfoPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpecFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.uther.MNCUtherAttributeValueSorter
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.view.TableData
import com.yahoo.mobile.client.android.monocle.view.TableRowData
import com.yahoo.mobile.client.android.monocle.view.TableUiSpec
import java.text.Collator
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.math.min

class ProductCompareDataBuilder(
    private val context: Context,
    private val property: MNCAppProperty,
    private val tableUiSpec: TableUiSpec
) {

    private val specValueSorter = MNCUtherAttributeValueSorter()

    private val textPaint: TextPaint = TextPaint()
    /**
     * Padding on each side of a cell; it is subtracted twice from widths and added twice to
     * heights.
     */
    private val linePadding: Int
    /**
     * Extra spacing added to each line, passed to StaticLayout as spacingAdd.
     */
    private val lineExtra: Float

    private val maxLines: Int
    /**
     * Ceiling for text rows: maxLines lines plus top and bottom padding.
     */
    private val textRowMaxHeight: Float
    private val rowTitleWidth: Int
    private val columnWidth: Int

    /**
     * Adds both paddings and clamps; e.g. text 40 and padding 8 give 56, but with a ceiling of 50
     * the result is 50.
     */
    private fun calculateItemHeight(textHeight: Int): Int {
        return min(textHeight + linePadding * 2, textRowMaxHeight.toInt())
    }

    /**
     * Wraps the text at the given width with spacing multiplier 1, lineExtra added and includePad
     * true, and returns the laid-out height in pixels.
     */
    private fun calculateTextHeight(text: String, width: Int): Int {
        return StaticLayout(
            text,
            textPaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            lineExtra,
            true
        ).height
    }

    init {

        textPaint.textSize = pixelSize(R.dimen.ymnc_product_compare_spec_text_size).toFloat()
        linePadding = pixelSize(R.dimen.ymnc_product_compare_spec_padding)
        lineExtra = pixelSize(R.dimen.ymnc_product_compare_spec_line_extra).toFloat()

        maxLines = integer(R.integer.ymnc_product_compare_spec_max_lines)
        // getFontMetricsInt(null) gives the font's line spacing; e.g. spacing 20, extra 4, 3 lines
        // and padding 8 give (20+4)*3+16 = 88.
        textRowMaxHeight = (textPaint.getFontMetricsInt(null) + lineExtra) * maxLines + linePadding * 2
        // Both widths are the room left for text after removing padding from the table spec's
        // widths.
        rowTitleWidth = tableUiSpec.rowTitleWidth - linePadding * 2
        columnWidth = tableUiSpec.columnWidth - linePadding * 2
    }

    /**
     * Headers and row items follow the order of products, so column i always refers to
     * products[i].
     */
    fun build(products: List<MNCProduct>): TableData {
        return TableData(
            ProductCompareHeaderTitle(),
            createHeaders(products),
            createRows(products),
            tableUiSpec
        )
    }

    @VisibleForTesting
    internal fun createHeaders(products: List<MNCProduct>): List<ProductCompareHeader> {
        // New price and mask factories are created for every product.
        val items = ArrayList<ProductCompareHeader>(products.size)
        products.forEach {
            items.add(
                ProductCompareHeader(
                    product = it,
                    pricePresenter = ProductPricePresenter(
                        ProductPricePresentSpecFactory(property).create(
                            it
                        )
                    ),
                    maskPresenter = ProductMaskPresenter(
                        ProductMaskPresentSpecFactory(property).create(
                            it
                        )
                    )
                )
            )
        }
        return items
    }

    @VisibleForTesting
    fun createRows(products: List<MNCProduct>): List<Any> {

        // Sections and TableRowData are mixed, hence List<Any>; the order is section, seller,
        // shipping, tags, section, then spec rows.
        val rows = ArrayList<Any>()

        rows.add(ProductCompareSection(string(R.string.ymnc_spec_section_product)))
        rows.add(createSellerRow(products))
        rows.add(createShippingRow(products))
        rows.add(createTagsRow(products))

        rows.add(ProductCompareSection(string(R.string.ymnc_spec_section_basic)))
        rows.addAll(createUnionSpecRows(products))

        return rows
    }

    @VisibleForTesting
    fun createSellerRow(products: List<MNCProduct>): TableRowData {
        val texts = ArrayList<String>(products.size)

        var maxHeight = 0
        products.forEach {
            // A missing extra, seller or store name becomes an empty string, which is still
            // measured and shown.
            val seller = it.extra?.seller?.storeName ?: ""
            val height = calculateTextHeight(seller, columnWidth)
            if (height > maxHeight) {
                maxHeight = height
            }
            texts.add(seller)
        }

        // Every cell uses the tallest product's height, so the row lines up across columns.
        val height = calculateItemHeight(maxHeight)
        return TableRowData(
            ProductCompareRowTitle(string(R.string.ymnc_spec_name_seller)),
            texts.map {
                ProductCompareRowItem(
                    it,
                    height
                )
            })
    }

    @VisibleForTesting
    fun createShippingRow(products: List<MNCProduct>): TableRowData {
        val factory = ProductShippingInfoPresentSpecFactory(
            property
        )
        val texts = ArrayList<String>(products.size)

        var maxHeight = 0
        products.forEach {
            // A null shipping text becomes an empty string.
            val shipping = factory.create(it).text ?: ""
            val height = calculateTextHeight(shipping, columnWidth)
            if (height > maxHeight) {
                maxHeight = height
            }
            texts.add(shipping)
        }

        val height = calculateItemHeight(maxHeight)
        return TableRowData(
            ProductCompareRowTitle(string(R.string.ymnc_spec_name_shipping)),
            texts.map { ProductCompareRowItem(it, height) })
    }

    @VisibleForTesting
    fun createTagsRow(products: List<MNCProduct>): TableRowData {
        val factory = ProductTagSpecFactory(
            TagSpecFactory(
                MonocleTagFamily(context)
            )
        )
        val tagPresentersList = ArrayList<List<ProductTagPresenter>>(products.size)
        products.forEach {
            val tagPresenters = factory.create(property, it).map { spec -> ProductTagPresenter(spec) }
            tagPresentersList.add(tagPresenters)
        }

        // This shadows the constructor's context; views for measuring are built from the
        // application context.
        val context = ContextRegistry.getApplicationContext()

        val padding = pixelSize(R.dimen.ymnc_product_compare_spec_padding)
        // Same value as columnWidth from init, recomputed here from the padding resource.
        val width = tableUiSpec.columnWidth - (padding * 2)
        val flexboxLayout = FlexboxLayout(context)
        flexboxLayout.flexWrap = FlexWrap.WRAP
        flexboxLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        flexboxLayout.setDividerDrawable(
            ContextCompat.getDrawable(context, R.drawable.ymnc_product_tags_divider))

        // The row height is taken from laying out the product with the most tags
        tagPresentersList.maxByOrNull { it.size }?.let {
            // maxByOrNull keeps the first list with the most tags. With no products nothing is
            // added, and the height reduces to the empty layout plus padding.
            it.forEach { presenter ->
                val tag = Tag(context)
                presenter.bindTo(tag)
                flexboxLayout.addView(tag)
            }
        }

        // Width is bounded AT_MOST the column so tags wrap; height is UNSPECIFIED so every wrapped
        // line counts.
        flexboxLayout.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Unlike text rows, this height is not clamped to textRowMaxHeight.
        val height = flexboxLayout.measuredHeight + padding * 2
        return TableRowData(
            ProductCompareRowTitle(string(R.string.ymnc_spec_name_promotion)),
            tagPresentersList.map { tags -> ProductCompareRowItemTags(tags, height) }
        )
    }

    internal fun createUnionSpecRows(products: List<MNCProduct>): List<TableRowData> {
        // groups[i] holds the spec map of products[i]; the later index lookup relies on this
        // alignment.
        val groups =
            ArrayList<HashMap<String, ArrayList<String>>>(products.size)
        products.forEach {
            groups.add(getSpec(it.filterTags))
        }

        return getUnionSpecNames(groups).map {

            // Starting from the title's height at rowTitleWidth lets a long spec name raise the
            // row height.
            var maxHeight = calculateTextHeight(it, rowTitleWidth)

            val items = products.indices.map { index ->
                val specValues = formatSpecValues(it, groups[index][it])
                val textHeight = calculateTextHeight(specValues, columnWidth)
                if (textHeight > maxHeight) {
                    maxHeight = textHeight
                }
                specValues
            }

            val height = calculateItemHeight(maxHeight)
            TableRowData(rowTitleData = ProductCompareRowTitle(it),
                         rowItems = items.map { value -> ProductCompareRowItem(value, height) })
        }
    }

    internal fun formatSpecValues(specName: String, specValues: ArrayList<String>?): String {
        // Null means the product lacks this spec; a non-null empty list would join to an empty
        // string.
        if (specValues == null) return "-"
        // Values are reordered only for names the sorter supports; otherwise they keep filter-tag
        // order. joinToString separates with ", ", so ["a","b"] becomes "a, b".
        val sortedValues = if (specValueSorter.isSupported(specName)) {
            specValueSorter.sorted(specValues)
        } else {
            specValues
        }
        return sortedValues.joinToString()
    }

    // Each filter tag has the form "<name>_<value>"
    internal fun getSpec(filterTags: List<String>): HashMap<String, ArrayList<String>> {

        val map = HashMap<String, ArrayList<String>>()

        filterTags.forEach {
            // Destructuring reads only the first two parts, so "a_b_c" yields key "a" and value
            // "b". A tag without "_" has no second part, so component2 throws.
            val (key, value) = it.split("_")
            // Repeated names collect all their values in tag order under one key.
            if (!map.containsKey(key)) {
                map[key] = ArrayList()
            }
            map[key]?.add(value)
        }

        return map
    }

    internal fun getUnionSpecNames(specList: List<HashMap<String, ArrayList<String>>>): List<String> {
        // The set answers membership and the list keeps insertion order. E.g. maps {C} then {B, A}
        // give C, A, B: each map's names are collated and only names not seen before are appended.
        val set = LinkedHashSet<String>()
        val list = ArrayList<String>()
        specList.forEach {
            // Names are collated with Traditional Chinese rules, and a new Collator is fetched for
            // each map.
            val collator = Collator.getInstance(Locale.TRADITIONAL_CHINESE)
            val keys = it.keys.sortedWith(collator)

            keys.forEach { key ->
                if (!set.contains(key)) {
                    set.add(key)
                    list.add(key)
                }
            }
        }
        return list
    }
}
