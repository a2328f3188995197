/*
 * Builds the location tag spec for a product list item, choosing the rules by the app property
 * fixed at construction. create dispatches to a nested factory: Store and Sas reuse lazily built
 * factories, while Auction gets a new factory on every call, wrapping the search condition and the
 * product. The store rules read city and zip-code tables from resources once, in
 * StoreSpecFactory's init. They then look up names by the product's first city code and its zip
 * codes. Sas products reuse those store rules and shopping products get no tag. Any other property
 * yields an empty spec, which the presenter turns into a hidden tag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.util.SparseIntArray
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.intArray
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.isSas
import com.yahoo.mobile.client.android.monocle.model.isShopping
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.hasUserGpsLocation

/**
 * Create the spec for the location present of the product
 */
internal class ProductLocationPresentSpecFactory(
    private val property: MNCAppProperty
) {

    // 2.1 store location
    private val storeSpecFactory by lazy {
        // Lazy, because the init reads several resource arrays; since property never changes, only
        // the Store branch ever builds this instance.
        StoreSpecFactory()
    }

    // 3 sas location
    private val sasSpecFactory by lazy {
        SasSpecFactory()
    }

    /**
     * The Auction factory is built per call because it holds the per-call conditionData and
     * product; Store and Sas factories are reused across calls.
     */
    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ): ProductLocationPresentSpec {

        return when (property) {
            MNCAppProperty.Store -> {
                // 2.1.1 store config
                storeSpecFactory.create(
                    product
                )
            }
            MNCAppProperty.Auction -> {
                AuctionSpecFactory(
                    conditionData,
                    product
                ).create()
            }
            MNCAppProperty.Sas -> {
                // 3 sas location
                sasSpecFactory.create(
                    product
                )
            }
            else -> ProductLocationPresentSpec()
        }
    }

    inner class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct
    ) {
        fun create(): ProductLocationPresentSpec {

            val hasUserGpsLocation = conditionData.hasUserGpsLocation
            val metroExpress = product.isMetroExpress
            val metroExpressDistrict = product.metroExpressDistrict
            val metroExpressCity = product.metroExpressCity

            // Read from the config manager on every call, so a changed setting applies to the next
            // item built.
            val isEnableMetroExpress = MNCConfigManager.getInstance().isEnableMetroExpress
            // A tag appears only when the feature is enabled and the product is metro express.
            // With a user GPS location it shows the district, and without one it shows the city.
            // For example, with GPS present, a null district and a city set, the first branch
            // fails on the district and the second fails on GPS, so no tag is shown.
            val spec = if (isEnableMetroExpress && metroExpress && hasUserGpsLocation
                    && !metroExpressDistrict.isNullOrEmpty()
            ) {
                ProductLocationPresentSpec(
                    TagSpec(
                        1,
                        -1,
                        text = metroExpressDistrict,
                        drawableId = R.drawable.ymnc_icon_motor_with_padding,
                        filledColor = color(
                            R.color.ymnc_srp_motor_express_bg_color
                        )
                    )
                )
            } else if (isEnableMetroExpress && metroExpress && !hasUserGpsLocation
                    && !metroExpressCity.isNullOrEmpty()
            ) {
                ProductLocationPresentSpec(
                    TagSpec(
                        1,
                        -1,
                        text = metroExpressCity,
                        drawableId = R.drawable.ymnc_icon_motor_with_padding,
                        filledColor = color(
                            R.color.ymnc_srp_motor_express_bg_color
                        )
                    )
                )
            } else {
                ProductLocationPresentSpec()
            }
            return spec
        }
    }


    /**
     * Builds the city and zip lookup tables in init, so every create call is only a map lookup.
     */
    inner class StoreSpecFactory {

        /**
         * Maps the position in the citycode resource array to the city code at that position.
         */
        private val cityCodes = SparseIntArray()
        /**
         * Maps a city code to its name; if a code repeats, the later name overwrites the earlier
         * one.
         */
        private val cityNames = linkedMapOf<Int, String>()
        /**
         * Maps a city code to a map from numeric zip code to zip name.
         */
        private val zipCodeNames = linkedMapOf<Int, Map<Int, String>>()

        init {
            // The code and name arrays are parallel: the name array must be at least as long as
            // the code array, or indexing throws.
            val cityCodeArray = intArray(R.array.citycode)
            val cityNameArray = stringArray(R.array.cityname)
            // Initialize the {city code -> city name} map and {city index -> city code}.
            for (index in cityCodeArray.indices) {
                cityCodes.put(index, cityCodeArray[index])
                cityNames[cityCodeArray[index]] = cityNameArray[index]
            }

            // Initialize the {city code -> {zip code -> zip name}}
            val resources = ContextRegistry.getApplicationContext().resources
            // Typed arrays of resource IDs, one entry per city position; they must be recycled,
            // hence the finally block below.
            val turnstileTypedArray = resources.obtainTypedArray(R.array.city_zip_code_turnstile)
            val turnstileNameTypeArray = resources.obtainTypedArray(
                R.array.city_zip_code_name_turnstile
            )
            try {
                for (cityCode in cityCodeArray) {
                    // Returns the first position holding this code, so a repeated code reuses the
                    // zip lists of its first position.
                    val cityIndex = cityCodes.indexOfValue(cityCode)
                    if (cityIndex >= 0) {
                        // If an entry at cityIndex is not a resource, getResourceId falls back to
                        // the entry at position 0, so that city reuses the first city's zip list.
                        val defaultId = turnstileTypedArray.getResourceId(0, 0)
                        val zipCodeStringId = turnstileTypedArray.getResourceId(
                            cityIndex, defaultId
                        )
                        val zipCodeNameId = turnstileNameTypeArray.getResourceId(
                            cityIndex, turnstileNameTypeArray.getResourceId(0, 0)
                        )
                        val zipCodeArray = resources.getStringArray(zipCodeStringId)
                        val zipCodeNameArray = resources.getStringArray(zipCodeNameId)
                        val zipNameMap = linkedMapOf<Int, String>()
                        for (i in zipCodeArray.indices) {
                            // Each zip code string must parse as an Int, or NumberFormatException
                            // aborts construction; the name array must be at least as long as the
                            // code array.
                            zipNameMap[zipCodeArray[i].toInt()] = zipCodeNameArray[i]
                        }
                        zipCodeNames[cityCode] = zipNameMap
                    }
                }
            } finally {
                turnstileTypedArray.recycle()
                turnstileNameTypeArray.recycle()
            }
        }

        /**
         * Only the first city code is used. With a single zip code "3_100", the text is the city
         * name, " · ", then the name of zip 100 under that city. With two or more zip codes, the
         * multi-area string replaces the city name. With no zip codes, only the city name is
         * shown.
         */
        fun create(
            product: MNCProduct
        ): ProductLocationPresentSpec {
            val cityCodes = product.cityCodes
            val zipCodes = product.zipCodes
            val spec = if (cityCodes.isNotEmpty()) {
                val cityCode = cityCodes.first().toInt()
                var areaText = cityNames[cityCode] ?: ""
                if (zipCodes.isNotEmpty()) {
                    areaText = if (zipCodes.size > 1) {
                        string(R.string.ymnc_item_location_multi_area)
                    } else {
                        // Expects a zip code in the form prefix_number: without an underscore the
                        // index throws, and a non-numeric second part makes toInt throw.
                        val zipCode = zipCodes.first().split("_")[1].toInt()
                        val zipName = zipCodeNames[cityCode]?.get(zipCode) ?: ""
                        "$areaText · $zipName"
                    }
                }
                // A tag is built even when the area text is empty, for example when the city code
                // is missing from cityNames.
                ProductLocationPresentSpec(
                    TagSpec(
                        1,
                        -1,
                        text = areaText,
                        filledColor = color(
                            R.color.ymnc_srp_tag_location_bg_color
                        )
                    )
                )
            } else {
                // No city codes means no tag; the presenter hides it.
                ProductLocationPresentSpec()
            }
            return spec
        }
    }

    // 3 sas presentation
    inner class SasSpecFactory {

        // 3.1 store location
        private val storeSpecFactory by lazy {
            // A separate instance from the outer storeSpecFactory, also built lazily on the first
            // sas product.
            StoreSpecFactory()
        }

        /**
         * Shopping is checked before sas; a product that is neither throws IllegalStateException,
         * so callers must pass only shopping or sas products here.
         */
        fun create(product: MNCProduct): ProductLocationPresentSpec {
            return when {
                product.isShopping() -> {
                    // 3.2 shopping location
                    // always empty
                    ProductLocationPresentSpec()
                }
                // 3.3 unify sas location
                product.isSas() -> {
                    storeSpecFactory.create(
                        product
                    )
                }
                else -> {
                    throw IllegalStateException("Unsupported property ${product.property}")
                }
            }
        }
    }
}
