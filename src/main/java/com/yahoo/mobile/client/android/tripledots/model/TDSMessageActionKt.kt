/*
 * Converts public message actions into the config's action values, one for one, keeping the input
 * order.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.config.MessageActionConfig

internal fun List<TDSMessageAction>.toActions(): List<MessageActionConfig.Action> {
  // Builds a new mutable list; inside apply, this is that list, so the receiver is reached as
  // this@toActions.
  return mutableListOf<MessageActionConfig.Action>().apply {
    for (action in this@toActions) {
      // Each constant maps to the config action of the same name, so duplicates in the input stay
      // duplicated and an empty input gives an empty list.
      when (action) {
        TDSMessageAction.DIRECT_MESSAGE ->
          add(MessageActionConfig.Action.DIRECT_MESSAGE)
        TDSMessageAction.COPY ->
          add(MessageActionConfig.Action.COPY)
        TDSMessageAction.REPLY ->
          add(MessageActionConfig.Action.REPLY)
        TDSMessageAction.REPORT_ABUSE ->
          add(MessageActionConfig.Action.REPORT_ABUSE)
        TDSMessageAction.RECALL ->
          add(MessageActionConfig.Action.RECALL)
        TDSMessageAction.PIN ->
          add(MessageActionConfig.Action.PIN)
        TDSMessageAction.EMOJI ->
          add(MessageActionConfig.Action.EMOJI)
        TDSMessageAction.CANCEL_EVENT ->
          add(MessageActionConfig.Action.CANCEL_EVENT)
        TDSMessageAction.DOWNLOAD ->
          add(MessageActionConfig.Action.DOWNLOAD)
        TDSMessageAction.BAN ->
          add(MessageActionConfig.Action.BAN)
      }
    }
  }
}
