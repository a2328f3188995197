/*
 * Shows a city spinner, a district spinner and a checkbox that turns the metro express filter on
 * or off, and reports the chosen metro location. At construction it seeds both spinners with
 * placeholder entries and, if a delegate is configured, asks it for location groups, which fill
 * the name lists and the key-to-location map before the spinners are built. The first checkbox
 * click asks the listener to load the user's location; the callback then checks the filter and
 * selects that city and district, deferring the district through pendingSelectDistrict until the
 * city listener rebuilds the district spinner. Choosing a district looks up its location, reports
 * it to the delegate and the listener, and marks the filter checked. Filter changes reach the
 * shared filter set and the selection listener only after setMetroExpressFilter and
 * setOnSelectionChangedListener have been called.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationGroup
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCMetroExpressLocationPickerListener

/**
 * A view including [Spinner]s for city and district selection spinner and also a [CheckBox] to
 * toggle the metro store delivery feature.
 */
class MetroExpressLocationPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives loading state, chosen locations, fee-detail requests and the location load request.
     */
    var listener: IMNCMetroExpressLocationPickerListener? = null

    /**
     * May be null; picker data is then never loaded and district choices skip the location lookup.
     */
    private val metroExpressDelegate = MonocleEnvironment.config.metroExpressDelegate
    /**
     * Placeholder labels, added first so they sit at index 0 of the city list and of the default
     * city's district list.
     */
    private val defaultCity = string(R.string.ymnc_filter_city)
    private val defaultDistrict = string(R.string.ymnc_filter_district)

    /** The shared filter set */
    internal var filterSet: MNCUiFilterSet? = null
    /**
     * Until this is set, metroFilterChecked changes neither the filter set nor any listener.
     */
    internal var metroExpressFilter: MNCUiFilter? = null
    /**
     * When null, metroFilterChecked returns at once, so no location or filter update is sent.
     */
    private var onSelectionChangedListener: OnSelectionChangedListener? = null

    /**
     * Set from the user-location callback or from a district lookup, and cleared by
     * resetDefaultSetting or a new district choice.
     */
    var metroLocation: MNCMetroLocation? = null
        private set

    var gpsLocation: Location? = null
        private set

    /**
     * While true, a checkbox click loads the user location instead of toggling the filter; a
     * click, a district choice or a filter set that already has the metro shipment clears it.
     */
    private var isFirstGetUserLocation = true

    /**
     * The city name corresponding to the selected city spinner item, for example,
     * "Taipei City". This could also be the default city label.
     */
    var selectedCity: String? = defaultCity

    /**
     * The district name corresponding to the selected district spinner item, for example,
     * "Zhongzheng District". This could also be the default district label.
     */
    var selectedDistrict: String? = defaultDistrict

    /** A map from a location identifier (city name**_**district name) to [MNCMetroLocation] */
    private val districtToLocationMap = HashMap<String, MNCMetroLocation?>()

    /**
     * A map from a city name to a list of district names.
     *
     * For example, "Taipei City" -> ["Zhongzheng District", "Zhongshan District"]
     */
    private val districtNames = HashMap<String, List<String>>()

    /** A list of city names. For example, ["Taipei City", "New Taipei City"] */
    private val cityNames: MutableList<String> = ArrayList()

    /** An adapter to provide views representing city names to the city spinner */
    private lateinit var cityAdapter: ArrayAdapter<String>

    /** An adapter to provide views representing district names to the district spinner */
    private lateinit var districtAdapter: ArrayAdapter<String>

    /**
     * Assigned in init after the layout is inflated.
     */
    private val citySpinner: Spinner
    private val districtSpinner: Spinner
    private lateinit var metroExpressCheckBox: AppCompatCheckBox

    /** After you retrieve the metro location info, navigate to the desired location */
    private var pendingSelectDistrict: String? = null

    /**
     * Handles an error and a location independently, so a response carrying both runs both
     * branches.
     */
    private val metroLocationCallback = object : MonocleEnvironment.IMNCMetroLocationCallback {
        override fun onCallback(
            error: MNCMetroLocationError?,
            metroLocation: MNCMetroLocation?
        ) {
            setIsLoading(false)
            error?.let { theError ->
                when (theError) {
                    // Only unchecks the box; no filter or location update is sent from here.
                    MNCMetroLocationError.NoServiceAvailable -> {
                        deselectMetroExpress()
                    }
                    // Turns the filter on with whatever locations are already held and opens the
                    // city picker so the user can choose by hand.
                    MNCMetroLocationError.UnknownLocation -> {
                        metroFilterChecked(true)
                        showCityPicker()
                    }
                    else -> {
                        // no-op
                    }
                }
            }
            metroLocation?.let {
                this@MetroExpressLocationPicker.metroLocation = it
                gpsLocation = it.toGpsLocation("MetroExpress")
                metroExpressDelegate?.onUserLocationChanged(it)
                metroFilterChecked(true)
                val city = it.city
                val district = it.district
                // If the city is unchanged, onCitySelected returns early and never consumes a
                // pending district, so the district is selected here directly.
                if (city != null && district != null) {
                    // Navigate to the district picker
                    handleCitySelection(city)
                    if (city == selectedCity) {
                        // The city is already selected, so its district spinner is current
                        handleDistrictSelection(city, district)
                    } else {
                        // Set after the city is selected; the city listener consumes and clears
                        // this once it rebuilds the district spinner.
                        pendingSelectDistrict = district
                    }
                }
            }
        }
    }

    /**
     * Sends the held locations when checked and nulls when unchecked; the local listener shadows
     * the interface listener, which is reached through this.listener.
     */
    private fun metroFilterChecked(checked: Boolean) {
        val listener = onSelectionChangedListener ?: return

        val currentMetroLocation = if (checked) {
            metroLocation
        } else {
            null
        }
        val currentGpsLocation = if (checked) {
            gpsLocation
        } else {
            null
        }

        // Order: location first, then the shared filter set, then the selection listener, so the
        // listener sees an updated set.
        metroExpressFilter?.let { filter ->
            this.listener?.setLocation(
                currentMetroLocation, currentGpsLocation
            )
            filterSet?.updateFilter(filter, checked)
            listener.onSelectionChanged(filter)
        }
    }

    private fun setIsLoading(isLoading: Boolean) {
        listener?.setIsLoading(isLoading)
    }

    private fun deselectMetroExpress() {
        metroExpressCheckBox.isChecked = false
    }

    /** Helper function to clean / update city selection */
    private fun handleCitySelection(city: String?) {
        // A null city or one missing from cityNames leaves the spinner alone; a real change
        // continues in onCitySelected.
        if (city != null) {
            val selectedCityIndex = cityNames.indexOf(city)
            if (selectedCityIndex != -1) {
                citySpinner.setSelection(selectedCityIndex)
            }
        }
    }

    /** Helper function to clean / update district selection */
    private fun handleDistrictSelection(city: String?, district: String?) {
        // The index comes from districtNames[city] but is applied to the current district adapter,
        // so that spinner must already be built for this city.
        if (city == null || district == null) {
            return
        }
        val districts = districtNames[city]
        if (districts != null) {
            val selectedDistrictIndex = districts.indexOf(district)
            if (selectedDistrictIndex != -1) {
                districtSpinner.setSelection(selectedDistrictIndex)
            }
        }
    }

    private fun setUpViews() {
        filterSet?.let { filterSet ->
            if (filterSet.hasShipment(R.id.ymnc_filter_shipment_metro)) {
                metroExpressCheckBox.isChecked = true
                isFirstGetUserLocation = false
            }
        }
    }

    /**
     * The adapter is built over cityNames, which updateLocationData fills before this runs.
     */
    private fun setupCitySpinner() {
        cityAdapter =
            ArrayAdapter(context, R.layout.ymnc_filter_spinner_item, android.R.id.text1, cityNames)
        cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        citySpinner.adapter = cityAdapter
        citySpinner.onItemSelectedListener = onCitySelected
    }

    /**
     * A null city changes nothing; a city without districts gets an empty adapter. Each call
     * replaces the adapter and reattaches the listener.
     */
    private fun setupDistrictSpinner(city: String?) {
        city ?: return
        val districts = districtNames[city] ?: listOf()
        districtAdapter = ArrayAdapter(
            context, R.layout.ymnc_filter_spinner_item, android.R.id.text1, districts
        )
        districtAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        districtSpinner.adapter = districtAdapter
        districtSpinner.onItemSelectedListener = onDistrictSelected
    }

    private fun setupLocationSpinners() {
        // Copied first because onCitySelected overwrites selectedCity and clears selectedDistrict
        // when it fires.
        val city = selectedCity
        val district = selectedDistrict
        setupCitySpinner()
        setupDistrictSpinner(city)
        handleCitySelection(city)
        handleDistrictSelection(city, district)

        if (listener?.shouldOpenPickerFromSection() == true) {
            showCityPicker()
        }
    }

    /**
     * Opens the dropdown only when the listener's current section title equals the metro express
     * label.
     */
    private fun showCityPicker() {
        if (listener?.currentFilterSectionTitle
            == string(R.string.ymnc_metro_express)
        ) {
            citySpinner.performClick()
        }
    }

    /**
     * Appends after the placeholder entries. Groups with a null city or location list and
     * locations with a null district are skipped. A repeated city is listed twice but keeps only
     * the last district list, and a repeated key keeps the last location.
     */
    private fun updateLocationData(groups: List<MNCMetroLocationGroup>) {
        for (group in groups) {
            val (city, locations) = group
            if (city == null || locations == null) {
                continue
            }
            cityNames.add(city)

            val districts = ArrayList<String>()
            for (location in locations) {
                val district = location.district
                if (district != null) {
                    districts.add(district)

                    // Built from the location's own city, e.g. "Taipei City_Zhongzheng District";
                    // onDistrictSelected builds the same key from selectedCity, so both names must
                    // match.
                    val key = "${location.city}_${location.district}"
                    districtToLocationMap[key] = location
                }
            }

            districtNames[city] = districts
        }
    }

    val city: String
        get() {
            // Reads the spinner directly, so it can differ from selectedCity, which changes only
            // through the listener.
            return citySpinner.selectedItem as String
        }

    val district: String
        get() {
            return districtSpinner.selectedItem as String
        }

    val isMetroExpressCheckBoxChecked: Boolean
        get() {
            return metroExpressCheckBox.isChecked
        }

    /**
     * Copies into the existing shared set only if one was given earlier. Selecting index 0 picks
     * the placeholder city, and onCitySelected then rebuilds the district spinner for it.
     * isFirstGetUserLocation is left as is.
     */
    fun resetDefaultSetting(filterSet: MNCUiFilterSet) {
        this.filterSet?.copyFrom(filterSet)
        deselectMetroExpress()
        citySpinner.setSelection(0)
        metroLocation = null
        gpsLocation = null
        listener?.setLocation(null, null)
    }

    private val onCitySelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            adapterView: AdapterView<*>,
            view: View?,
            i: Int,
            l: Long
        ) {
            val city = cityAdapter.getItem(i) ?: return
            // Reselecting the same city keeps the current districts and any pending district.
            if (city == selectedCity) {
                // Do not update data if selection did not change
                return
            }
            selectedCity = city
            // Cleared so the rebuilt district spinner's first selection is never skipped as
            // unchanged.
            selectedDistrict = null
            setupDistrictSpinner(city)

            // Navigate to a pending location
            if (pendingSelectDistrict != null) {
                // The pending district is used once and then dropped.
                handleDistrictSelection(city, pendingSelectDistrict)
                pendingSelectDistrict = null
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }

    private val onDistrictSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            adapterView: AdapterView<*>,
            view: View?,
            i: Int,
            l: Long
        ) {
            val district = districtAdapter.getItem(i) ?: return
            // Repeating the same district sends nothing.
            if (district == selectedDistrict) {
                // Do not update data if selection did not change
                return
            }
            // Keeps the placeholder district, selected when the spinner is first filled, from
            // turning the filter on.
            if (!metroExpressCheckBox.isChecked && defaultDistrict == district) {
                // Ignore the default district while the checkBox is not checked
                return
            }
            selectedDistrict = district
            // A real choice checks the box and ends first-load mode.
            metroExpressCheckBox.isChecked = true
            isFirstGetUserLocation = false
            if (metroExpressDelegate != null) {
                metroLocation = null
                gpsLocation = null
                // Placeholder city or district leaves both locations null; so does a key missing
                // from the map.
                if (selectedCity != defaultCity && district != defaultDistrict) {
                    val key = "${selectedCity}_${district}"
                    districtToLocationMap[key]?.let {
                        metroExpressDelegate.onUserLocationChanged(it)
                        metroLocation = it
                        gpsLocation = it.toGpsLocation("MetroExpress")
                    }
                }
                // Runs only with a delegate; metroFilterChecked then sends the same locations
                // again.
                listener?.setLocation(metroLocation, gpsLocation)
            }
            metroFilterChecked(true)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }

    private val metroExpressCheckBoxClickListener = View.OnClickListener {
        // The first click loads the user location instead of toggling the filter
        when {
            // The flag is cleared even with no listener, so the next click toggles the filter.
            isFirstGetUserLocation -> {
                listener?.let {
                    setIsLoading(true)
                    listener?.loadUserLocation(metroLocationCallback)
                }
                isFirstGetUserLocation = false
            }
            // The checkbox has already flipped its own state on click, so the new state is sent.
            it is AppCompatCheckBox -> {
                metroFilterChecked(it.isChecked)
            }
            else -> {
                // no-op
            }
        }
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(filter: MNCUiFilter)
    }

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        this.onSelectionChangedListener = listener
    }

    // Its own JVM name: the listener property's setter is setListener on the JVM.
    @JvmName("assignListener")
    fun setListener(listener: IMNCMetroExpressLocationPickerListener?) {
        this.listener = listener
    }

    fun setMetroExpressFilter(metroExpressFilter: MNCUiFilter) {
        this.metroExpressFilter = metroExpressFilter
    }

    /**
     * Keeps a reference to the shared set, which updateFilter and copyFrom later change, and syncs
     * the checkbox with it.
     */
    fun setFilterSet(filterSet: MNCUiFilterSet) {
        this.filterSet = filterSet
        setUpViews()
    }

    /**
     * Runs after every property above is initialized, so the callbacks and spinner listeners exist
     * before use.
     */
    init {
        inflate(context, R.layout.ymnc_filter_district_picker, this)
        orientation = VERTICAL
        citySpinner = findViewById(R.id.ymnc_filter_city_spinner)
        districtSpinner = findViewById(R.id.ymnc_filter_district_spinner)
        val ruleHeaderTextView: TextView = findViewById(R.id.ymnc_filter_metro_express_rule)
        ruleHeaderTextView.setOnClickListener {
            listener?.showFeeDetails()
        }

        val metroExpressText = string(R.string.ymnc_metro_express)
        metroExpressCheckBox = findViewById(R.id.ymnc_filter_checkbox)
        metroExpressCheckBox.contentDescription = "${metroExpressText}_${metroExpressText}"
        metroExpressCheckBox.text = metroExpressText
        metroExpressCheckBox.setOnClickListener(metroExpressCheckBoxClickListener)

        // Placeholders go in before any loaded data so they stay first.
        cityNames.clear()
        districtNames.clear()
        districtToLocationMap.clear()
        cityNames.add(defaultCity)
        val districts = ArrayList<String>()
        districts.add(defaultDistrict)
        districtNames[defaultCity] = districts

        // Without a delegate, the spinners never get adapters.
        if (metroExpressDelegate != null) {
            metroExpressDelegate.loadPickerData(object : MonocleEnvironment.IMNCMetroLocationGroupsCallback {
                // The name lists are filled before the spinners are built, since
                // setupLocationSpinners reads them.
                override fun onCallback(locationGroups: MutableList<MNCMetroLocationGroup>) {
                    updateLocationData(locationGroups)
                    setupLocationSpinners()
                }
            })
        }
    }
}
