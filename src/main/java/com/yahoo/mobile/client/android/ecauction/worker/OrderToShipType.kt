/*
 * Maps each shipping type to an integer code; code 4 is not used.
 */
package com.yahoo.mobile.client.android.ecauction.worker

enum class OrderToShipType(val value: Int) {
    NORMAL(0),
    SEVEN(1),
    FAMI(2),
    POSTCOD(3),
    HILIFE(5)
}
