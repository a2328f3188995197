package com.yahoo.mobile.client.android.ecauction.account

import android.content.Intent

/**
 * Takes the results of the sign-in and account screens that the activity started.
 */
interface AccountListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun isAccountResult(requestCode: Int): Boolean
}
