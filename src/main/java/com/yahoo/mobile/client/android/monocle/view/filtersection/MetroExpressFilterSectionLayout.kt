/*
 * Shows a MetroExpressLocationPicker instead of option rows and keeps the section hint and the
 * search condition in step with it. createFilterViews builds the picker only once. It hands the
 * picker the listener set earlier through setLocationPickerListener, the filter set and the first
 * filter. When the search already filters by metro express, it restores the saved city and
 * district. Each picker selection rewrites the hint, copies the picker's metro and GPS location
 * into the condition data, and reports the change. filterSet and conditionData are cast to
 * MNCUiFilterSet and MNCSearchConditionData, so other types throw ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.getMetroLocationCity
import com.yahoo.mobile.client.android.monocle.uimodel.getMetroLocationDistrict
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.MetroExpressLocationPicker
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCMetroExpressLocationPickerListener

/**
 * A UI component that display filter section in filter panel.
 * This is a special [FilterSectionLayout].
 * It displays location filter options with a cascading [MetroExpressLocationPicker].
 */
class MetroExpressFilterSectionLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    private var locationPickerListener: IMNCMetroExpressLocationPickerListener? = null
    private var metroExpressLocationPicker: MetroExpressLocationPicker? = null

    /**
     * If the box is unchecked, the hint is empty and the count is 0. If it is checked but the city
     * or district is missing or still shows its placeholder label, the hint is the metro express
     * label and the count is 1. Otherwise the hint is "city,district" and the count is 1.
     */
    private fun setHintText(city: String?, district: String?) {
        selectedCount = 0

        val hint: String?
        if (metroExpressLocationPicker?.isMetroExpressCheckBoxChecked == true) {
            // The placeholder labels are compared as well, because the picker can report them
            // before a real city or district is chosen.
            if (city.isNullOrEmpty() || district.isNullOrEmpty()
                    || city == string(R.string.ymnc_filter_city)
                    || district == string(R.string.ymnc_filter_district)) {
                hint = string(R.string.ymnc_metro_express)
            } else {
                hint = "$city,$district"
            }
            selectedCount = 1
        } else {
            hint = ""
        }
        hintView.text = hint
    }

    override fun createFilterViews() {
        // With null filters nothing is built. The list must hold at least one entry, because the
        // first one is handed to the picker.
        filters?.let {
            // The picker already exists, so repeated calls neither add a second picker nor
            // register listeners again.
            if (metroExpressLocationPicker != null) {
                return
            }

            val picker = MetroExpressLocationPicker(context)
            picker.listener = locationPickerListener
            picker.filterSet = filterSet as MNCUiFilterSet
            picker.metroExpressFilter = it[0]
            metroExpressLocationPicker = picker

            val searchData = conditionData as MNCSearchConditionData
            if (searchData.isFilterByMetroExpress()) {
                val city = searchData.getMetroLocationCity()
                val district = searchData.getMetroLocationDistrict()
                picker.selectedCity = city
                picker.selectedDistrict = district

                setHintText(city, district)
            }

            picker.setOnSelectionChangedListener(object : MetroExpressLocationPicker.OnSelectionChangedListener {
                override fun onSelectionChanged(filter: MNCUiFilter) {
                    // The hint reads the picker's current city and district rather than anything
                    // from the passed filter.
                    setHintText(picker.city, picker.district)

                    (searchData as MNCSearchConditionData).let {
                        it.metroLocation = picker.metroLocation
                        it.gpsLocation = picker.gpsLocation
                    }
                    onFilterChangedListener?.onFiltersChanged(filterSet, filter, sectionTitle)
                }
            })
            // The picker appears inside the section's expandable area.
            expandableView.addView(picker)
        }
    }

    override fun resetFilterViews(filterSet: IMNCUiFilterSet) {
        val set = filterSet as MNCUiFilterSet
        // The given set is copied into the section's own set object, and the picker is then reset
        // against that same object.
        hintView.text = ""
        (this.filterSet as MNCUiFilterSet).copyFrom(set)
        metroExpressLocationPicker?.resetDefaultSetting(this.filterSet as MNCUiFilterSet)
        selectedCount = 0
    }

    /**
     * Returns this so calls can be chained. It must run before createFilterViews, because the
     * listener is handed to the picker only when the picker is built.
     */
    fun setLocationPickerListener(listener: IMNCMetroExpressLocationPickerListener): MetroExpressFilterSectionLayout {
        this.locationPickerListener = listener
        return this
    }
}
