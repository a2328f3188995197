package com.yahoo.mobile.client.android.ecauction

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen

/**
 * Loads the time zone rules that the dates of the app are read and shown with.
 */
class InitAndroidThreeTenTask(private val app: Application) : () -> Unit {
    override fun invoke() {
        AndroidThreeTen.init(app)
    }
}
