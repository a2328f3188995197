/*
 * Lists the actions a user may take on a message.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class TDSMessageAction {
  DIRECT_MESSAGE,
  COPY,
  REPLY,
  REPORT_ABUSE,
  RECALL,
  PIN,
  EMOJI,
  CANCEL_EVENT,
  DOWNLOAD,
  BAN,
}
