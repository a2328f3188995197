/*
 * Holds a lottery record that Gson maps by field name, with the status enum mapped through its
 * serialized names, and that is passed between components as a Parcelable. Rules describe prizes
 * and winners describe awarded users, and the two are linked by their shared order number. The
 * helper methods flatten them into Result rows tagged by Type for display. The remaining methods
 * deep-copy the record and check ownership against a given user or the current user.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSLottery(
    var appId: String? = null,
    var autoDraw: Boolean? = null,
    var autoSendNotification: Boolean? = null,
    var createdTs: String? = null,
    var createdUts: Long? = null,
    var creatorId: String? = null,
    var channelId: String? = null,
    var cancelReason: String? = null,
    var linkedId: String? = null,
    var deadlineTs: String? = null,
    var deadlineUts: Long? = null,
    var description: String? = null,
    var id: String? = null,
    var rule: List<Rule>? = null,
    var serviceId: String? = null,
    var status: Status? = null,
    var title: String? = null,
    var userIds: List<String>? = null,
    var winners: List<Winner>? = null,
    // Sent when creating a lottery
    var createIfAbsent: Boolean? = null,
    var immutable: Boolean? = null,
    var type: String? = null
) : Parcelable {

    @Parcelize
    data class Rule(
        // 獎項排序
        val order: Int? = null,
        // 獎項數量
        val quantity: Int? = null,
        // 獎項名稱
        val rewardName: String? = null
    ) : Parcelable

    @Parcelize
    data class Winner(
        val appId: String? = null,
        // 領獎時間
        val createdUts: Long? = null,
        val eventId: String? = null,
        // 對應的獎項排序
        val order: Int? = null,
        // 領獎者 ID
        val userId: String? = null,
        // 領獎者姓名
        val nickName: String? = null
    ) : Parcelable

    /**
     * One display row, where the type says which of rule or winner is filled in; Header and EMPTY
     * rows carry neither.
     */
    @Parcelize
    data class Result(
        val type: Type? = null,
        val rule: Rule? = null,
        val winner: Winner? = null
    ) : Parcelable {

        /**
         * Returns false when no winner is set, because winnerId itself cannot be null.
         */
        fun isWinner(winnerId: String) = winner?.userId == winnerId
    }

    enum class Type(val value: String) {
        Rule("rule"),
        Winner("winner"),
        Header("header"),
        EMPTY("empty")
    }

    /**
     * Each text is resolved once, when the enum is first initialized, so it does not follow a
     * later change of locale.
     */
    enum class Status(val value: String, val text: String) {
        @SerializedName("init")
        INIT("init", string(R.string.tds_lottery_event_status_init)),

        @SerializedName("start")
        START("start", string(R.string.tds_lottery_event_status_start)),

        @SerializedName("done")
        DONE("done", string(R.string.tds_lottery_event_status_done)),

        @SerializedName("fail")
        FAIL("fail", string(R.string.tds_lottery_event_status_fail)),

        @SerializedName("ready")
        READY("ready", string(R.string.tds_lottery_event_status_ready)),

        @SerializedName("cancel")
        CANCEL("cancel", string(R.string.tds_lottery_event_status_cancel))
    }

    // Deep copy through a parcel round trip
    fun clone(): TDSLottery {
        val parcel = Parcel.obtain()
        // writeValue records the class name ahead of the data, which is what lets readValue
        // rebuild the right type.
        parcel.writeValue(this)
        // Rewinds the parcel so that reading starts at the data just written.
        parcel.setDataPosition(0)
        val lottery = parcel.readValue(TDSLottery::class.java.classLoader) as TDSLottery
        // Returns the parcel to the pool; it must not be used after this call.
        parcel.recycle()
        return lottery
    }

    /**
     * Gives one Rule row per rule, in list order, and an empty list when there are no rules.
     */
    fun getRulesAsResult(): MutableList<Result> {
        val rules = rule
        return mutableListOf<Result>().apply {
            rules?.forEach {
                add(Result(Type.Rule, rule = it))
            }
        }
    }

    /**
     * For example, rules with orders 1 and 2 and two winners with order 1 give Header, Rule1,
     * Winner, Winner, Rule2, EMPTY. Winners whose order matches no rule are left out.
     */
    fun getWinnersList(): MutableList<Result> {
        val rules = rule
        val winners = winners
        return mutableListOf<Result>().apply {
            add(0, Result(Type.Header))
            rules?.forEach {
                val item = winners?.filter { winner ->
                    winner.order == it.order
                }
                add(Result(Type.Rule, rule = it))
                // Also covers the case where winners is null, so each rule still gets a
                // placeholder row.
                if (item.isNullOrEmpty()) {
                    add(Result(Type.EMPTY))
                } else {
                    item.forEach {
                        add(Result(Type.Winner, winner = it))
                    }
                }
            }
        }
    }

    /**
     * When no userId is passed, compares the creator against the current profile's registerId.
     */
    fun isOwner(userId: String? = null) =
        this.creatorId.isSameUserId(userId ?: TDSEnvironment.currentUserProfile?.registerId)
}
