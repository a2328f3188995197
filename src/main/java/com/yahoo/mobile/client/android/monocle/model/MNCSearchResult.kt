package com.yahoo.mobile.client.android.monocle.model

/**
 * Check if there's metro express in the default shipments.
 *
 * @return `true` if there is metro express; otherwise, return `false`.
 */
fun MNCSearchResult.hasMetroExpressProduct(): Boolean {
    // Returns on the first metro_express shipment whose count is above zero.
    defaultShipments.forEach { shipment ->

        val isMetroExpress = shipment.name?.let {
            // A count that is missing or not an integer makes this shipment not match, even if the
            // name does.
            val count = shipment.count?.toIntOrNull()

            count?.let { num ->
                it == "metro_express" &&
                        num > 0
            }
        } ?: false

        if (isMetroExpress) {
            return true
        }
    }

    return false
}
