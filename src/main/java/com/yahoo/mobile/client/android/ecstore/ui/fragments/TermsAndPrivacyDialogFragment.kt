/*
 * Bottom sheet listing legal and help links. Every row and the cancel button send their clicks to
 * onClick, which opens the matching screen through the host activity and then dismisses the sheet.
 * Terms and privacy use the legal-information intent builder, two help rows go through the URI
 * router, and credits opens a page bundled in the app's assets.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quatador.mobile.platform.phoenix.core.LegalInformation
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECCreditsActivity
import com.yahoo.mobile.client.android.ecstore.util.UriUtils

class TermsAndPrivacyDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private fun openPrivacyPolicyScreen() {
        // Nothing opens when the fragment is detached, since activity is then null.
        activity?.let {
            val intent = LegalInformation.IntentBuilder().build(
                it, 101
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        }
    }

    private fun openTermOfServiceScreen() {
        activity?.let {
            val intent = LegalInformation.IntentBuilder().build(
                it, 100
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        }
    }

    private fun openWebPage(url: String) {
        activity?.let {
            UriUtils.pushFragmentByUri(url, it, false, null)
        }
    }

    /**
     * Gives the dialog the app's bottom-sheet theme instead of the default one.
     */
    override fun getTheme(): Int = R.style.Theme_ECStore_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.sto_fragment_terms_and_privacy_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All six views share this fragment as their listener, so onClick tells them apart by view
        // id.
        view.findViewById<TextView>(R.id.tv_terms).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_about).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_shopping_notice).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_credits).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
    }

    /**
     * A null view opens nothing, but the sheet is still dismissed below.
     */
    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                R.id.tv_terms -> openTermOfServiceScreen()

                R.id.tv_privacy -> openPrivacyPolicyScreen()

                // The about and shopping-notice rows pass a fixed web address to openWebPage,
                // which routes it through UriUtils.
                R.id.tv_about -> openWebPage("https://tw.help.yahoo.com/kb/shopping-mall-web/SLN35152.html")

                R.id.tv_shopping_notice -> openWebPage("https://tw.mall.yahoo.com/help/faq/buy.html")

                R.id.tv_credits -> {
                    activity?.let {
                        val intent = Intent(it, ECCreditsActivity::class.java)
                        // The page location is passed under the "extra_url" key and points to an
                        // HTML file in the app's assets.
                        intent.putExtra("extra_url", "file:///android_asset/sto_credits.html")
                        it.startActivity(intent)
                    }
                }
            }
        }
        // Runs after every branch, so any tap closes the sheet; cancel has no branch of its own
        // and does only this.
        dismiss()
    }
}
