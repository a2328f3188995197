/*
 * Runnable that hides the NPS entry container by setting it to GONE, so it no longer takes layout
 * space.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import android.view.View
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpLayoutNpsEntryBinding

internal class NpsEntryHider(private val npsBinding: ShpLayoutNpsEntryBinding) : Runnable {
    override fun run() {
        npsBinding.npsEntryContainer.visibility = View.GONE
    }
}
