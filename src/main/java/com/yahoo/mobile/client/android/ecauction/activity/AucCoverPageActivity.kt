/*
 * Shows a CMS cover page full screen and closes it on a tap; a static entry point decides whether
 * to show it at all. That decision stores the time of the last showing in preferences and compares
 * it with the cover's start time, so each cover appears at most once after it starts. A missing
 * cover extra closes the activity at once.
 */
package com.yahoo.mobile.client.android.ecauction.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.CmsCoverPage
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils

/**
 * The CMS cover page: its background and front pictures over the whole screen, once per cover
 * (while it runs); a tap closes it.
 */
class AucCoverPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auc_activity_cover_page)
        val coverPage = intent.getParcelableExtra<CmsCoverPage>(EXTRA_COVER_PAGE)
        if (coverPage == null) {
            finish()
            return
        }
        findViewById<UriImageView>(R.id.iv_cover_page_back).loadUri(coverPage.coverScreenBack)
        findViewById<UriImageView>(R.id.iv_cover_page_front).loadUri(coverPage.coverScreenFront)
        findViewById<android.view.View>(R.id.cover_page_root).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_COVER_PAGE = "EXTRA_COVER_PAGE"

        /**
         * Shows [coverPage] while it runs, unless it was shown since it started.
         */
        @JvmStatic
        fun showCoverPageIfNeed(activity: Activity, coverPage: CmsCoverPage) {
            // A cover without a start time is never shown.
            val startTime = coverPage.startTime ?: return
            // Example: for a cover starting at 1000, a stored time of 1200 skips it, while 900
            // shows it and stores now. The time is stored before the launch, so a launch that
            // fails still counts as shown.
            if (!coverPage.isAvailable() || PreferenceUtils.lastCmsCoverPageShowTime >= startTime) return
            PreferenceUtils.setLastCmsCoverPageShowTime(TimesUtils.getCurrentTime())
            activity.startActivity(Intent(activity, AucCoverPageActivity::class.java).putExtra(EXTRA_COVER_PAGE, coverPage))
        }
    }
}
