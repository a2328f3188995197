package com.yahoo.mobile.client.android.ecauction.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityAnnouncementBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.AnnouncementManager

/**
 * The notice shown over the app during a system maintenance window (or always, for an account
 * the service is blocked for): its title and the schedule's description. AnnouncementManager
 * closes it once the window is over, checked again each time it comes back to the front.
 */
class AnnouncementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AucActivityAnnouncementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val isGdpr = intent.getBooleanExtra(AnnouncementManager.ARG_IS_GDPR, false)
        val title = getString(if (isGdpr) R.string.auc_announcement_title_blocked else R.string.auc_announcement_title_maintenance)
        val desc = intent.getStringExtra(AnnouncementManager.ARG_SYSTEM_MAINTENANCE_DESC).orEmpty()
        binding.emptyContent.noResultText.text = if (desc.isEmpty()) title else "$title\n$desc"
        binding.emptyContent.btnEmptyContentAction.isVisible = false
    }

    override fun onResume() {
        super.onResume()
        AnnouncementManager.getInstance().startAnnouncementActivityIfNeeded(this)
    }

    override fun onPause() {
        AnnouncementManager.getInstance().clear()
        super.onPause()
    }
}
