package com.yahoo.mobile.client.android.ecauction.controller

/**
 * Checks whether a newly registered user qualifies for the registration raffle, and shows the
 * congratulation dialogue when so.
 */
interface AucRegistrationRaffleController {
    fun checkNewRegisterRaffle()

    fun cancelCheck()
}
