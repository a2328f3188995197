package com.yahoo.mobile.client.android.ecauction.datamanager

import android.app.Activity
import android.net.Uri
import android.webkit.URLUtil

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.quatador.mobile.analytics.nps.OASurveyConfig
import com.quatador.mobile.analytics.nps.OASurveyManager
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

/**
 * The init block runs on first access, which reads the survey URL once. Later changes to feature
 * control are not picked up.
 */
object NpsManager {
        private val surveyManager = OASurveyManager.getInstance()
        private var surveyUrl: String?

        init {
                // An empty URL counts as absent. Without a URL the survey manager is never
                // configured.
                surveyUrl = FeatureControlUtils.getNpsSurveyUrl()?.takeIf { it.isNotEmpty() }
                surveyUrl?.let {
                        val surveyConfig = OASurveyConfig.Builder()
                            .setSurveyUri(Uri.parse(it))
                            .build()

                        surveyManager.enableToolbar(false)
                        surveyManager.updateConfig(ECSuperEnvironment.getContext(), surveyConfig)
                }
        }

        /**
         * Returns true if the last shown timestamp is not on the same day as the current time.
         */
        private fun isDifferentDay(): Boolean {
                val lastDialogDisplayedTimestamp = PreferenceUtils.lastNpsDialogDisplayedTimestampInEpochMillis
                val currentTime = TimesUtils.getCurrentTime(true)
                return !TimesUtils.isSameDay(lastDialogDisplayedTimestamp, currentTime)
        }

        /**
         * Return false:
         * - If the [FeatureControlUtils.isEnableNPS] is false. Or
         * - If the [surveyUrl] is null or not valid url. Or
         * - If it's not different(the same) day compared to the last display timestamp. Or
         * - If the build is release type and the [surveyManager] has no survey available.
         */
        @JvmStatic
        fun isSurveyAvailable(): Boolean {
                // URLUtil.isValidUrl returns false for a null URL, so a missing URL disables the
                // survey.
                val isEnableNPS = FeatureControlUtils.isEnableNPS() &&
                    isDifferentDay() &&
                    URLUtil.isValidUrl(surveyUrl)
                // Non-release builds skip the survey manager's availability check so the flow can
                // always be reached there.
                return isEnableNPS && (ECSuperEnvironment.getBuildType().isNotRelease() ||
                    surveyManager.isSurveyAvailable(ECSuperEnvironment.getContext()))
        }

        @JvmStatic
        fun startSurveyForResult(activity: Activity, requestCode: Int) {

                val customTabsBuilder = CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(activity, R.color.auc_palette_sun_yellow))
                    .enableUrlBarHiding()
                    .setShowTitle(false)

                // The request code comes back in the activity's onActivityResult.
                surveyManager.startSurveyForResult(activity, customTabsBuilder, requestCode)
        }
}
