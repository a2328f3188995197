/*
 * Fills one list row from a message record: title, description, relative time, a thumbnail taken
 * from the message's URL or its app's icon, and an optional small source icon. The constructor
 * inflates the row and registers the container as clickable through eventHub. bindTo fills every
 * view and ends by calling bindBackgroundColor, which can also be called on its own to update only
 * the activated state. All images go through the environment's shared image loader.
 */
package com.yahoo.mobile.client.android.mbox.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxThumbnailStyle
import com.yahoo.mobile.client.android.mbox.util.AppIdUtils
import com.yahoo.mobile.client.android.mbox.util.DateTimeUtils
import com.yahoo.platform.mobile.messaging.mbox.R

class MessageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.mbox_item_message)) {

  private val container = itemView.findViewById<View>(R.id.mbox_message_container)
  private val thumbnailView: ImageView = itemView.findViewById(R.id.mbox_message_icon)
  private val thumbnailCardView: CardView = itemView.findViewById(R.id.mbox_message_icon_card)
  private val sourceIconView: ImageView = itemView.findViewById(R.id.mbox_message_source_icon)
  private val titleView = itemView.findViewById<TextView>(R.id.mbox_message_title)
  private val descriptionView = itemView.findViewById<TextView>(R.id.mbox_message_desc)
  private val timeView = itemView.findViewById<TextView>(R.id.mbox_message_time)

  init {
    eventHub {
      setClickableViews(container)
    }
  }

  fun bindBackgroundColor(message: MboxMessage) {
    // Activated only when the status equals Clicked's value; a null or any other status clears it.
    container.isActivated = message.status == MboxMessageStatus.Clicked.value
  }

  fun bindTo(message: MboxMessage, showPropertyIcon: Boolean, showPropertyIconAppIds: Set<String>) {
    // Null appId and createdAt fall back to defaults so the icon lookup and time formatting always
    // get a value.
    val appId = message.appId ?: ""
    val createdAt = message.createdAt ?: 0L
    val avatarUrl = message.data?.avatarUrl
    val thumbnailUrl = message.data?.thumbnailUrl
    val thumbnailStyle = message.data?.thumbnailStyle

    titleView.text = message.data?.title
    descriptionView.text = message.data?.description
    timeView.text = DateTimeUtils.convertToRelativeTime(createdAt)

    val imageLoader = MboxEnvironment.getInstance().getImageLoader()

    val iconUri = AppIdUtils.getIconUri(appId)
    // Only the circle style turns the corner radius off; the radius is set on every bind because
    // RecyclerView reuses holders.
    var useCornerRadius = true
    // With no thumbnail URL, null or empty, the app's icon URI is shown instead.
    if (thumbnailUrl.isNullOrEmpty()) {
      thumbnailView.setImageURI(iconUri)
    } else if (thumbnailStyle == MboxThumbnailStyle.Circle.value) {
      useCornerRadius = false // Round clipping
      imageLoader.loadRoundedImage(thumbnailUrl, thumbnailView)
    } else {
      // Default: rectangular thumbnail
      imageLoader.loadImage(thumbnailUrl, thumbnailView)
    }

    thumbnailCardView.radius = if (useCornerRadius) {
      pixelSize(R.dimen.mbox_message_icon_corner_radius).toFloat()
    } else {
      0F
    }

    // Message Source icon
    sourceIconView.visibility = View.GONE
    // The icon is hidden first so a reused row cannot keep a previous message's icon; an avatar
    // URL takes precedence over the property icon.
    if (!avatarUrl.isNullOrEmpty()) {
      // API avatar always wins
      imageLoader.loadRoundedImage(avatarUrl, sourceIconView)
      sourceIconView.visibility = View.VISIBLE
    } else if (showPropertyIcon && showPropertyIconAppIds.contains(message.appId)) {
      imageLoader.loadRoundedImage(iconUri.toString(), sourceIconView)
      sourceIconView.visibility = View.VISIBLE
    }

    bindBackgroundColor(message)
  }
}
