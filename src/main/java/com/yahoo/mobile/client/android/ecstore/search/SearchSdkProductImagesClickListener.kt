package com.yahoo.mobile.client.android.ecstore.search

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a tap on a search product card's image list into a click on that list, so the card opens as a
 * tap elsewhere on it does; the touches still reach the list, which keeps scrolling by itself.
 */
class SearchSdkProductImagesClickListener(
    context: Context,
    private val clickListener: View.OnClickListener
) : RecyclerView.SimpleOnItemTouchListener() {

    private var touchedList: RecyclerView? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            touchedList?.let { clickListener.onClick(it) }
            return true
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        touchedList = rv
        gestureDetector.onTouchEvent(e)
        return false
    }
}
