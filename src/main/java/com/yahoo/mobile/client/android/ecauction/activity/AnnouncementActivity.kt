package com.yahoo.mobile.client.android.ecauction.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityAnnouncementBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.AnnouncementManager

/**
 * The announcement AnnouncementManager opens over the app during a system maintenance window (or
 * for a GDPR account): its description. Each time it comes back to the front it checks again, so
 * it closes once the window is over.
 */
class AnnouncementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AucActivityAnnouncementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.emptyContent.noResultText.text = intent.getStringExtra(AnnouncementManager.ARG_SYSTEM_MAINTENANCE_DESC)
        binding.emptyContent.btnEmptyContentAction.visibility = View.GONE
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
