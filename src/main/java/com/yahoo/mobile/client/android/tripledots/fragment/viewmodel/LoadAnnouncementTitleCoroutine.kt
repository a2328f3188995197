/*
 * Loads the title of a campaign announcement: fetches the message named by its message id, casts
 * the content to campaign content and asks the campaign data source, if set, to load the extra
 * data. On success the title is set on the announcement and the view model updates it; a callback
 * failure is only logged and tracked, while an earlier failure also reaches the view model's error
 * handler.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

/**
 * LoadAnnouncementTitle coroutine
 */
internal class LoadAnnouncementTitleCoroutine(private val model: ChannelViewModel,
                                              private val announcement: Announcement) {

    suspend fun run() {
        try {
            // A missing message id throws here and goes to the catch below.
            val msgId = announcement.attributes?.msgId
                    ?: throw IllegalArgumentException("Required value was null.")
            val message = model.repository.getMessage(msgId)
            // Content of another type throws ClassCastException, handled by the same catch.
            val campaignContent =
                    message.content as TDSMessageContentCampaign
            // If either data source is null, nothing loads and the title stays unchanged.
            model.extraDataSource?.campaignDataSource?.loadCampaignMessageExtra(campaignContent,
                    object : TDSCallback<TDSCampaignMessageExtra> {
                        override fun onSuccess(response: TDSCampaignMessageExtra) {
                            announcement.title = response.title
                            model.updateAnnouncement(listOf(announcement), ChannelViewModel.AnnouncementStatus.Update)
                        }

                        override fun onFailure(throwable: Throwable) {
                            TDSLog.e("ChannelViewModel", "[loadAnnouncementTitle.onFailure]" + throwable.getStackTraceString())
                            model.telemetryTracker.logEvent(throwable)
                        }
                    })
        } catch (e: Throwable) {
            TDSLog.e("ChannelViewModel", "[loadAnnouncementTitle]" + e.getStackTraceString())
            model.onErrorOccurred?.invoke(e)
            model.telemetryTracker.logEvent(e)
        }
    }
}
