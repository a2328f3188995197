/*
 * Shows surface promotion banners whose count and content both come from the OnRenderListener; the
 * adapter holds no data of its own. Each holder writes its position into the item view's tag, and
 * the click listener reads it back from there. Once the banner bitmap loads, the title's
 * background is tinted with a color taken from that bitmap and the title is shown.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils

class SurfacePromotionAdapter(private val listener: OnRenderListener) :
    RecyclerView.Adapter<SurfacePromotionAdapter.ItemViewHolder>() {

    interface OnRenderListener {
        /**
         * getItemCount reads this on every call, so it must match the positions that
         * onSurfacePromotionBindItemViewHolder can fill.
         */
        val surfacePromotionItemCount: Int
        fun onSurfacePromotionItemClick(position: Int)
        fun onSurfacePromotionBindItemViewHolder(position: Int, viewHolder: ItemViewHolder?)
    }

    class ItemViewHolder(itemView: View, val listener: OnRenderListener) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        var ivBanner: URLImageView = itemView.findViewById(R.id.surface_promotion_banner)
        @JvmField
        var tvTitle: TextView = itemView.findViewById(R.id.surface_promotion_title)

        init {
            // The click listener is set once per holder. It takes the position from the tag
            // written in bind, so a click reports the position most recently bound.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val position = v?.tag as Int
                    listener.onSurfacePromotionItemClick(position);
                }
            })
            ivBanner.setImageLoaderListener(object : IImageLoaderListener {
                override fun onImageLoaded(view: ImageView?, bitmap: Bitmap?) {
                    val color = BitmapUtils.getThemeColor(bitmap)
                    // mutate gives this view its own drawable state so the color does not spread
                    // to other views sharing the background. The cast requires the layout
                    // background to be a GradientDrawable.
                    val drawable = tvTitle.background.mutate() as GradientDrawable
                    drawable.setColor(color)
                    // The title appears only after an image has loaded and its color has been
                    // applied.
                    tvTitle.visibility = View.VISIBLE
                }
            })
        }

        fun bind(position: Int) {
            itemView.tag = position
            // The tag is set before the callback so the holder already carries its position when
            // the listener fills it.
            listener.onSurfacePromotionBindItemViewHolder(position, this)
        }
    }

    override fun getItemCount(): Int {
        return listener.surfacePromotionItemCount
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.shp_surface_promotion_item, parent, false)
        // Replaces the inflated layout params so each item fills the RecyclerView in both width
        // and height.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ItemViewHolder(itemView, listener)
    }
}
