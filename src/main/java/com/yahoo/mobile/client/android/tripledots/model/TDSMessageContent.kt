/*
 * Base for message payloads: subclasses give the display text, type and version, and createMessage
 * wraps the payload in a TDSMessage.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

abstract class TDSMessageContent : Parcelable {

  abstract fun displayText(isSentByMe: Boolean, senderTitle: String?): String
  abstract val messageType: TDSMessageType?
  abstract val version: String
  open fun shouldDisplayInChannel() = true
  open fun isValid() = true
  /**
   * The sender defaults to the current profile's registerId, or null when there is no profile;
   * type becomes null when messageType is null.
   */
  fun createMessage(
    sender: String? = UserProfileRegistry.currentUserProfile?.registerId
  ): TDSMessage {
    return TDSMessage(
      null,
      content = this,
      type = messageType?.value,
      version = version,
      sender = sender
    )
  }

  internal abstract fun createReplyMessageMetaData(): ReplyMessageMetaData?
}
