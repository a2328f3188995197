/*
 * Builds a chat room socket message whose room id is nested under chatRoom beside the action.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SocketChatRoomAction(action: String, roomId: String) {
    class ChatRoom(val id: String)

    var chatRoom: ChatRoom = ChatRoom(roomId)

    var action: String = action
}
