/*
 * Shows a web page under a toolbar, taking its address from the launching intent's string extra
 * stored under EXTRA_URL, and the toolbar's navigation button triggers the same handling as the
 * back action.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpActivityCreditsBinding
import com.yahoo.mobile.client.android.ecshopping.util.applyShpTheme

class ECCreditsActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "extra_url"
    }

    private lateinit var binding: ShpActivityCreditsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyShpTheme()

        binding = ShpActivityCreditsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // If the extra is missing, onCreate returns here and the web view stays empty.
        binding.webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }
}
