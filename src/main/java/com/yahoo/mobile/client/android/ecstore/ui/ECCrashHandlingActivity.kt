package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityCrashHandlingBinding

/**
 * The page shown after the app crashed while starting: it offers the store's mobile web site
 * instead.
 */
class ECCrashHandlingActivity : ECBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShouldCheckGDPRByDefault(false)
        val binding = StoActivityCrashHandlingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnOpenMobileWeb.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://" + ECConstants.baseHost)))
            finish()
        }
    }
}
