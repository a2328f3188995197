/*
 * Converts emoji reaction ("feeling") counts between JSON text, lists of FeelingBody.ImFeeling and
 * maps from type to count. It also builds the Gson payload for the UPDATE_EMOJI_COUNT system
 * action. Both toMap overloads keep input order, and a later entry with the same type overwrites
 * an earlier one: [("like",2),("like",5)] gives {"like":5}. toList turns a map back into entries
 * in the map's iteration order.
 */
package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.google.gson.Gson
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.CustomData
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

class JuikerFeelingsConverter(private val gson: Gson = Gson()) {

    /**
     * A null or unparseable payload yields an empty map; any failure is logged rather than thrown,
     * and entries already put are kept.
     */
    fun toMap(jsonPayload: String?): Map<String, Int> {
        return mutableMapOf<String, Int>().apply {
            if (jsonPayload != null) {
                try {
                    // The payload must be a JSON array of objects shaped like ImFeeling.
                    val imFeelings = gson.fromJson(jsonPayload, Array<FeelingBody.ImFeeling>::class.java)
                    imFeelings.forEach { imFeeling ->
                        put(imFeeling.type, imFeeling.count)
                    }
                } catch (e: Throwable) {
                    TDSLog.e(TAG, e.getStackTraceString())
                }
            }
        }
    }

    fun toMap(feelingList: List<FeelingBody.ImFeeling>): Map<String, Int> {
        // The capacity never goes below 16: 3 feelings give 16, 40 give 40.
        val initialCapacity = feelingList.size.coerceAtLeast(16)
        val feelingCountMap = LinkedHashMap<String, Int>(initialCapacity)
        feelingList.forEach { imFeeling ->
            feelingCountMap[imFeeling.type] = imFeeling.count
        }
        return feelingCountMap
    }

    fun toList(feelingCountMap: Map<String, Int>): List<FeelingBody.ImFeeling> {
        val list = ArrayList<FeelingBody.ImFeeling>(feelingCountMap.size)
        feelingCountMap.forEach { (type, count) ->
            list.add(FeelingBody.ImFeeling(type, count))
        }
        return list
    }

    fun toUpdateEmojiCountActionPayload(
        messageId: String,
        myFeeling: String,
        feelingCountMap: Map<String, Int>
    ): String {
        // customData goes into the payload as a nested object.
        val imFeelings = toList(feelingCountMap)
        // The serialized result carries the UPDATE_EMOJI_COUNT action value plus customData
        // holding messageId, myFeeling and the full count list, not just the changed feeling.
        val systemMessage = TDSMessageContentSystem(
            action = TDSMessageContentSystem.Action.UPDATE_EMOJI_COUNT.value
        ).apply {
            customData = CustomData.UpdateEmoji(
                messageId = messageId,
                myFeeling = myFeeling,
                feelings = imFeelings
            )
        }
        return gson.toJson(systemMessage)
    }

    companion object {
        private const val TAG = "JuikerFeelingsConverter"
    }
}
