/*
 * Hosts the design tools screen. onCreate sets the toolbar as the action bar, and on first
 * creation adds DesignToolsFragment as the root entry of the back stack. Because that root is
 * itself a back stack entry, back, and the toolbar Up which is routed to onBackPressed, finish the
 * activity when only it remains. The options menu switch toggles the activity-local night mode.
 */
package com.yahoo.mobile.client.android.ecshopping.designtools.home

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.switchmaterial.SwitchMaterial
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpActivityDesignToolsBinding
import com.yahoo.mobile.client.android.ecshopping.util.applyShpTheme

@ExperimentalUnsignedTypes
class DesignToolsActivity : AppCompatActivity() {

    private lateinit var binding: ShpActivityDesignToolsBinding

    override fun onBackPressed() {
        // A count of 1 means only the root fragment is left, and popping it would leave the
        // container empty.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyShpTheme()

        binding = ShpActivityDesignToolsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()

        // After recreation, such as from a night-mode change, the fragment manager restores the
        // fragment and back stack, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container_view, DesignToolsFragment.newInstance(), DesignToolsFragment::class.java.name)
                .addToBackStack(DesignToolsFragment::class.java.name)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.shp_menu_activity_design_tools, menu)

        val menuItem = menu.findItem(R.id.menu_dark_theme).actionView as SwitchMaterial
        // Only MODE_NIGHT_YES shows as checked; follow-system or unspecified modes show unchecked.
        menuItem.isChecked = delegate.localNightMode == AppCompatDelegate.MODE_NIGHT_YES
        menuItem.setOnCheckedChangeListener { _, isChecked ->
            delegate.localNightMode =
                if (isChecked) {
                    AppCompatDelegate.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow takes the same path as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
