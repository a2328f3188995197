/*
 * Inflates a themed layout with four image slots into a container, then fills those slots with
 * images from a collection message or from a plain image list. `inflate` must run first: it stores
 * the four slot views it finds in a shared array. Both `loadImage` overloads then walk that array
 * by index, so slot i shows the i-th entry. Slots with no matching entry get a null URL. Click
 * callbacks report the 0-based slot index.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class CollectionImageInflater(private val context: Context) {
    /**
     * Slot views from the latest `inflate`; entries stay null before `inflate` runs, or when the
     * inflated layout has no view with that id.
     */
    private var imageViews: Array<ImageView?> = arrayOfNulls(4)

    /**
     * Bounds-checked lookup. For a two-image list, indexes 2 and 3 yield null instead of throwing,
     * so those slots are loaded with a null URL.
     */
    fun List<TDSImage>.getOrNull(index: Int): TDSImage? =
        if ((0 until size).contains(index)) {
            get(index)
        } else {
            null
        }

    /**
     * Each call inflates a fresh layout and overwrites the slot array, so later `loadImage` calls
     * target only the most recent layout.
     */
    fun inflate(
        container: ViewGroup,
        collectionTheme: CollectionTheme,
        onClickListener: ((Int) -> Unit)? = null
    ) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            collectionTheme.layoutId,
            container,
            false
        ).also {
            imageViews[0] = it.findViewById(R.id.tds_iv_message_bubble_collection_image1)
            imageViews[1] = it.findViewById(R.id.tds_iv_message_bubble_collection_image2)
            imageViews[2] = it.findViewById(R.id.tds_iv_message_bubble_collection_image3)
            imageViews[3] = it.findViewById(R.id.tds_iv_message_bubble_collection_image4)

            // Listeners are set only when a callback is given, through each view's
            // `getThrottle()`. Null slots are skipped, and each listener captures its own index.
            onClickListener?.let { listener ->
                imageViews.forEachIndexed { index, imageView ->
                    imageView?.getThrottle()?.setOnClickListener {
                        listener.invoke(index)
                    }
                }
            }
        }
        container.addView(view)
    }

    /**
     * The URL is the thumbnail of the block at the slot's index; any missing link in that chain
     * gives a null URL. A failed load clears the drawable so the slot does not keep its previous
     * image.
     */
    fun loadImage(content: TDSMessageContentCollection) {
        imageViews.forEachIndexed { index, imageView ->
            val imageUrl = content.blocks.getOrNull(index)?.image?.thumbnail?.url
            imageView?.loadImage(imageUrl, listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadFailed(e: Throwable?) {
                    imageView.setImageDrawable(null)
                }
            })
        }
    }

    /**
     * Same slot-by-index loading as above, but the URL comes straight from each `TDSImage`.
     */
    fun loadImage(list: List<TDSImage>) {
        imageViews.forEachIndexed { index, imageView ->
            val imageUrl = list.getOrNull(index)?.url
            imageView?.loadImage(imageUrl, listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadFailed(e: Throwable?) {
                    imageView.setImageDrawable(null)
                }
            })
        }
    }
}
