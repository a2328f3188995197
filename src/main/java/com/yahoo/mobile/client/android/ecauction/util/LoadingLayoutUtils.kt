/*
 * Builds and resizes a loading indicator wrapped for use inside an AbsListView, in two modes.
 * Fullscreen fills the list with a default-sized spinner; load-more is only as tall as a smaller
 * spinner. getLoaderView creates the wrapper and gives the Loader a fixed id, and
 * changeLoaderViewSize later finds the Loader by that id to switch modes, so it expects a view
 * that getLoaderView built. Both methods share the two lazily resolved pixel sizes.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object LoadingLayoutUtils {

    /**
     * Marks the mode parameters; nothing here restricts the Int to FULLSCREEN or LOADMORE.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class LoaderType

    const val FULLSCREEN = 0

    const val LOADMORE = 1

    /**
     * Resolved once on first access, then cached for the life of the process.
     */
    private val loadMoreSize by lazy {
        pixelOffset(R.dimen.auc_loading_loadmore_size)
    }

    private val defaultSize by lazy {
        pixelOffset(R.dimen.auc_loading_default_size)
    }

    @JvmStatic
    fun changeLoaderViewSize(loaderView: View, @LoaderType loaderType: Int) {
        val loader = loaderView.findViewById<Loader>(R.id.auc_auc_loader_id)
        when {
            // The Loader gets LinearLayout params because its parent is the LinearLayout wrapper,
            // while the wrapper gets AbsListView params because it is placed in a list.
            loaderType == FULLSCREEN -> {
                loader.layoutParams = LinearLayout.LayoutParams(defaultSize, defaultSize)
                loaderView.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT)
            }
            loaderType == LOADMORE -> {
                loader.layoutParams = LinearLayout.LayoutParams(loadMoreSize, loadMoreSize)
                loaderView.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT)
            }
            else -> {
                // Mode values other than the two constants fall back to the same layout as
                // FULLSCREEN.
                loader.layoutParams = LinearLayout.LayoutParams(defaultSize, defaultSize)
                loaderView.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT)
            }
        }
    }

    @JvmStatic
    fun getLoaderView(context: Context, @LoaderType loaderType: Int): View {
        // The id lets changeLoaderViewSize find this Loader again inside the wrapper.
        val loader = Loader(context).apply {
            id = R.id.auc_auc_loader_id
            // Tints the loader image with a palette color; SRC_ATOP draws the color only over the
            // image's opaque pixels.
            ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, R.color.auc_palette_greeny_blue))
            ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_ATOP)
        }

        val ll = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Centers the loader, so in fullscreen mode it sits in the middle of the list area.
            gravity = Gravity.CENTER
            addView(loader)
        }

        when {
            loaderType == FULLSCREEN -> {
                loader.layoutParams = LinearLayout.LayoutParams(defaultSize, defaultSize)
                ll.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT)
            }
            loaderType == LOADMORE -> {
                loader.layoutParams = LinearLayout.LayoutParams(loadMoreSize, loadMoreSize)
                ll.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT)
            }
            else -> {
                loader.layoutParams = LinearLayout.LayoutParams(defaultSize, defaultSize)
                ll.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT)
            }
        }

        return ll
    }
}
