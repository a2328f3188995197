/*
 * Decides which actions a chat message offers, based on the message type, the channel type and how
 * the current user relates to the message. getActionList first asks an optional custom view
 * delegate for actions. Only when that yields nothing does it build a Condition from the message
 * type and the role chosen by getRole, then look it up in one of three lazily built tables, one
 * per channel type. Whichever list is chosen, BAN is dropped for the user's own messages, and
 * removeActionByConfig then strips actions switched off by the behavior delegate of
 * TDSEnvironment.config. The tables are never changed after being built, and each call returns a
 * new mutable list.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.config.MessageActionConfig
import com.yahoo.mobile.client.android.tripledots.model.MessageType
import com.yahoo.mobile.client.android.tripledots.model.toActions

/**
 * Holds no state besides the three tables below, which are filled on first use and only read
 * afterwards.
 */
internal object MessageActionUtils {


    /**
     * Default actions for BROADCAST channels, keyed by message type and role. Only SENDER and
     * VIEWER keys appear, which matches getRole, since ADMIN is produced only for GROUP. No list
     * here holds REPLY or BAN. Types with no key here, such as AutoQna or AutoMsg, look up to null
     * and end up with an empty list.
     */
    private val broadcastChannelActionListMap: Map<MessageActionConfig.Condition, List<MessageActionConfig.Action>> by lazy {
        // by lazy builds the map once, on the first read of the property, using Kotlin's default
        // synchronized mode. The mutable map is filled in place and exposed through the read-only
        // Map type.
        val hashMap = mutableMapOf<MessageActionConfig.Condition, List<MessageActionConfig.Action>>()
        // The order written in each list carries through to the result, because the later
        // filtering only removes entries and never reorders them.
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        // Viewers get REPORT_ABUSE in place of the sender's PIN and RECALL, while EMOJI appears on
        // both sides.
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.VIEW_STICKERS,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        // Broadcast sticker viewers get only EMOJI and VIEW_STICKERS. With emoji reactions
        // disabled by config, the result shrinks to VIEW_STICKERS alone.
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.VIEW_STICKERS
        )
        // Collection, Campaign, Listing, Order and Video senders in broadcast share the same three
        // actions: PIN, RECALL and EMOJI.
        hashMap[MessageActionConfig.Condition(MessageType.Collection, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        // Collection, Campaign and CollectionWithLottery viewers get DIRECT_MESSAGE, which no flag
        // in removeActionByConfig removes.
        hashMap[MessageActionConfig.Condition(MessageType.Collection, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.DIRECT_MESSAGE,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Campaign, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Campaign, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.DIRECT_MESSAGE,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        // DOWNLOAD comes first for Image in every table, and no config flag removes it.
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.SENDER)] = listOf(
                MessageActionConfig.Action.DOWNLOAD,
                MessageActionConfig.Action.PIN,
                MessageActionConfig.Action.RECALL,
                MessageActionConfig.Action.EMOJI
            )
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.VIEWER)] = listOf(
                MessageActionConfig.Action.DOWNLOAD,
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI
            )
        // CollectionWithLottery senders get CANCEL_EVENT and no RECALL here, unlike the Text,
        // Sticker and Collection sender lists above.
        hashMap[MessageActionConfig.Condition(MessageType.CollectionWithLottery, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.CANCEL_EVENT
        )
        hashMap[MessageActionConfig.Condition(MessageType.CollectionWithLottery, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.DIRECT_MESSAGE,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        // In broadcast, EventWithLottery gives the sender neither RECALL nor CANCEL_EVENT. The
        // viewer list is EMOJI alone, so it becomes empty when enableEmojiReaction is off.
        hashMap[MessageActionConfig.Condition(MessageType.EventWithLottery, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.EventWithLottery, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap
    }

    /**
     * Default actions for SINGLE channels. Compared with the broadcast table, nearly every list
     * adds REPLY, and viewers also get PIN. AutoQna and AutoMsg have keys here but none in
     * broadcast, while CollectionWithLottery has no key here and so resolves to an empty list.
     */
    private val singleChannelActionListMap: Map<MessageActionConfig.Condition, List<MessageActionConfig.Action>> by lazy {
        val hashMap = mutableMapOf<MessageActionConfig.Condition, List<MessageActionConfig.Action>>()
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.EMOJI
        )
        // Example: a SINGLE text message from the other party resolves to VIEWER and yields [COPY,
        // REPORT_ABUSE, EMOJI, REPLY, PIN] before filtering. With enablePinMessage off, it becomes
        // [COPY, REPORT_ABUSE, EMOJI, REPLY].
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.VIEW_STICKERS,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY
        )
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.VIEW_STICKERS,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.SENDER)] = listOf(
                MessageActionConfig.Action.DOWNLOAD,
                MessageActionConfig.Action.PIN,
                MessageActionConfig.Action.RECALL,
                MessageActionConfig.Action.EMOJI,
                MessageActionConfig.Action.REPLY
            )
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.VIEWER)] = listOf(
                MessageActionConfig.Action.DOWNLOAD,
                MessageActionConfig.Action.REPORT_ABUSE,
                MessageActionConfig.Action.EMOJI,
                MessageActionConfig.Action.REPLY,
                MessageActionConfig.Action.PIN
            )
        // EventWithLottery is the only type in this table whose lists lack REPLY, and the only one
        // with CANCEL_EVENT or DIRECT_MESSAGE.
        hashMap[MessageActionConfig.Condition(MessageType.EventWithLottery, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.CANCEL_EVENT
        )
        hashMap[MessageActionConfig.Condition(MessageType.EventWithLottery, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.DIRECT_MESSAGE,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Collection, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        // Collection viewers in single channels get no REPORT_ABUSE, unlike Campaign viewers
        // below.
        hashMap[MessageActionConfig.Condition(MessageType.Collection, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Campaign, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Campaign, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        // AutoQna and AutoMsg senders get COPY and no RECALL, so the recall flag never changes
        // their list.
        hashMap[MessageActionConfig.Condition(MessageType.AutoQna, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.AutoQna, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.AutoMsg, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.AutoMsg, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap
    }

    /**
     * Default actions for GROUP channels, and the only table with ADMIN keys. getRole yields ADMIN
     * whenever isOwner is true in a GROUP, no matter who sent the message. Every ADMIN list ends
     * with BAN, which getActionList strips when the owner sent the message. Only Text, Sticker,
     * Listing, Order, Image and Video have keys, so Collection, Campaign and other types get an
     * empty default list.
     */
    private val groupChannelActionListMap: Map<MessageActionConfig.Condition, List<MessageActionConfig.Action>> by lazy {
        val hashMap = mutableMapOf<MessageActionConfig.Condition, List<MessageActionConfig.Action>>()
        // Example: a group owner pressing someone else's text gets these seven actions. On the
        // owner's own text, isSentByMe removes BAN and leaves six. With enableBanUser off, the
        // owner also sees those six on others' messages.
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.ADMIN)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.BAN
        )
        // Text senders in a group get RECALL but not PIN, while viewers get REPORT_ABUSE instead
        // of RECALL.
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.RECALL
        )
        hashMap[MessageActionConfig.Condition(MessageType.Text, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.COPY,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE
        )
        // The ADMIN sticker list has no REPORT_ABUSE, unlike the other ADMIN lists in this table.
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.ADMIN)] = listOf(
            MessageActionConfig.Action.VIEW_STICKERS,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.BAN
        )
        // Sticker and Order senders in a group get PIN but no RECALL, the reverse of the Text,
        // Listing, Image and Video sender lists.
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.VIEW_STICKERS,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Sticker, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.VIEW_STICKERS,
            MessageActionConfig.Action.REPLY
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.ADMIN)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.BAN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.RECALL
        )
        hashMap[MessageActionConfig.Condition(MessageType.Listing, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.ADMIN)] =  listOf(
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.BAN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.SENDER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Order, MessageActionConfig.Role.VIEWER)] =  listOf(
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE
        )
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.ADMIN)] = listOf(
            MessageActionConfig.Action.DOWNLOAD,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.BAN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.DOWNLOAD,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.RECALL
        )
        hashMap[MessageActionConfig.Condition(MessageType.Image, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.DOWNLOAD,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE
        )

        // The ADMIN video list puts REPLY first, but otherwise holds the same six actions as the
        // ADMIN Listing and Order lists.
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.ADMIN)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.PIN,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI,
            MessageActionConfig.Action.BAN
        )
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.SENDER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.RECALL,
            MessageActionConfig.Action.EMOJI
        )
        hashMap[MessageActionConfig.Condition(MessageType.Video, MessageActionConfig.Role.VIEWER)] = listOf(
            MessageActionConfig.Action.REPLY,
            MessageActionConfig.Action.REPORT_ABUSE,
            MessageActionConfig.Action.EMOJI
        )
        hashMap
    }

    /**
     * Returns list of [MessageActionConfig.Action] based on associated [MessageType], [TDSChannelType] and role.
     */
    internal fun getActionList(
        messageType: MessageType,
        channelType: TDSChannelType,
        isSentByMe: Boolean,
        isOwner: Boolean,
        customMessageViewDelegate: TDSCustomMessageViewDelegate? = null,
        adapterViewType: TDSMessageAdapterViewType? = null
    ) : List<MessageActionConfig.Action> {
        // A fresh list, so the removals below work on a copy and never touch the lists stored in
        // the tables.
        val actionList = mutableListOf<MessageActionConfig.Action>()
        // Check if custom message actions are provided
        val customActionList = if (adapterViewType != null &&
            customMessageViewDelegate != null &&
            customMessageViewDelegate.isCustomizable(adapterViewType)) {
            // The delegate is consulted only when both it and an adapter view type are given, and
            // it reports that view type as customizable. Its answer may be null; otherwise
            // toActions converts it to MessageActionConfig.Action values.
            val customActions = customMessageViewDelegate.getCustomMessageActions(
                adapterViewType,
                channelType,
                isSentByMe,
                isOwner
            )
            customActions?.toActions()
        } else {
            // Without a delegate, or for a view type it does not customize, there is no custom
            // list and the tables decide.
            null
        }

        // Use custom actions if provided, otherwise fallback to existing logic
        val finalActionList = customActionList?.takeIf { it.isNotEmpty() } ?: let {
            // An empty custom list counts as absent and falls through to this branch. isOwner
            // affects the role only in GROUP; elsewhere the owner is keyed as SENDER or VIEWER
            // according to isSentByMe.
            val condition = MessageActionConfig.Condition(messageType, getRole(isSentByMe, isOwner, channelType))
            // Channel types other than these three have no table and get null.
            val defaultActions = when (channelType) {
                TDSChannelType.BROADCAST -> broadcastChannelActionListMap[condition]
                TDSChannelType.SINGLE -> singleChannelActionListMap[condition]
                TDSChannelType.GROUP -> groupChannelActionListMap[condition]
                else -> null
            }
            // A missing table and a missing key both give an empty list, so the method never
            // returns null.
            defaultActions ?: emptyList()
        }

        actionList.addAll(finalActionList)
        // BAN is dropped for the user's own messages whether it came from a custom list or the
        // ADMIN table. remove drops only the first occurrence.
        if (isSentByMe) {
            actionList.remove(MessageActionConfig.Action.BAN)
        }
        // Custom and default lists pass through the same config filtering. toMutableList hands
        // over another copy, and the filtered copy that comes back is the result.
        return removeActionByConfig(actionList.toMutableList())
    }

    /**
     * Picks the role part of the table key. Ownership is checked first, so in a GROUP an owner's
     * own message is keyed as ADMIN rather than SENDER. Example: isSentByMe=true and isOwner=true
     * give SENDER in SINGLE and ADMIN in GROUP, while isSentByMe=false and isOwner=false give
     * VIEWER anywhere.
     */
    private fun getRole(
        isSentByMe: Boolean,
        isOwner: Boolean,
        channelType: TDSChannelType
    ): MessageActionConfig.Role {
        return when {
            isOwner and (channelType == TDSChannelType.GROUP) -> MessageActionConfig.Role.ADMIN
            isSentByMe -> MessageActionConfig.Role.SENDER
            else -> MessageActionConfig.Role.VIEWER
        }
    }

    /**
     * Removes the actions that are disabled by the behavior delegate of the current config.
     */
    private fun removeActionByConfig(actionArray: MutableList<MessageActionConfig.Action>): MutableList<MessageActionConfig.Action> {
        // An empty list is returned at once, before the behavior delegate is read.
        if (actionArray.isEmpty()) {
            return actionArray
        }
        // The flags are read on every call rather than stored in the tables, so the tables stay
        // the same whatever the config says.
        val behaviorConfig = TDSEnvironment.config.behaviorDelegate
        // Each disabled flag removes one action type. remove drops only the first match, which
        // covers the table lists since none repeats an action; in a custom list, duplicates after
        // the first remain.
        if (!behaviorConfig.enableReportAbuseMessage()) {
            actionArray.remove(MessageActionConfig.Action.REPORT_ABUSE)
        }
        if (!behaviorConfig.enableRecallMessage()) {
            actionArray.remove(MessageActionConfig.Action.RECALL)
        }
        if (!behaviorConfig.enableReplyMessage()) {
            actionArray.remove(MessageActionConfig.Action.REPLY)
        }
        if (!behaviorConfig.enablePinMessage()) {
            actionArray.remove(MessageActionConfig.Action.PIN)
        }
        if (!behaviorConfig.enableEmojiReaction()) {
            actionArray.remove(MessageActionConfig.Action.EMOJI)
        }
        // BAN may already be gone from the earlier isSentByMe check, in which case this remove
        // changes nothing.
        if (!behaviorConfig.enableBanUser()) {
            actionArray.remove(MessageActionConfig.Action.BAN)
        }
        // Actions with no flag here, such as COPY, DOWNLOAD, VIEW_STICKERS, DIRECT_MESSAGE and
        // CANCEL_EVENT, always survive this filtering.
        return actionArray
    }
}
