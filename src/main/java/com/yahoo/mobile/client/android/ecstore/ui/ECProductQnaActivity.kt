package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityProductQnaBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoProductQnaPagingSource
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECProductQnaAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.QnaProductViewHolder
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A product's questions and the store's answers, under the product's card. Tapping the card
 * finishes with RESULT_OK and the product (as JSON, extra "product"), which the caller opens.
 */
class ECProductQnaActivity : ECBaseActivity() {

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
        if (product == null) {
            finish()
            return
        }

        val adapter = ECProductQnaAdapter()
        adapter.eventHub {
            setOnClickListener(QnaProductViewHolder::class.java) {
                setResult(Activity.RESULT_OK, Intent().putExtra("product", productString))
                finish()
            }
        }
        adapter.addLoadStateListener { binding.loadingView.isVisible = it.refresh is LoadState.Loading }
        binding.productQnaList.layoutManager = LinearLayoutManager(this)
        binding.productQnaList.adapter = adapter

        lifecycleScope.launch {
            Pager(PagingConfig(pageSize = 20)) { StoProductQnaPagingSource(product) }.flow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
