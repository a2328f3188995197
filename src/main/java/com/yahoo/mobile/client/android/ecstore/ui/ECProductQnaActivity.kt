/*
 * The caller builds an ActivityRequest from the product, and StartActivityContract turns it into
 * the launch intent and parses the finished activity back into an ActivityResult. onCreate decodes
 * the JSON extra, then wires a paging adapter that a Pager over StoProductQnaPagingSource feeds.
 * Taps on the product row end the activity with a result, and the chat button goes through
 * chatWithSeller. The string handed back is the one that was received, not a fresh encoding.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContract
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.chat.StoChannelTabConfigFactory
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityProductQnaBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoProductQnaPagingSource
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECProductQnaAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.QnaProductViewHolder
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.util.toMessageContent
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A product's questions and the store's answers, under the product's card. Tapping the card
 * finishes with RESULT_OK and the product (as JSON, extra "product"), which the caller opens. The chat
 * hint's button opens the chatroom with the product's store, the product attached (sign-in first).
 */
class ECProductQnaActivity : ECBaseActivity() {

    /**
     * The request holds the product already serialized, so the intent carries a JSON string rather
     * than the model object.
     */
    class ActivityRequest(val productString: String) {
        companion object {
            fun of(product: ECProductDetails): ActivityRequest = ActivityRequest(product.toJson())
        }

        fun toIntent(context: Context): Intent =
            Intent(context, ECProductQnaActivity::class.java).putExtra("product", productString)
    }

    class ActivityResult(
        val resultCode: Int,
        val productString: String?
    )

    class StartActivityContract : ActivityResultContract<ActivityRequest, ActivityResult>() {
        override fun createIntent(context: Context, input: ActivityRequest): Intent = input.toIntent(context)

        /**
         * productString is null whenever the activity finished without a result intent, as after
         * back or up, so callers should check resultCode first.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
            ActivityResult(resultCode, intent?.getStringExtra("product"))
    }

    private lateinit var binding: StoActivityProductQnaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoActivityProductQnaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.qnaToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val productString = intent.getStringExtra("product")
        val product = fromJson(ECProductDetails::class.java, productString)
        // When fromJson yields null, the activity ends before any view wiring and sets no result,
        // so the rest of onCreate can rely on a non-null product.
        if (product == null) {
            finish()
            return
        }

        val adapter = ECProductQnaAdapter()
        adapter.eventHub {
            setOnClickListener(QnaProductViewHolder::class.java) {
                // This returns the exact string that was received, so the caller decodes the same
                // JSON it sent.
                setResult(Activity.RESULT_OK, Intent().putExtra("product", productString))
                finish()
            }
        }
        // Only the refresh load toggles the loading view; appending later pages leaves it hidden.
        adapter.addLoadStateListener { binding.loadingView.isVisible = it.refresh is LoadState.Loading }
        binding.productQnaList.layoutManager = LinearLayoutManager(this)
        binding.productQnaList.adapter = adapter
        binding.chatHint.chatWithSellerButton.setOnClickListener { chatWithSeller(product) }

        // The collection is tied to the activity's lifecycle scope. collectLatest abandons
        // submitting an older PagingData once a newer one arrives.
        lifecycleScope.launch {
            // Pages hold 20 items. The lambda builds a fresh paging source each time the pager
            // asks for one, for example after invalidation.
            Pager(PagingConfig(pageSize = 20)) { StoProductQnaPagingSource(product) }.flow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun chatWithSeller(product: ECProductDetails) {
        // The button does nothing when the store has no chat id or the id is blank.
        val peerUserId = product.store?.imUUID?.takeIf { it.isNotBlank() } ?: return
        // A signed-out user is sent to sign-in and nothing else happens; the chat opens only on a
        // later tap.
        if (ECAccountUtils.isNotLogin()) {
            ECAccountUtils.displaySignInActivity(this)
            return
        }
        // The product goes into the chat tab as its attached message content.
        val factory = StoChannelTabConfigFactory(TDSChannelTabUiSpec(attachedMessageContent = product.toMessageContent()))
        TDSChannelPagerFragmentFactory().create(peerUserId, factory, object : TDSCallback<DialogFragment> {
            override fun onSuccess(response: DialogFragment) {
                // The dialog fragment arrives through a callback, so it is shown only while
                // isValid still holds for this activity.
                if (!isValid()) return
                factory.setDialogFragment(response)
                response.show(supportFragmentManager, "sto_channel")
            }

            // Any failure just shows a generic error toast, with no retry.
            override fun onFailure(throwable: Throwable) {
                Toast.makeText(this@ECProductQnaActivity, R.string.sto_error_system_error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back. No result is set, so the caller sees
        // RESULT_CANCELED with a null intent.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
