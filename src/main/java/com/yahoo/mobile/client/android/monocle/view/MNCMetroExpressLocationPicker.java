/*
 * Lets the user turn on Metro Express and pick a city and district for it, and feeds that choice
 * into a filter set. Construction inflates the layout, wires the listeners and asks the metro
 * location handler to load cities with their locations. The load callback fills the lists and
 * maps, then restoreState selects the requested or default entries. Choosing a city rebuilds the
 * district spinner. Choosing a district checks the box, resolves its location and reports it to
 * the MetroExpressListener and the selection listener. The first checkbox click asks for a Metro
 * Express load; later clicks toggle the filter.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.location.Location;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleApp.LoadingCallback;
import com.yahoo.mobile.client.android.monocle.MonocleApp.LocationLoadCallback;
import com.yahoo.mobile.client.android.monocle.MonocleApp.MetroLocationHandler;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.model.MNCMetroCity;
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation;
import com.yahoo.mobile.client.android.monocle.ui.theme.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils;
import com.yahoo.mobile.client.android.monocle.view.filtersection.MultiChoiceFilterSection;
import com.yahoo.mobile.client.android.monocle.view.listener.MetroExpressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Widget that allows user to select the location they wish to specify for Metro Express.
 */
public class MNCMetroExpressLocationPicker extends LinearLayout {
    private Spinner citySpinner;
    private Spinner districtSpinner;
    private AppCompatCheckBox metroExpressCheckBox;

    private OnSelectionChangedListener selectionListener;

    /**
     * Placeholder labels read from resources in initViews. The default city is cityList's first
     * entry, and it maps to a list holding only the default district label.
     */
    private String defaultCity;
    private String pendingCity = null;
    /**
     * Requested selections. The public setters set them and restoreState reads them. The spinner
     * listeners then overwrite them with what the user last picked and compare against them to
     * drop repeat events.
     */
    private String selectedCity = null;
    private String selectedDistrict = null;
    private String defaultDistrict;
    /**
     * notifySelectionChanged uses both of these, so they must be set before any selection reaches
     * a registered selection listener.
     */
    private MNCUiFilter metroExpressFilter;
    private MNCUiFilterSet filterSet;

    // The first click on the check box loads Metro Express instead of toggling the filter
    private boolean loadOnClick = true;

    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> districtAdapter;

    private MetroExpressListener pickerListener;

    private MetroLocationHandler locationHandler;
    /**
     * Location resolved from the last chosen district, and its GPS form. Both are null when the
     * default city or district is chosen, when the key has no entry, or after a reset.
     */
    private MNCMetroLocation metroLocation;
    private Location gpsLocation;
    /**
     * Keyed by city name, an underscore and location name: city "A" with location "B" gives "A_B".
     * The district listener rebuilds the same key to look up a pick.
     */
    private final Map<String, MNCMetroLocation> metroLocationsByKey = new HashMap<>();
    /**
     * City name to the district names shown for it. Only the default city's list holds the default
     * district label.
     */
    private final Map<String, List<String>> districtsByCity = new HashMap<>();
    /**
     * City names in load order, with the default city label at index 0; resetWithFilterSet relies
     * on that index.
     */
    private final List<String> cityList = new ArrayList<>();

    public MNCMetroExpressLocationPicker(@NonNull final Context context) {
        this(context, null);
    }

    public MNCMetroExpressLocationPicker(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCMetroExpressLocationPicker(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ymnc_filter_district_picker, this);
        setOrientation(VERTICAL);

        citySpinner = (Spinner) findViewById(R.id.ymnc_filter_city_spinner);
        districtSpinner = (Spinner) findViewById(R.id.ymnc_filter_district_spinner);
        metroExpressCheckBox = (AppCompatCheckBox) findViewById(R.id.ymnc_filter_checkbox);

        defaultCity = getContext().getString(R.string.ymnc_filter_city);
        defaultDistrict = getContext().getString(R.string.ymnc_filter_district);

        // Metro Express rule as an OnClickListener
        ((TextView) findViewById(R.id.ymnc_filter_metro_express_rule)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerListener != null) {
                    pickerListener.onRuleClick();
                }
            }
        });

        metroExpressCheckBox.setText(R.string.ymnc_metro_express);
        // A click listener, not a checked-change listener, so the setChecked calls made by this
        // class neither start a load nor update the filter.
        metroExpressCheckBox.setOnClickListener(checkBoxClickListener);
        MultiChoiceFilterSection.styleCheckBox(
                getContext(),
                metroExpressCheckBox,
                ResourceUtils.getDimension(R.dimen.ymnc_filter_checkbox_radio_padding),
                new CheckboxStyleBuilder().create(getContext(), MonocleProperty.Auction).getCheckBoxStyle());

        locationHandler = MonocleApp.getInstance().getServices().getMetroLocationHandler();

        // The default entries are seeded before the load so each spinner has a placeholder. Loaded
        // cities are then appended after the default city.
        if (cityList.isEmpty() || districtsByCity.isEmpty()) {
            cityList.clear();
            districtsByCity.clear();
            metroLocationsByKey.clear();

            // Adds a list containing the default text into each spinner
            cityList.add(defaultCity);
            List<String> districtList = new ArrayList<>(1);
            districtList.add(defaultDistrict);
            districtsByCity.put(defaultCity, districtList);

            // Cities are appended in the LinkedHashMap's iteration order. Selection is restored
            // only after the lists are filled, because selectCity and selectDistrict look names up
            // in them.
            locationHandler.loadMetroLocations(new LocationLoadCallback() {
                @Override
                public void onLoadSuccess(@NonNull LinkedHashMap<MNCMetroCity, List<MNCMetroLocation>>
                        cityLocations, @NonNull Map<String, MNCMetroLocation> locationsById) {
                    for (Map.Entry<MNCMetroCity, List<MNCMetroLocation>> entry : cityLocations.entrySet()) {
                        // Get Strings for city spinner, and add them to the city list
                        String cityName = entry.getKey().getName();
                        cityList.add(cityName);

                        List<String> districts = new ArrayList<>();
                        for (MNCMetroLocation location : entry.getValue()) {
                            districts.add(location.getName());
                            metroLocationsByKey.put(cityName + "_" + location.getName(), location);
                        }
                        districtsByCity.put(entry.getKey().getName(), districts);
                    }

                    restoreState();
                }
            });

        } else {
            restoreState();
        }
    }

    /**
     * Falls back to the default labels when nothing was requested. A requested name missing from
     * the lists leaves that spinner's selection as it was.
     */
    private void restoreState() {
        String city = selectedCity != null ? selectedCity : defaultCity;
        String district = selectedDistrict != null ? selectedDistrict : defaultDistrict;
        // Cleared so the district listener resolves the locations of the restored district.
        selectedDistrict = null;

        // The city listener ignores a city equal to selectedCity, so for a requested city, e.g.
        // after setSelectedCity("A"), the district adapter must be built here directly.
        setupCitySpinner();
        setupDistrictSpinner(city);
        selectCity(city);
        selectDistrict(city, district);

        // The listener decides whether the city picker may open at all.
        // openCityPickerIfMetroExpress then adds its own filter-name check.
        if(pickerListener != null && pickerListener.shouldShowCityPicker()) {
            openCityPickerIfMetroExpress();
        }
    }

    private void setupCitySpinner() {
        cityAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.ymnc_filter_spinner_item,
                android.R.id.text1,
                cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(cityItemSelectedListener);
    }

    private void setupDistrictSpinner(@NonNull final String city) {
        // Takes the district list stored for the city. A new adapter and listener are set on every
        // city change, so the district choices always follow the current city.
        List districts = districtsByCity.get(city);
        districtAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.ymnc_filter_spinner_item,
                android.R.id.text1,
                districts);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setOnItemSelectedListener(districtItemSelectedListener);
    }

    private void selectCity(@Nullable String city) {
        if (city == null) {
            city = defaultCity;
        }

        int index = cityList.indexOf(city);
        if (index != -1) {
            citySpinner.setSelection(index);
        }
    }

    /**
     * Looks the district up in the given city's stored list, not in the adapter. The city should
     * therefore match the one the district spinner was last set up for.
     */
    private void selectDistrict(@NonNull String city, @Nullable String district) {
        if (district == null) {
            district = defaultDistrict;
        }

        List<String> districts = districtsByCity.get(city);
        if (districts != null) {
            int index = districts.indexOf(district);
            if (index != -1) {
                districtSpinner.setSelection(index);
            }
        }
    }

    /**
     * When checked, passes the current location and GPS location to the MetroExpressListener. When
     * unchecked, passes nulls but leaves the fields intact. It then applies the state to the
     * filter set and tells the selection listener. With no selection listener nothing happens at
     * all, not even the filter update.
     */
    private void notifySelectionChanged(boolean isChecked) {
        if (selectionListener == null) {
            return;
        }

        MNCMetroLocation location = null;
        Location gpsLocation = null;

        if (isChecked) {
            location = metroLocation;
            gpsLocation = this.gpsLocation;
        }

        if (pickerListener != null) {
            pickerListener.onLocationChanged(location, gpsLocation);
        }

        filterSet.updateFilter(metroExpressFilter, isChecked);
        selectionListener.onSelectionChanged(metroExpressFilter);
    }

    // region Listeners

    public void setOnSelectionChangedListener(final OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    private final View.OnClickListener checkBoxClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A load starts on a fresh widget, or one whose filter set lacked the Metro shipment
            // filter. loadOnClick is cleared even without a MetroExpressListener, so the second
            // click always toggles the filter.
            if (loadOnClick) {
                if (pickerListener != null) {
                    setIsLoading(true);
                    pickerListener.loadMetroExpress(loadingCallback);
                }
                loadOnClick = false;
            } else {
                if(v instanceof AppCompatCheckBox) {
                    // The click has already toggled the box, so its new state is what gets
                    // reported.
                    notifySelectionChanged(((AppCompatCheckBox) v).isChecked());
                }
            }
        }
    };

    private final AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Acts only on a city different from selectedCity. Re-selecting the current city keeps
            // the district list and its selection.
            String selectedCityName = cityAdapter.getItem(position);

            if (selectedCityName != null && !selectedCityName.equals(selectedCity)) {
                selectedCity = selectedCityName;
                setupDistrictSpinner(selectedCityName);

                if (pendingCity != null) {
                    selectDistrict(selectedCityName, pendingCity);
                    pendingCity = null;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }
    };

    private final AdapterView.OnItemSelectedListener districtItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedDistrictName = districtAdapter.getItem(position);

            // Drops repeat events for the district already chosen.
            if (selectedDistrictName == null || selectedDistrictName.equals(selectedDistrict)) {
                return;
            }

            // Ignore the default district while Metro Express is unchecked
            if (!metroExpressCheckBox.isChecked() && defaultDistrict.equals(selectedDistrictName)) {
                return;
            }

            selectedDistrict = selectedDistrictName;
            // Picking a district turns Metro Express on. setChecked does not fire the click
            // listener, so no load starts here.
            metroExpressCheckBox.setChecked(true);

            if (locationHandler != null) {
                // Reads the names from the spinners, not the fields. With the default city or
                // default district selected, both locations stay null.
                String city = getSelectedCity();
                String district = getSelectedDistrict();
                metroLocation = null;
                gpsLocation = null;
                if (!city.equals(defaultCity) && !district.equals(defaultDistrict)) {

                    String key = city + "_" + district;
                    // A key with no entry leaves both locations null, and the handler is not told
                    // of any selection.
                    MNCMetroLocation mmeLocation = metroLocationsByKey.get(key);
                    if (mmeLocation != null) {
                        locationHandler.selectLocation(mmeLocation);
                        metroLocation = mmeLocation;
                        gpsLocation = mmeLocation.toGpsLocation("MetroExpress");
                    }
                }

                // The MetroExpressListener hears the location here, and again through
                // notifySelectionChanged below when a selection listener is set.
                if (pickerListener != null) {
                    pickerListener.onLocationChanged(metroLocation, gpsLocation);
                }
            }

            notifySelectionChanged(true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }
    };

    private final LoadingCallback loadingCallback = new LoadingCallback() {
        @Override
        public void setIsLoadingResult(boolean isSuccessful) {
            // Clears the loading state that the first click set, before applying the result.
            setIsLoading(false);

            if(isSuccessful) {
                // On success the box is forced on, whatever the click toggled it to, and the city
                // dropdown may open so a city can be picked.
                metroExpressCheckBox.setChecked(true);
                openCityPickerIfMetroExpress();
            } else {
                // On failure the box is forced off, and the listeners are told to switch the
                // filter off and drop the locations.
                metroExpressCheckBox.setChecked(false);
                notifySelectionChanged(false);
            }
        }
    };

    // endregion


    // region Interface: OnSelectionChangedListener

    public interface OnSelectionChangedListener {
        void onSelectionChanged(MNCUiFilter mneUiFilter);
    }

    // endregion

    // region Public API

    /**
     * Get selected City.
     *
     * @return selected City or {@code null} (not selected).
     */
    @Nullable
    public String getSelectedCity() {
        // Null when the spinner has no selection, for example when its adapter is empty.
        return (String) citySpinner.getSelectedItem();
    }

    /**
     * Get selected District.
     *
     * @return selected District or {@code null} (not selected).
     */
    @Nullable
    public String getSelectedDistrict() {
        return (String) districtSpinner.getSelectedItem();
    }

    /**
     * Gets the MNE location.
     *
     * @return The MNE location.
     */
    @Nullable
    public MNCMetroLocation getMetroLocation() {
        return metroLocation;
    }

    /**
     * Gets the MNE GPS location.
     *
     * @return The MNE GPS location.
     */
    @Nullable
    public Location getGpsLocation() {
        return gpsLocation;
    }

    /**
     * Sets the Metro Express filter that is updated when the selection changes.
     * @param mneUiFilter the Metro Express filter
     */
    public void setMetroExpressFilter(MNCUiFilter mneUiFilter) {
        metroExpressFilter = mneUiFilter;
    }

    /**
     * Sets the city to select when the spinners are set up.
     * @param defaultCityValue City to be selected
     */
    public void setSelectedCity(String defaultCityValue) {
        // Read by restoreState and by the city listener's repeat check. It does not move the
        // spinner by itself.
        this.selectedCity = defaultCityValue;
    }

    /**
     * Sets the district to select when the spinners are set up.
     * @param defaultDistrictValue District to be selected
     */
    public void setSelectedDistrict(String defaultDistrictValue) {
        this.selectedDistrict = defaultDistrictValue;
    }

    /**
     * Sets the filter set and checks Metro Express if its shipment filter is already applied.
     */
    public void setFilterSet(MNCUiFilterSet filterSet) {
        this.filterSet = filterSet;

        applyShipmentFilter(); // This step needs to be put after filterSet reference assignment
    }

    private void applyShipmentFilter() {
        // Matches by calling contains with a new MNCUiFilter built from the metro shipment id and
        // an empty string, so the result depends on MNCUiFilter's equality. A match checks the box
        // and turns off the first-click load, since Metro Express is already active.
        if(!CollectionUtils.isEmpty(filterSet.getShipment()) &&
                filterSet.getShipment().contains(new MNCUiFilter(R.id.ymnc_filter_shipment_metro, ""))) {
            metroExpressCheckBox.setChecked(true);
            loadOnClick = false;
        }
    }

    public void resetWithFilterSet(final MNCUiFilterSet newFilterSet) {
        this.filterSet = newFilterSet;

        // Unchecking first makes the district listener ignore the default district that follows
        // the reset to index 0, the default city. The filter set is not updated here, and
        // loadOnClick is left as it was.
        uncheckMetroExpress();
        citySpinner.setSelection(0);
        metroLocation = null;
        gpsLocation = null;
        if (pickerListener != null) {
            pickerListener.onLocationChanged(metroLocation, gpsLocation);
        }
    }

    public boolean isMetroExpressChecked() {
        return metroExpressCheckBox.isChecked();
    }

    public void setListener(MetroExpressListener metroExpressListener) {
        pickerListener = metroExpressListener;
    }

    /**
     * Reset the MNE checkbox to its unselected state.
     */
    private void uncheckMetroExpress() {
        metroExpressCheckBox.setChecked(false);
    }

    /**
     * Opens the City spinner if the listener asks for Metro Express.
     */
    private void openCityPickerIfMetroExpress() {
        final String metroExpressCTAText = getContext().getString(R.string.ymnc_metro_express);
        // Compares the listener's selected filter name with the Metro Express label. performClick
        // on the spinner opens its city dropdown.
        if(pickerListener != null && metroExpressCTAText.equals(pickerListener.getSelectedFilterName())) {
            citySpinner.performClick();
        }
    }

    private void setIsLoading(boolean isLoading) {
        // The loading state is shown by the listener; with no listener nothing is shown.
        if (pickerListener != null) {
            pickerListener.setLoading(isLoading);
        }
    }

    // endregion
}
