/*
 * Shows the signed-in seller's chat auto replies, namely a welcome text and a list of questions
 * with answers. Without a valid ecid, the loader is hidden and the empty text shown, with no
 * request made. Otherwise two independent requests run. The welcome text comes from the chat core
 * service through a callback. The list comes from TripleDotsChannelRepository in a coroutine; its
 * valid entries each become a TextView appended to the list layout. Views are found by id on the
 * inflated layout.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.repositories.TripleDotsChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import kotlinx.coroutines.launch

/**
 * The seller's chat auto replies: the welcome message and each question with its answer, as the
 * chat service holds them for the signed-in user.
 */
class ChatAutoQnaManagementFragment : AucFragment() {

    override fun getToolbarTitle(): String = getString(R.string.auc_chat_auto_qna_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This page turns off the search menu.
        setEnableSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.auc_fragment_chat_auto_qna_management, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accountManager = ECAccountManager.getInstance()
        val loader = view.findViewById<View>(R.id.loader_auto_qna)
        // Without a valid ecid there is nobody to ask, so the empty state is shown at once.
        if (!accountManager.withValidEcid()) {
            loader.isVisible = false
            showQnas(view, emptyList())
            return
        }
        val ecid = accountManager.ecid
        // The welcome view shows only a non-empty reply. A failure leaves the view as the layout
        // set it.
        TDSCoreServiceManager.getService().getAutoQnaWelcome(ecid, object : TDSCallback<String> {
            override fun onSuccess(response: String) {
                view.findViewById<TextView>(R.id.tv_auto_qna_welcome).apply {
                    text = response
                    isVisible = response.isNotEmpty()
                }
            }

            override fun onFailure(throwable: Throwable) {}
        })
        // Runs in the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching turns a thrown error into a failed result, so the loader below is hidden
            // on both outcomes.
            val result = runCatching { TripleDotsChannelRepository().getAutoQnaList(ecid) }
            loader.isVisible = false
            // Entries failing isValid are dropped; if none remain, the empty text shows.
            result.onSuccess { qnas -> showQnas(view, qnas.filter { it.isValid() }) }
                .onFailure { view.findViewById<View>(R.id.tv_auto_qna_empty).isVisible = false }
        }
    }

    private fun showQnas(view: View, qnas: List<TDSAutoQna>) {
        val list = view.findViewById<LinearLayout>(R.id.ll_auto_qna_list)
        view.findViewById<View>(R.id.tv_auto_qna_empty).isVisible = qnas.isEmpty()
        // Rows are appended to whatever the list already holds.
        qnas.forEach { qna ->
            list.addView(TextView(view.context).apply {
                // setPadding takes pixels, so each row gets 12 px above and below.
                setPadding(0, 12, 0, 12)
                // A null answer is formatted as an empty string.
                text = getString(R.string.auc_chat_auto_qna_item, qna.question, qna.answer.orEmpty())
            })
        }
    }

    companion object {
        private const val ARG_IS_FROM_CHAT = "arg_is_from_chat"
        private const val ARG_IS_FROM_DEEP_LINK = "arg_is_from_deep_link"

        @JvmStatic
        fun newInstance(isFromChat: Boolean, isFromDeepLink: Boolean) = ChatAutoQnaManagementFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_FROM_CHAT, isFromChat)
                putBoolean(ARG_IS_FROM_DEEP_LINK, isFromDeepLink)
            }
        }
    }
}
