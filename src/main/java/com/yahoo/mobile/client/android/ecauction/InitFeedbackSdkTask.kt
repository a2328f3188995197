package com.yahoo.mobile.client.android.ecauction

import android.app.Application
import com.yahoo.mobile.client.android.libs.feedback.FeedbackManager

/**
 * Starts the feedback library, which files the feedback under the app's package name and follows
 * the activity in front.
 */
class InitFeedbackSdkTask(private val app: Application) : () -> Unit {
    override fun invoke() {
        FeedbackManager.getInstance().init(app, app.packageName)
    }
}
