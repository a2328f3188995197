package com.yahoo.mobile.client.android.ecstore.util

import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.getViewAtPosition(position: Int): View? {
    // Item views sit under child 0; null if missing or position out of range.
    return (getChildAt(0) as? ViewGroup)?.getChildAt(position)
}
