/*
 * Loads a page into a web view under a toolbar whose navigation button acts as back.
 */
package com.yahoo.mobile.client.android.ecauction.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityCreditsBinding

/**
 * Shows the credits page (the "extra_url" extra) under a toolbar with a back button.
 */
class ECCreditsActivity : AppCompatActivity() {

    private lateinit var binding: AucActivityCreditsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AucActivityCreditsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbarContainer.toolbar.setNavigationOnClickListener { onBackPressed() }

        // If the extra is missing, onCreate returns early and the web view stays blank; the
        // activity itself stays open.
        binding.webView.loadUrl(intent.getStringExtra("extra_url") ?: return)
    }
}
