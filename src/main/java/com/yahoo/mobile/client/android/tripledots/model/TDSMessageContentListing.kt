/*
 * Message content for a shared listing, holding its id, title, images, price and type. The display
 * text picks the sent or received string resource. The reply preview shows the listing title and
 * the first image's thumbnail URL.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentListing(
        var id: String?,
        var title: String?,
        var images: List<ListingImage>?,
        var price: String?,
        var type: String?
) : TDSMessageContent(), Parcelable {

  override val messageType: TDSMessageType
    get() = TDSMessageType.LISTING

  override val version: String
    get() = "1"

  override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
    return if (isSentByMe) {
      string(R.string.tds_channel_list_sent_display_text_listing)
    } else {
      // A null sender title becomes an empty string in the format.
      string(R.string.tds_channel_list_received_display_text_listing, senderTitle ?: "")
    }
  }

  override fun createReplyMessageMetaData(): ReplyMessageMetaData {
    return ReplyMessageMetaData(
            description = title,
            imageUrl = images?.getOrNull(0)?.thumbnail?.url
    )
  }

  /**
   * MAIN's value "Main" is capitalized unlike the others, so any match against value must keep its
   * case.
   */
  enum class Type(val value: String) {
    BASIC("basic"),
    BID("bid"),
    MAIN("Main")
  }


  @Parcelize
  data class ListingImage(
          var origin: TDSImage?,
          var thumbnail: TDSImage?
  ) : Parcelable
}
