/*
 * Sets AppCompat's default night mode, which applies across the whole app, whenever a compound
 * button changes state.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate

internal object NightModeSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isDarkTheme: Boolean) {
        // Checked sets dark mode and unchecked sets light mode; following the system setting is
        // never chosen.
        AppCompatDelegate.setDefaultNightMode(if (isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }
}
