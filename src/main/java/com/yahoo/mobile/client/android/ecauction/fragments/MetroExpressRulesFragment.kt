/*
 * A modal dialog that shows the shipping rules page in a web view, with a loading layout placed
 * over it. Each onStart loads the page, then posts a step that hides the loader and shows and
 * focuses the web view. The cancel icon dismisses the dialog through onClick.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMetroExpressRuleBinding
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

class MetroExpressRulesFragment : ECModalDialogFragment(), View.OnClickListener {

    private var _binding: AucFragmentMetroExpressRuleBinding? = null
    private val binding get() = _binding!!

    private val loadingLayout: LinearLayout
        get() = binding.loaderMetroExpressRule.root

    private val webView: ECWebView
        get() = binding.webviewMetroExpressRule


    private fun showWebPage(url: String) {
        webView.loadWebPage(url)
        // The posted step runs on a later turn of the main thread, not when the page has finished
        // loading.
        webView.post {
            toggleLoadingUI(isTurnOn = false)
        }
    }

    private fun toggleLoadingUI(isTurnOn: Boolean) {
        if (isTurnOn) {
            loadingLayout.visibility = View.VISIBLE
            // INVISIBLE keeps the web view's layout space, while the loader uses GONE when it is
            // hidden.
            webView.visibility = View.INVISIBLE
        } else {
            loadingLayout.visibility = View.GONE
            webView.apply {
                visibility = View.VISIBLE
                requestFocus()
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view, or any id other than the cancel icon, is ignored.
        when (view?.id) {
            R.id.iv_metro_express_rule_cancel -> {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = AucFragmentMetroExpressRuleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog becomes visible, so the page is loaded again every
        // time.
        showWebPage(url = "https://shipping-rules.example/shippinginfo")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ivMetroExpressRuleCancel.setOnClickListener(this)

        webView.apply {
            // A value of 100 means 100 percent, so the page starts unscaled.
            setInitialScale(100)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() : MetroExpressRulesFragment {
            val fragment = MetroExpressRulesFragment()
            return fragment
        }
    }
}
