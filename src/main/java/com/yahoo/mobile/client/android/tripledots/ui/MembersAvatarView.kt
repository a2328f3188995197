/*
 * Shows up to three member avatars from a list of image URLs, loading them into fixed slots in
 * list order. Slots left without a URL are hidden, and the whole view is hidden when the list is
 * empty.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class MembersAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val imageIv1 :ShapeableImageView
    private val imageIv2 :ShapeableImageView
    private val imageIv3 :ShapeableImageView

    init {
        inflate(context, R.layout.tds_view_members_avatar, this)

        imageIv1 = findViewById(R.id.tds_iv_avatar1)
        imageIv2 = findViewById(R.id.tds_iv_avatar2)
        imageIv3 = findViewById(R.id.tds_iv_avatar3)
    }

    /**
     * Only the first three URLs are used; five URLs show the first three. Each branch sets every
     * slot's visibility, so a longer earlier list leaves no stale slot showing.
     */
    fun bind(imageUrls: List<String>) {
        when (imageUrls.size) {
            // With no URLs, nothing is loaded and the view itself is hidden along with all three
            // slots.
            0 -> {
                this.visibility = View.GONE
                imageIv1.visibility = View.GONE
                imageIv2.visibility = View.GONE
                imageIv3.visibility = View.GONE
            }
            // A single URL fills only the first slot.
            1 -> {
                this.visibility = View.VISIBLE
                imageIv1.loadImage(imageUrls[0])
                imageIv1.visibility = View.VISIBLE
                imageIv2.visibility = View.GONE
                imageIv3.visibility = View.GONE
            }
            2 -> {
                this.visibility = View.VISIBLE
                imageIv1.loadImage(imageUrls[0])
                imageIv2.loadImage(imageUrls[1])
                imageIv1.visibility = View.VISIBLE
                imageIv2.visibility = View.VISIBLE
                imageIv3.visibility = View.GONE
            }
            else -> {
                this.visibility = View.VISIBLE
                imageIv1.loadImage(imageUrls[0])
                imageIv2.loadImage(imageUrls[1])
                imageIv3.loadImage(imageUrls[2])
                imageIv1.visibility = View.VISIBLE
                imageIv2.visibility = View.VISIBLE
                imageIv3.visibility = View.VISIBLE
            }
        }
    }
}
