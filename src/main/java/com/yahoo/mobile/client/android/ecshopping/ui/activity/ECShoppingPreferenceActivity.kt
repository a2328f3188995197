/*
 * Hosts the shopping preference screen. It applies the shopping theme, inflates the bound layout
 * with a toolbar whose navigation button acts as back, and places the preference fragment in the
 * content frame.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpActivityShoppingPreferenceBinding
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECShoppingPreferenceFragment
import com.yahoo.mobile.client.android.ecshopping.util.applyShpTheme

class ECShoppingPreferenceActivity : AppCompatActivity() {
    private lateinit var binding: ShpActivityShoppingPreferenceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the layout is inflated, because views take their theme attributes at
        // the moment they are inflated.
        applyShpTheme()

        binding = ShpActivityShoppingPreferenceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, ECShoppingPreferenceFragment())
                    .commitAllowingStateLoss()
        }
    }
}
