/*
 * Shows a list of image URLs in a ViewPager. It builds one URLImageView per page and applies the
 * adapter's corner and aspect-ratio settings to each view.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView

class SimpleImagePagerAdapter(private val images: List<String>) : PagerAdapter() {
    /**
     * These settings are read only when a page is created. Changing them affects pages built
     * afterwards, not pages already shown.
     */
    var cornerRadius = 0
    var innerCornerRadius = 0
    /**
     * Starts at -1f and is passed unchanged to each new view unless set beforehand.
     */
    var viewAspectRatio = -1f

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = URLImageView(container.context).apply {
            setCornerRadius(this@SimpleImagePagerAdapter.cornerRadius)
            setInnerCornerRadius(this@SimpleImagePagerAdapter.innerCornerRadius)
            setViewAspectRatio(this@SimpleImagePagerAdapter.viewAspectRatio)
            loadURL(images[position])
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Compares by identity, matching the view object returned from instantiateItem.
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
