/*
 * Supplies promo button behaviours for the search fragment; the one variant here turns a
 * metro-express shipment filter on and off. shouldDisplay decides whether the button appears from
 * the search result, and inflate puts the promo layout into the stub. onClick either asks
 * metroExpressDelegate for the user's location, with the overlay loader shown until the callback
 * arrives, or clears the filter. applyState mirrors the current filter onto the button's selected
 * state. All state lives in the fragment's conditionData and its filterSet, and each filter change
 * ends in fragment.onFiltersConfirmed.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.location.Location
import android.view.View
import android.view.ViewStub
import android.widget.Button
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.hasMetroExpressProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate

sealed class PromoButtonImpl : IMNCPromoButtonDelegate {

    class MetroExpress(private val fragment: MNCSearchFragment) : PromoButtonImpl() {

        /**
         * These getters read the fragment on every access, so the callback works on the fragment's
         * current condition data and views rather than on a copy taken at construction.
         */
        private val conditionData: MNCSearchConditionData
            get() = fragment.conditionData

        private val filterBar: FilterBar?
            get() = fragment.filterBar

        private val loadingView: MNCLoadingView?
            get() = fragment.overlayLoadingView

        /**
         * This is read once at construction; when it is null, onClick makes no location request.
         */
        private val metroExpressDelegate = MonocleEnvironment.config.metroExpressDelegate

        override fun shouldDisplay(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?): Boolean {
            // A null search result counts as having no metro-express product, so the button is
            // hidden.
            return searchResult?.hasMetroExpressProduct() ?: false
        }

        override fun inflate(viewStub: ViewStub): Button {
            viewStub.layoutResource = R.layout.ymnc_view_stub_promo_metro_express
            // The cast assumes the root of the promo layout is a Button.
            return viewStub.inflate() as Button
        }

        /**
         * Turning the filter on is deferred to the location callback; turning it off happens at
         * once.
         */
        override fun onClick(button: Button, conditionData: MNCSearchConditionData) {
            if (!conditionData.isFilterByMetroExpress()) {
                loadingView?.visibility = View.VISIBLE
                metroExpressDelegate?.loadUserLocation(fragment, onPreferredMetroLocationLoaded)
            } else {
                setMetroExpressFilter(false)
            }
        }

        private val onPreferredMetroLocationLoaded = object : MonocleEnvironment.IMNCMetroLocationCallback {
            override fun onCallback(error: MNCMetroLocationError?, metroLocation: MNCMetroLocation?) {
                // The loader is hidden before the error and the location are handled, and the two
                // are checked independently, so if both arrive, both paths run.
                loadingView?.visibility = View.GONE
                when (error) {
                    MNCMetroLocationError.UnknownLocation -> openLocationPicker()
                    // Only UnknownLocation gets a response; every other error, including this one,
                    // is ignored.
                    MNCMetroLocationError.NoServiceAvailable -> Unit
                    else -> Unit
                }

                metroLocation?.let {
                    setMetroExpressFilter(
                            enabled = true,
                            gpsLocation = metroLocation.toGpsLocation("MetroExpress"),
                            metroLocation = metroLocation
                    )
                    // setMetroExpressFilter has already confirmed the filters once, so this
                    // re-applies the distance sort and confirms a second time.
                    conditionData.filterSet.apply {
                        val filter = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_distance_asc) {
                            setName(string(R.string.ymnc_filter_sort_distance_asc))
                        }
                        updateFilter(filter)
                    }
                    fragment.onFiltersConfirmed(MNCFilterType.Filter, conditionData.filterSet)
                }
            }
        }

        /**
         * Defaults make disabling simple: calling with only false clears gpsLocation and
         * metroLocation, removes the metro filter, and swaps a distance sort for the default sort.
         */
        private fun setMetroExpressFilter(
                enabled: Boolean,
                gpsLocation: Location? = null,
                metroLocation: MNCMetroLocation? = null
        ) {
            conditionData.apply {
                this.gpsLocation = gpsLocation
                this.metroLocation = metroLocation
            }
            conditionData.filterSet.apply {
                updateFilter(
                        filter = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_shipment_metro) {
                            setName(string(R.string.ymnc_metro_express))
                        },
                        isAdd = enabled
                )
                // Passing a metro location also forces the ascending-distance sort.
                if (metroLocation != null) {
                    updateFilter(
                            filter = MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_distance_asc) {
                                setName(string(R.string.ymnc_filter_sort_distance_asc))
                            }
                    )
                } else {
                    // Without a metro location the distance sort falls back to the default sort
                    if (hasSort(R.id.ymnc_filter_sort_distance_asc)) {
                        // Replacing the filter with the default sort assumes updateFilter swaps
                        // one sort for another rather than adding a second one.
                        updateFilter(MonocleEnvironment.appProperty.filterManager.dialogInitializer.getDefaultSort(conditionData))
                    }
                }
            }
            fragment.onFiltersConfirmed(MNCFilterType.Filter, conditionData.filterSet)
        }

        private fun openLocationPicker() {
            // This enables the filter with no GPS location and keeps whatever metro location is
            // already stored, which may be null, before the dialog opens.
            setMetroExpressFilter(true, null, conditionData.metroLocation)
            filterBar?.showFilterDialog(string(R.string.ymnc_metro_express), true)
        }

        override fun applyState(button: Button, conditionData: MNCSearchConditionData) {
            // This follows the condition data rather than the last click, so the button stays
            // correct after filters change elsewhere.
            button.isSelected = conditionData.isFilterByMetroExpress()
        }
    }
}
