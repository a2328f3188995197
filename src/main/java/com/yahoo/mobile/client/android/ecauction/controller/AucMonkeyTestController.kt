package com.yahoo.mobile.client.android.ecauction.controller

/**
 * Switches the app to mock data while a monkey test drives it.
 */
interface AucMonkeyTestController {
    fun setupMonkeyTest()
}
