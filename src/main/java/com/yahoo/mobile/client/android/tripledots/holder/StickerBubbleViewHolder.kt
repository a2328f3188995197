/*
 * Displays a sticker message inside the shared bubble frame and sizes the image view to the
 * sticker's aspect ratio once its bitmap loads. showAsMessageContent lets the parent holder lay
 * out the bubble first, then bindData starts the image load; the resize runs later in the loader
 * callback and writes straight to the view's layout params.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.StickerBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class StickerBubbleViewHolder(itemView: View, listener: StickerBubbleEventListener, presentType: TDSMessageAdapterViewType.PresentType, senderType: TDSMessageAdapterViewType.SenderType) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    private val stickerIv: ImageView = itemView.findViewById(R.id.tds_iv_message_bubble_sticker)
    fun bindData(bubble: MessageBubble) {
        // Messages whose content is not a sticker leave the image view untouched.
        val sticker = bubble.message?.content as? TDSMessageContentSticker
        if (sticker != null) {
            stickerIv.loadImage(sticker.url, listener = object : TDSImageLoader.SimpleStatusListener (){
                override fun onLoadComplete(imageView: ImageView,bitmap: Bitmap) {
                    // Skips bitmaps with a zero side, which would make the ratio below infinite or
                    // zero.
                    if(bitmap.height!=0&&bitmap.width!=0){
                        val maxSize:Int = pixelOffset(R.dimen.tds_message_bubble_sticker_max_size)
                        val scale:Float =  bitmap.width.toFloat()/bitmap.height
                        // Fit the longer side to the max size, keeping the aspect ratio
                        if(scale>0){
                            // Example with a 120 px max: a 400x200 bitmap has scale 2.0 and
                            // becomes 120x60; a 200x400 one has scale 0.5 and takes the else
                            // branch, giving 60x120; a square bitmap fills 120x120.
                            if(scale>=1) {
                                imageView.layoutParams.width = maxSize
                                imageView.layoutParams.height = (maxSize / scale).toInt()
                            }else{
                                imageView.layoutParams.width = (maxSize * scale).toInt()
                                imageView.layoutParams.height = maxSize
                            }
                        }
                    }
                }
            })
        }
    }

    override fun showAsMessageContent(messageBubble: MessageBubble, forceFullBubble: Boolean) {
        super.showAsMessageContent(messageBubble, forceFullBubble)
        bindData(messageBubble)
    }

    /**
     * Turns off the parent's custom corner radius for sticker bubbles.
     */
    override val enableCustomCornerRadius: Boolean
        get() = false
}
