/*
 * Maps a lottery from the network model into TDSLottery. toLottery copies most fields straight
 * over, while private helpers build the rule and winner lists and resolve the status enum. Missing
 * lists stay null, and the class holds no state.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLottery

class PapiLotteryConverter {

    /**
     * Rules arrive as rules but land in TDSLottery's rule field. Each rule keeps its order,
     * quantity and reward name, and list order is as received.
     */
    private fun convertRule(papiLottery: PapiLottery): List<TDSLottery.Rule>? {
        return papiLottery.rules?.map {
            TDSLottery.Rule(
                order = it.order,
                quantity = it.quantity,
                rewardName = it.rewardName
            )
        }
    }

    /**
     * Looks up the TDSLottery.Status constant whose value equals the raw status. An unrecognised
     * status gives null instead of throwing.
     */
    private fun convertStatus(papiLottery: PapiLottery): TDSLottery.Status? {
        return TDSLottery.Status.values().firstOrNull {
            it.value == papiLottery.status
        }
    }

    /**
     * Winners are copied entry by entry with no sorting, so list order follows the response, not
     * the order field.
     */
    private fun convertWinners(papiLottery: PapiLottery): List<TDSLottery.Winner>? {
        return papiLottery.winners?.map {
            TDSLottery.Winner(
                appId = it.appId,
                createdUts = it.createdUts,
                eventId = it.eventId,
                order = it.order,
                userId = it.userId,
                nickName = it.nickName
            )
        }
    }

    fun toLottery(papiLottery: PapiLottery): TDSLottery {
        return TDSLottery(
            appId = papiLottery.appId,
            autoDraw = papiLottery.autoDraw,
            autoSendNotification = papiLottery.autoSendNotification,
            createdTs = papiLottery.createdTs,
            createdUts = papiLottery.createdUts,
            creatorId = papiLottery.creatorId,
            channelId = papiLottery.channelId,
            cancelReason = papiLottery.cancelReason,
            linkedId = papiLottery.linkedId,
            deadlineTs = papiLottery.deadlineTs,
            deadlineUts = papiLottery.deadlineUts,
            description = papiLottery.description,
            id = papiLottery.id,
            rule = convertRule(papiLottery),
            serviceId = papiLottery.serviceId,
            status = convertStatus(papiLottery),
            title = papiLottery.title,
            userIds = papiLottery.userIds,
            winners = convertWinners(papiLottery)
        )
    }
}
