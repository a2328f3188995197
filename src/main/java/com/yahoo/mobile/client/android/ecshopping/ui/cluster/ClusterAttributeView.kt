/*
 * Implements a filter panel that shows one of three layouts for the current tab of an
 * AttributeDisplayStrategy: an attribute grid for color, brand or general attributes, a general
 * filter with price range, sort and delivery toggles, or a MIP filter with its own sort buttons
 * and a category path. Callers pass a strategy to updateAttributeDisplayStrategy, which resets the
 * price bar and then calls switchTab to pick and fill one panel. User actions write back into that
 * same strategy object (price, sort type, delivery type, category) and then report a filter name
 * to the OnAttributeItemCheckedListener. Grid item taps only report the item and its new checked
 * state; they do not change the item. Handlers read the strategy field at click time and skip
 * their strategy writes while it is null.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.cluster

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.gridlayout.widget.GridLayout

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.CircledImageView
import com.yahoo.mobile.client.android.ecshopping.ui.LinearFlowLayout
import com.yahoo.mobile.client.android.ecshopping.ui.RangeSeekBar
import com.yahoo.mobile.client.android.ecshopping.ui.RangeSeekBarInt
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils

import java.util.Locale

/**
 * A vertical LinearLayout that inflates its own layout and binds views in init, so every lateinit
 * view field is assigned before any public method can run.
 */
class ClusterAttributeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Column counts for the attribute grid: 5 for the circular color swatches and 3 for the
     * rectangular brand and general-attribute buttons.
     */
    companion object {
        private val TAB_COLOR_COLUMN_NUM = 5
        private val TAB_RECT_COLUMN_NUM = 3
    }

    /**
     * One shared instance per button family: the six general sort buttons, the category buttons
     * and the four MIP sort buttons. Each reads the clicked view's id or tag to tell the buttons
     * apart.
     */
    private val sortTypeChangeListener = SortTypeChangeListener()
    private val mipCategoryChangeListener = MIPCategoryChangeListener()
    private val mipSortTypeChangeListener = MIPSortTypeChangeListener()
    private lateinit var attributeGrid: GridView
    private lateinit var gridLayout: LinearLayout
    private lateinit var filterLayout: ScrollView
    private lateinit var mipFilterLayout: ScrollView

    private lateinit var noAttributeResult: View
    private lateinit var seekbarPrice: RangeSeekBarInt
    private lateinit var sortTypeLayout: GridLayout
    private lateinit var priceLowToHighRadioButton: RadioButton
    private lateinit var priceHighToLowRadioButton: RadioButton
    private lateinit var recentHotSaleButton: RadioButton
    private lateinit var accuHotSaleButton: RadioButton
    private lateinit var latestButton: RadioButton
    private lateinit var relativenessButton: RadioButton
    private lateinit var mipPriceLowToHighRadioButton: RadioButton
    private lateinit var mipPriceHighToLowRadioButton: RadioButton
    private lateinit var mipSortByPVRadioButton: RadioButton
    private lateinit var mipSortByDateRadioButton: RadioButton
    private lateinit var mipSortTypeLayout: GridLayout
    /**
     * Position of the PV sort button inside mipSortTypeLayout, taken in initView before
     * setupMIPFilter can remove the button, so it can later be put back in the same slot.
     */
    private var mipSortByPVRadioButtonIndex = 0
    /**
     * Current strategy. It is null until updateAttributeDisplayStrategy is called, and handlers
     * skip their strategy writes while it is null.
     */
    private var attributeDisplayStrategy: AttributeDisplayStrategy? = null
    private lateinit var cvsPickToggleButton: ToggleButton
    private lateinit var fastDeliveryToggleButton: ToggleButton
    private var screenHeight: Int = 0
    private var clusterDisplayName: String? = null
    private var searchKeyword: String? = null
    /**
     * Optional receiver of check and filter-change events. With no listener set, events are
     * dropped through the safe call.
     */
    private var onAttributeItemCheckedListener: OnAttributeItemCheckedListener? = null
    private lateinit var attributeMainLayout: ViewGroup
    private lateinit var transitionLayout: FrameLayout

    private lateinit var categorySectionTitle: TextView
    private lateinit var filterCategoryLayout: LinearLayout
    private lateinit var filterCategoryItemsLayout: LinearFlowLayout

    /**
     * Only onFilterItemChanged must be implemented, because onAttributeItemChecked has an empty
     * default body.
     */
    interface OnAttributeItemCheckedListener {
        fun onAttributeItemChecked(attributeItem: AttributeDisplayStrategy.AttributeItem?,
            isChecked: Boolean) {}

        fun onFilterItemChanged(filterName: String?)
    }

    /**
     * Inflating must come first, because initView looks up every child by id and would fail on an
     * empty view.
     */
    init {
        LinearLayout.inflate(context, R.layout.shp_view_cluster_attribute, this)
        initView()
    }

    /**
     * Adds the count only when it is positive. For example, name "Shoes" with count 12 gives
     * "Shoes (12)", while a count of 0 or less gives just "Shoes".
     */
    private fun createCategoryButtonText(category: CategoryUiModel): String {
        return if (category.count > 0) {
            String.format(Locale.getDefault(), "%s (%d)", category.name, category.count)
        } else {
            category.name
        }
    }

    /**
     * Starts with the all-category label and appends one separator per selected level. Index 0
     * adds only a separator, and each later index adds its name and a separator when the name is
     * not empty. For example, level 3 with path [A, B, C] gives "All  ❯  B  ❯  C  ❯  ". Level 0
     * gives the label alone. The path must hold at least currentSelectedLevel entries.
     */
    private fun createCategoryPathDisplayText(
        res: Resources, categoriesPath: List<CategoryUiModel>, currentSelectedLevel: Int
    ): CharSequence {
        val sb = StringBuilder()
        sb.append(res.getString(R.string.shp_filter_attribute_all_category))
        for (i in 0 until currentSelectedLevel) {
            if (i == 0) {
                sb.append("  ❯  ")
            } else {
                if (categoriesPath[i].name.isNotEmpty()) {
                    sb.append(categoriesPath[i].name).append("  ❯  ")
                }
            }
        }
        return sb
    }

    /**
     * Clears the placeholder first, so repeated calls replace the buttons instead of stacking
     * them. Each button carries its CategoryUiModel as its tag, and MIPCategoryChangeListener
     * reads that tag on click. The height comes from a dimension resource and the width wraps the
     * text.
     */
    private fun inflateCategoryButtons(placeholder: ViewGroup, categories: List<CategoryUiModel>) {
        placeholder.removeAllViews()
        for (model in categories) {
            val button = LayoutInflater.from(context)
                .inflate(R.layout.shp_filter_item_category_button, placeholder, false) as RadioButton
            button.text = createCategoryButtonText(model)
            button.tag = model
            button.setOnClickListener(mipCategoryChangeListener)
            placeholder.addView(button,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResourceUtils.getDimen(R.dimen.shp_attribute_filter_item_height)))
        }
    }

    /**
     * Binds all child views and attaches the click handlers. It runs once from init, and the other
     * methods assume these fields are set.
     */
    private fun initView() {
        attributeMainLayout = findViewById(R.id.layout_attribute_main)
        transitionLayout = findViewById(R.id.layout_transition)
        gridLayout = findViewById(R.id.layout_grid)
        filterLayout = findViewById(R.id.layout_filter)
        mipFilterLayout = findViewById(R.id.layout_mip_filter)
        attributeGrid = findViewById(R.id.gridview_attribute)
        noAttributeResult = findViewById(R.id.no_attribute_result)

        seekbarPrice = findViewById(R.id.seekbar)
        // Copies the dragged range into the strategy and reports the price filter. Before a
        // strategy is set, drags change only the bar.
        seekbarPrice.setOnRangeSeekBarChangeListener(
            object : RangeSeekBar.OnRangeSeekBarChangeListener<Int> {
                override fun onRangeSeekBarValuesChanged(
                    bar: RangeSeekBar<*>?, minValue: Int, maxValue: Int
                ) {
                    val minPrice = minValue
                    val maxPrice = maxValue
                    val strategy = attributeDisplayStrategy
                    if (strategy != null) {
                        strategy.minPrice = minPrice
                        strategy.maxPrice = maxPrice
                        onFilterItemChanged("價格")
                    }
                }
            })
        sortTypeLayout = findViewById(R.id.rgSortType)
        priceLowToHighRadioButton = findViewById(R.id.rb_priceLowest)
        priceHighToLowRadioButton = findViewById(R.id.rb_priceHighest)
        recentHotSaleButton = findViewById(R.id.rb_recentHotSale)
        accuHotSaleButton = findViewById(R.id.rb_accuHotSale)
        latestButton = findViewById(R.id.rb_latest)
        relativenessButton = findViewById(R.id.rb_relativeness)
        priceLowToHighRadioButton.setOnClickListener(sortTypeChangeListener)
        priceHighToLowRadioButton.setOnClickListener(sortTypeChangeListener)
        recentHotSaleButton.setOnClickListener(sortTypeChangeListener)
        accuHotSaleButton.setOnClickListener(sortTypeChangeListener)
        latestButton.setOnClickListener(sortTypeChangeListener)
        relativenessButton.setOnClickListener(sortTypeChangeListener)
        cvsPickToggleButton = findViewById(R.id.tb_cvspick)
        // The toggle flips its own checked state before this runs. This handler passes the CVS
        // pick delivery type to the strategy and reports the change, and setupFilter later syncs
        // the toggle back from deliveryTypes.
        cvsPickToggleButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val strategy = attributeDisplayStrategy
                if (strategy != null) {
                    strategy.checkDeliveryType(AttributeDisplayStrategy.DELIVERY_TYPE.DELIVERY_TYPE_CVSPICK)
                    onFilterItemChanged("超商取貨")
                }
            }
        })
        fastDeliveryToggleButton = findViewById(R.id.ib_fastdelivery)
        // Does the same for the fast-delivery type. The button is only made visible through
        // showFastDeliveryToggleButton.
        fastDeliveryToggleButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val strategy = attributeDisplayStrategy
                if (strategy != null) {
                    strategy.checkDeliveryType(AttributeDisplayStrategy.DELIVERY_TYPE.DELIVERY_TYPE_FASTDELIVERY)
                    onFilterItemChanged("8H")
                }
            }
        })
        mipSortTypeLayout = findViewById(R.id.rg_mip_sortTyp)
        mipPriceLowToHighRadioButton = findViewById(R.id.rb_mip_priceLowest)
        mipPriceHighToLowRadioButton = findViewById(R.id.rb_mip_priceHighest)
        mipSortByPVRadioButton = findViewById(R.id.rb_mip_sort_by_pv)
        mipSortByDateRadioButton = findViewById(R.id.rb_mip_sort_by_date)
        // Must run after the four MIP buttons are bound and before any setupMIPFilter call, while
        // the PV button still sits at its layout position.
        mipSortByPVRadioButtonIndex = mipSortTypeLayout.indexOfChild(mipSortByPVRadioButton)
        mipPriceLowToHighRadioButton.setOnClickListener(mipSortTypeChangeListener)
        mipPriceHighToLowRadioButton.setOnClickListener(mipSortTypeChangeListener)
        mipSortByPVRadioButton.setOnClickListener(mipSortTypeChangeListener)
        mipSortByDateRadioButton.setOnClickListener(mipSortTypeChangeListener)

        categorySectionTitle = findViewById(R.id.category_section_title)
        filterCategoryLayout = findViewById(R.id.layout_category)
        filterCategoryItemsLayout = findViewById(R.id.layout_category_items)

        val screenSize = ResourceUtils.getScreenSize()
        screenHeight = screenSize.y
    }

    /**
     * Every user change goes through here, so a missing listener only drops the notification and
     * does not block the strategy update.
     */
    private fun onFilterItemChanged(filterName: String) {
        onAttributeItemCheckedListener?.onFilterItemChanged(filterName)
    }

    /**
     * Loads the general filter panel from the strategy. The price bar gets the strategy's range
     * and its stored minPrice and maxPrice, which override the full-range selection that
     * updateView applied just before.
     */
    private fun setupFilter(attributeDisplayStrategy: AttributeDisplayStrategy) {
        seekbarPrice.setRange(attributeDisplayStrategy.minRange,
            attributeDisplayStrategy.maxRange)
        seekbarPrice.selectedMinValue = attributeDisplayStrategy.minPrice
        seekbarPrice.selectedMaxValue = attributeDisplayStrategy.maxPrice
        // On hdpi screens or lower, the six sort buttons are rearranged into 2 columns by 3 rows.
        // On denser screens the counts stay as the layout defines them.
        val dpi = sortTypeLayout.resources.displayMetrics.densityDpi
        if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            sortTypeLayout.columnCount = 2
            sortTypeLayout.rowCount = 3
        }
        // The buttons sit in a GridLayout, which does not make radio buttons mutually exclusive,
        // so all are cleared before the single matching one is checked. A sort type without a
        // matching button leaves all six unchecked.
        priceLowToHighRadioButton.isChecked = false
        priceHighToLowRadioButton.isChecked = false
        recentHotSaleButton.isChecked = false
        accuHotSaleButton.isChecked = false
        latestButton.isChecked = false
        relativenessButton.isChecked = false
        when (attributeDisplayStrategy.sortTypeWithDefault) {
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_LOWEST -> priceLowToHighRadioButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_HIGHEST -> priceHighToLowRadioButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_ACCU_HOTSALE -> accuHotSaleButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_RECENT_HOTSALE -> recentHotSaleButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_RELATIVENESS -> relativenessButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_LATEST -> latestButton.isChecked = true
            else -> {
            }
        }

        // Both delivery toggles mirror membership in deliveryTypes, so a toggle is checked only
        // when its type is in that collection.
        val isCheckCVSPick: Boolean = attributeDisplayStrategy.deliveryTypes.contains(
            AttributeDisplayStrategy.DELIVERY_TYPE.DELIVERY_TYPE_CVSPICK)
        cvsPickToggleButton.isChecked = isCheckCVSPick

        val isCheck8h = attributeDisplayStrategy.deliveryTypes.contains(
            AttributeDisplayStrategy.DELIVERY_TYPE.DELIVERY_TYPE_FASTDELIVERY)
        fastDeliveryToggleButton.isChecked = isCheck8h
    }

    /**
     * Four MIP sort buttons default to 2 by 2. Buy-free-one and GWP tabs drop the PV button,
     * leaving three: 2 by 2 on hdpi or lower, otherwise one row of 3. Other MIP tabs add the
     * removed button back at its original position.
     */
    private fun setupMIPFilter(attributeDisplayStrategy: AttributeDisplayStrategy) {
        var rowCount = 2
        var columnCount = 2

        if (attributeDisplayStrategy.currentTab.type == AttributeDisplayStrategy.TAB_TYPE.TAB_BUY_FREE_ONE_FILTER
            || attributeDisplayStrategy.currentTab.type == AttributeDisplayStrategy.TAB_TYPE.TAB_GWP_FILTER) {
            // these tabs offer no sort by popularity
            mipSortTypeLayout.removeView(mipSortByPVRadioButton)
            val dpi = mipSortTypeLayout.resources.displayMetrics.densityDpi
            if (dpi <= DisplayMetrics.DENSITY_HIGH) {
                rowCount = 2
                columnCount = 2
            } else {
                rowCount = 1
                columnCount = 3
            }
        } else if (mipSortByPVRadioButton.parent == null) {
            mipSortTypeLayout.addView(mipSortByPVRadioButton, mipSortByPVRadioButtonIndex)
        }
        mipSortTypeLayout.columnCount = columnCount
        mipSortTypeLayout.rowCount = rowCount

        setupMIPFilterContent(attributeDisplayStrategy)
    }

    /**
     * Checks exactly one MIP sort button for the strategy's sortTypeWithDefault, or none for other
     * sort types, and then builds the category section.
     */
    private fun setupMIPFilterContent(attributeDisplayStrategy: AttributeDisplayStrategy) {
        mipPriceLowToHighRadioButton.isChecked = false
        mipPriceHighToLowRadioButton.isChecked = false
        mipSortByPVRadioButton.isChecked = false
        mipSortByDateRadioButton.isChecked = false
        when (attributeDisplayStrategy.sortTypeWithDefault) {
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_LOWEST -> mipPriceLowToHighRadioButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_HIGHEST -> mipPriceHighToLowRadioButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_PV -> mipSortByPVRadioButton.isChecked =
                true
            AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_DATE -> mipSortByDateRadioButton.isChecked =
                true
            else -> {
            }
        }

        // The category views are only switched to visible here, never hidden. When
        // displayCategories is null, they keep whatever visibility they had before.
        val displayCategories = attributeDisplayStrategy.displayCategories
        if (displayCategories != null) {
            categorySectionTitle.visibility = View.VISIBLE
            filterCategoryLayout.visibility = View.VISIBLE
            filterCategoryItemsLayout.visibility = View.VISIBLE

            updateCategoryFilter(attributeDisplayStrategy)
            inflateCategoryButtons(filterCategoryItemsLayout, displayCategories)
        }
    }

    /**
     * Shows exactly one of the grid, filter and MIP panels for the current tab type and fills it.
     * Tab types not listed leave all visibilities unchanged, and nothing happens without a
     * strategy.
     */
    private fun switchTab() {
        val strategy: AttributeDisplayStrategy? = attributeDisplayStrategy
        if (null == strategy) {
            return
        }
        when (strategy.currentTab.type) {
            AttributeDisplayStrategy.TAB_TYPE.TAB_COLOR,
            AttributeDisplayStrategy.TAB_TYPE.TAB_BRAND,
            AttributeDisplayStrategy.TAB_TYPE.TAB_GENERAL_ATTRIBUTES -> {
                gridLayout.visibility = View.VISIBLE
                filterLayout.visibility = View.GONE
                mipFilterLayout.visibility = View.GONE
                // The empty-result view is only updated on grid tabs, so on the other tabs it
                // keeps its last state.
                val isEmpty: Boolean = strategy.currentAttributeDataForDisplay.isEmpty()
                noAttributeResult.visibility = if (isEmpty) View.VISIBLE else View.GONE
                // Color tabs get circular swatches in 5 columns, while brand and general tabs get
                // toggle buttons in 3 columns. A new adapter is created on each switch from the
                // current display data.
                if (strategy.currentTab.type == AttributeDisplayStrategy.TAB_TYPE.TAB_COLOR) {
                    attributeGrid.adapter = CircleFilterAdapter(context,
                        strategy.currentAttributeDataForDisplay)
                    attributeGrid.numColumns = TAB_COLOR_COLUMN_NUM
                    attributeGrid.verticalSpacing = attributeGrid.resources.getDimensionPixelOffset(
                        R.dimen.shp_attribute_filter_circle_item_vertical_spacing)
                } else {
                    attributeGrid.adapter = RectFilterAdapter(context,
                        strategy.currentAttributeDataForDisplay)
                    attributeGrid.numColumns = TAB_RECT_COLUMN_NUM
                    attributeGrid.verticalSpacing = attributeGrid.resources.getDimensionPixelOffset(
                        R.dimen.shp_attribute_filter_rect_item_vertical_spacing)
                }
            }
            AttributeDisplayStrategy.TAB_TYPE.TAB_FILTER -> {
                filterLayout.visibility = View.VISIBLE
                gridLayout.visibility = View.GONE
                mipFilterLayout.visibility = View.GONE
                setupFilter(strategy)
            }
            AttributeDisplayStrategy.TAB_TYPE.TAB_MIP_FILTER,
            AttributeDisplayStrategy.TAB_TYPE.TAB_BUY_FREE_ONE_FILTER,
            AttributeDisplayStrategy.TAB_TYPE.TAB_GWP_FILTER -> {
                mipFilterLayout.visibility = View.VISIBLE
                gridLayout.visibility = View.GONE
                filterLayout.visibility = View.GONE
                setupMIPFilter(strategy)
            }
            else -> {
            }
        }
    }

    /**
     * Resets the price bar to the strategy's full range, with both thumbs at the ends. On a
     * TAB_FILTER tab, setupFilter then moves the thumbs to minPrice and maxPrice.
     */
    private fun updateView(attributeDisplayStrategy: AttributeDisplayStrategy) {
        seekbarPrice.setRange(attributeDisplayStrategy.minRange,
            attributeDisplayStrategy.maxRange)
        seekbarPrice.selectedMinValue = attributeDisplayStrategy.minRange
        seekbarPrice.selectedMaxValue = attributeDisplayStrategy.maxRange
    }

    fun getAttributeDisplayStrategy(): AttributeDisplayStrategy? = attributeDisplayStrategy

    fun setClusterDisplayName(clusterDisplayName: String) {
        this.clusterDisplayName = clusterDisplayName
    }

    fun setOnAttributeItemCheckedListener(
        onAttributeItemCheckedListener: OnAttributeItemCheckedListener
    ) {
        this.onAttributeItemCheckedListener = onAttributeItemCheckedListener
    }

    fun setSearchKeyword(searchKeyword: String) {
        this.searchKeyword = searchKeyword
    }

    fun showFastDeliveryToggleButton() {
        fastDeliveryToggleButton.visibility = View.VISIBLE
    }

    /**
     * Public entry point. It keeps the strategy for later handler use, resets the price bar, then
     * rebuilds the visible panel. Calling it again with a changed strategy refreshes the whole
     * view.
     */
    fun updateAttributeDisplayStrategy(attributeDisplayStrategy: AttributeDisplayStrategy) {
        this.attributeDisplayStrategy = attributeDisplayStrategy
        updateView(attributeDisplayStrategy)
        switchTab()
    }

    /**
     * Refreshes the category path text, the removable current-category label and the category
     * buttons from the strategy. It is also called again from its own label click and from
     * MIPCategoryChangeListener after each category change.
     */
    fun updateCategoryFilter(attributeDisplayStrategy: AttributeDisplayStrategy) {
        val categoriesPath: List<CategoryUiModel> =
            attributeDisplayStrategy.userSelectedCategoryPath
        val currentSelectedLevel: Int = attributeDisplayStrategy.currentSelectedCategoryLevel

        // The path text is rebuilt from userSelectedCategoryPath and currentSelectedCategoryLevel
        // through createCategoryPathDisplayText.
        var tvCategory = filterCategoryLayout.findViewById<TextView>(R.id.tv_category_lv1)
        tvCategory.visibility = View.GONE
        val pathText = createCategoryPathDisplayText(filterCategoryLayout.resources,
            categoriesPath,
            currentSelectedLevel).toString()
        tvCategory.text = pathText
        tvCategory.visibility = View.VISIBLE

        tvCategory = filterCategoryLayout.findViewById(R.id.tv_filter_current_category)

        val currentSelectedCategory = attributeDisplayStrategy.currentSelectedCategory
        // A missing or empty current category hides the label with INVISIBLE instead of GONE, so
        // the label keeps its space in the layout.
        if (null == currentSelectedCategory || currentSelectedCategory.name.isEmpty()) {
            tvCategory.visibility = View.INVISIBLE
        } else {
            tvCategory.text = currentSelectedCategory.name
            tvCategory.visibility = View.VISIBLE

            // Tapping the label asks the strategy to drop the current category. Only when that
            // call returns true is the section rebuilt and a "Category" change reported. The
            // listener uses the strategy object passed to this call, not the field.
            tvCategory.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (attributeDisplayStrategy.uncheckCurrentSelectedCategory()) {
                        updateCategoryFilter(attributeDisplayStrategy)
                        onFilterItemChanged("Category")
                    }
                }
            })
        }

        val categories = attributeDisplayStrategy.displayCategories
        // always rebuild the category buttons
        inflateCategoryButtons(filterCategoryItemsLayout, categories)
    }

    /**
     * Grid adapter for color swatches. A null context fails at the non-null assertion during
     * construction.
     */
    inner class CircleFilterAdapter(
        context: Context?, attributeItem: List<AttributeDisplayStrategy.AttributeItem>
    ) : ArrayAdapter<AttributeDisplayStrategy.AttributeItem>(context!!, 0, attributeItem) {

        /**
         * Reuses the row view and its ViewHolder when given a recycled view. Every visual property
         * is set again for the item, so no state is left over from the row's previous item.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)!!
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.shp_listitem_circle_attribute, parent, false)
            val vh: ViewHolder
            val tag: Any? = view.tag
            if (tag is ViewHolder) {
                vh = tag
            } else {
                vh = ViewHolder(view.findViewById(R.id.iv_circle_attribute),
                    view.findViewById(R.id.iv_check_mark),
                    view.findViewById(R.id.tv_display_name))
                view.tag = vh
            }
            val circledImageView = vh.circleImage
            // display color by tag name
            val attr: ColorTable.AttributeColor = ColorTable.getColor(item.displayName)
            val checkType: ColorTable.CheckType = attr.checkType
            // Light and dark entries give a color resource, drawn as a solid bitmap of the swatch
            // size. All other entries give a drawable resource that is shown directly.
            if (checkType == ColorTable.CheckType.CHECK_TYPE_LIGHT
                || checkType == ColorTable.CheckType.CHECK_TYPE_DARK) {
                val image = Bitmap.createBitmap(
                    view.resources.getDimensionPixelOffset(R.dimen.shp_circle_attribute_item_width),
                    view.resources.getDimensionPixelOffset(R.dimen.shp_circle_attribute_item_height),
                    Bitmap.Config.ARGB_8888)
                image.eraseColor(ContextCompat.getColor(context, attr.value))
                circledImageView.setImageDrawable(BitmapDrawable(context.resources, image))
            } else {
                circledImageView.setImageResource(attr.value)
            }
            // Dark and overlay-dark swatches use the purple check mark. All other types use the
            // default check mark.
            when (checkType) {
                ColorTable.CheckType.CHECK_TYPE_OVERLAY_DARK -> {
                    vh.checkMark.setImageResource(R.drawable.shp_ic_check_purple)
                }
                ColorTable.CheckType.CHECK_TYPE_DARK -> {
                    vh.checkMark.setImageResource(R.drawable.shp_ic_check_purple)
                }
                ColorTable.CheckType.CHECK_TYPE_LIGHT -> {
                    vh.checkMark.setImageResource(R.drawable.shp_ic_check)
                }
                else -> {
                    vh.checkMark.setImageResource(R.drawable.shp_ic_check)
                }
            }
            // Only overlay-dark swatches get the white mask when checked. The unchecked branch
            // always clears the mask, because a recycled view may still carry one.
            if (item.isChecked) {
                vh.checkMark.visibility = View.VISIBLE
                val textColor = ContextCompat.getColor(context, R.color.shp_primary)
                vh.displayName.setTextColor(textColor)
                if (checkType == ColorTable.CheckType.CHECK_TYPE_OVERLAY_DARK) {
                    vh.circleImage.enableTransparentMask(R.color.shp_fuji_white, 229)
                }
            } else {
                vh.checkMark.visibility = View.GONE
                val textColor = ContextCompat.getColor(context, R.color.shp_text_gray_dark)
                vh.displayName.setTextColor(textColor)
                vh.circleImage.disableTransparentMask()
            }
            vh.displayName.setText(item.displayName)

            // A new listener is set on each bind, so the click always acts on the item now bound
            // to this row. The view's tag must still be a ViewHolder, or the click is ignored.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val tag = v.tag
                    if (tag !is ViewHolder) {
                        return
                    }
                    val holder = tag
                    // The new state is the inverse of item.isChecked, and this adapter never
                    // writes that flag. The row's look changes at once, and the listener's
                    // handling decides whether the state lasts to the next bind.
                    val newChecked = !item.isChecked
                    if (newChecked) {
                        vh.checkMark.visibility = View.VISIBLE
                        val textColor = ContextCompat.getColor(getContext(), R.color.shp_primary)
                        vh.displayName.setTextColor(textColor)
                    } else {
                        vh.checkMark.visibility = View.GONE
                        val textColor = ContextCompat.getColor(getContext(),
                            R.color.shp_text_gray_dark)
                        vh.displayName.setTextColor(textColor)
                    }
                    // Looks up the color again from the shown text, which getView set to the
                    // item's display name, to decide whether the mask must change.
                    val attr: ColorTable.AttributeColor =
                        ColorTable.getColor(holder.displayName.getText().toString())
                    if (attr.checkType == ColorTable.CheckType.CHECK_TYPE_OVERLAY_DARK) {
                        if (newChecked) {
                            holder.circleImage.enableTransparentMask(R.color.shp_fuji_white, 229)
                        } else {
                            holder.circleImage.disableTransparentMask()
                        }
                    }

                    onAttributeItemCheckedListener?.onAttributeItemChecked(item, newChecked)
                }
            })
            return view
        }

        inner class ViewHolder(
            val circleImage: CircledImageView, val checkMark: ImageView, val displayName: TextView
        )
    }

    /**
     * Grid adapter for brand and general attributes, where each cell is a ToggleButton with a
     * separate check mark.
     */
    inner class RectFilterAdapter(
        context: Context?, attributeItem: List<AttributeDisplayStrategy.AttributeItem>
    ) : ArrayAdapter<AttributeDisplayStrategy.AttributeItem>(context!!, 0, attributeItem) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)!!
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.shp_listitem_rect_attribute, parent, false)
            val vh: ViewHolder
            val tag = view.tag
            if (tag is ViewHolder) {
                vh = tag
            } else {
                val name = view.findViewById<ToggleButton>(R.id.tb_display_name)
                val mark = view.findViewById<ImageView>(R.id.iv_check_mark)
                vh = ViewHolder(name, mark)
                view.tag = vh
            }
            // The button is unchecked before its text is set and only then rechecked for checked
            // items. This way a recycled view never shows the previous item's state.
            vh.displayName.isChecked = false
            vh.displayName.text = item.displayName
            // ToggleButton swaps its text to textOn or textOff when its checked state changes.
            // Clearing both keeps the display name shown in either state.
            vh.displayName.textOn = null
            vh.displayName.textOff = null
            // The button's tag holds its check mark, so the click handler can reach the mark
            // without the ViewHolder.
            vh.displayName.tag = vh.checkMark
            vh.checkMark.visibility = View.GONE
            if (item.isChecked) {
                vh.displayName.isChecked = true
                vh.checkMark.visibility = View.VISIBLE
            }
            vh.displayName.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val toggleButton = v as ToggleButton
                    // By the time onClick runs, the toggle has already flipped, so isChecked is
                    // the new state that the mark follows.
                    if (toggleButton.isChecked) {
                        (toggleButton.tag as View).visibility = View.VISIBLE
                    } else {
                        (toggleButton.tag as View).visibility = View.GONE
                    }
                    // The reported state is derived from item.isChecked, not from the toggle. As
                    // in the circle adapter, the item itself is not changed here.
                    val newChecked = !item.isChecked
                    onAttributeItemCheckedListener?.onAttributeItemChecked(item, newChecked)
                }
            })
            return view
        }

        private inner class ViewHolder(val displayName: ToggleButton, val checkMark: ImageView)
    }

    /**
     * Handles the six general sort buttons. It writes the chosen sort type, makes the buttons
     * exclusive by hand, and reports the button's text as the filter name.
     */
    private inner class SortTypeChangeListener : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                R.id.rb_priceLowest -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_LOWEST)
                }

                R.id.rb_priceHighest -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_HIGHEST)
                }

                R.id.rb_recentHotSale -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_RECENT_HOTSALE)
                }

                R.id.rb_accuHotSale -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_ACCU_HOTSALE)
                }

                R.id.rb_latest -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_LATEST)
                }

                R.id.rb_relativeness -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_RELATIVENESS)
                }
            }
            // Every sibling in the parent must be a RadioButton, or the cast throws. Clearing the
            // other checked siblings gives radio-group behavior inside the GridLayout.
            val parent = v.getParent() as ViewGroup
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i) as RadioButton
                if (child !== v && child.isChecked()) {
                    child.isChecked = false
                }
            }
            // The notification is sent even when the same button is tapped again or no strategy is
            // set.
            val filterName = (v as RadioButton).text.toString()
            onFilterItemChanged(filterName)
        }
    }

    /**
     * Handles the MIP sort buttons like SortTypeChangeListener, but stays silent when the click
     * did not change the strategy's sort type.
     */
    private inner class MIPSortTypeChangeListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Compares the raw sortType before and after the write. Tapping the already-selected
            // button gives equal values and returns before siblings are touched or a change is
            // reported. With no strategy, both values are null, so the handler also returns early.
            val previousSortType = attributeDisplayStrategy?.sortType
            when (v.id) {
                R.id.rb_mip_priceLowest -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_LOWEST)
                }

                R.id.rb_mip_priceHighest -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_HIGHEST)
                }

                R.id.rb_mip_sort_by_pv -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_PV)
                }

                R.id.rb_mip_sort_by_date -> {
                    val strategy = attributeDisplayStrategy
                    strategy?.setSortType(AttributeDisplayStrategy.SORT_TYPE.SORT_TYPE_DATE)
                }
            }
            if (previousSortType == attributeDisplayStrategy?.sortType) {
                return
            }
            val parent = v.getParent() as ViewGroup
            val count = parent.childCount
            for (i in 0 until count) {
                val child = parent.getChildAt(i) as RadioButton
                if (child !== v && child.isChecked()) {
                    child.isChecked = false
                }
            }
            val filterName = (v as RadioButton).text.toString()
            onFilterItemChanged(filterName)
        }
    }

    /**
     * Handles taps on the category buttons that inflateCategoryButtons creates, using the
     * CategoryUiModel stored in each button's tag.
     */
    private inner class MIPCategoryChangeListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.tag !is CategoryUiModel) {
                return
            }
            val category = v.tag as CategoryUiModel
            // Tapping the category that is already selected is ignored, with no rebuild and no
            // notification. The check uses equality with currentSelectedCategory.
            if (category == attributeDisplayStrategy?.currentSelectedCategory) {
                return
            }
            val parent = v.getParent() as ViewGroup

            // Clears the other checked category buttons, skipping any child that is not a
            // RadioButton.
            for (child in parent.children) {
                if (child !== v
                    && child is RadioButton
                    && child.isChecked) {
                    child.isChecked = false
                }
            }
            // Sets the new category in the strategy and then rebuilds the section, so the path
            // text, the label and the category buttons reflect it before "Category" is reported.
            // With no strategy, only the sibling clearing above takes effect.
            attributeDisplayStrategy?.let { strategy ->
                strategy.setCurrentCategory(category)
                updateCategoryFilter(strategy)
                onFilterItemChanged("Category")
            }
        }
    }
}
