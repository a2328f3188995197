/*
 * Shows a store's Q&A thread: onCreate reads the storeId and messageId extras, sets up the list
 * and starts GetStoreQnaTask on a thread pool, with this activity as its listener. onTaskCompleted
 * fills in the store header and hands the whole result to ECStoreQnaAdapter, or closes the screen
 * when the result is null. onDestroy cancels the task, and the companion's open builds the intent
 * with both extras.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityStoreQnaBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.StoreQna
import com.yahoo.mobile.client.android.ecstore.tasks.GetStoreQnaTask
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECStoreQnaAdapter
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast

class ECStoreQnaActivity : ECBaseActivity(), OnTaskCompletedListener<StoreQna> {
    private var _binding: StoActivityStoreQnaBinding? = null
    /**
     * Throws if read before onCreate inflates the binding.
     */
    private val binding get() = _binding!!

    private lateinit var storeId: String
    private lateinit var messageId: String

    private var getStoreQnaTask: GetStoreQnaTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = StoActivityStoreQnaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become empty strings, so both lateinit fields are always set before the
        // task is built from them.
        storeId = intent.getStringExtra("storeId").orEmpty()
        messageId = intent.getStringExtra("messageId").orEmpty()

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // setLoading
        binding.storeRating.visibility = View.INVISIBLE
        // The rating was hidden just above and is shown again only after a result with store data
        // arrives.
        binding.storeQnaList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.storeQnaList.addItemDecoration(StoreQnaItemDecoration())

        getStoreQnaTask = GetStoreQnaTask(storeId, messageId, this)
        getStoreQnaTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    override fun onDestroy() {
        // Cancels with interruption and drops the reference so a destroyed activity does not keep
        // the task.
        getStoreQnaTask?.cancel(true)
        getStoreQnaTask = null

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null result counts as "no Q&A": a toast is shown and the screen closes. When result.store
     * is null the header stays empty and the rating stays invisible, but the list is still filled.
     */
    override fun onTaskCompleted(result: StoreQna?) {
        if (result == null) {
            showToast(R.string.sto_error_no_store_qna)
            finish()
            return
        }

        result.store?.let { store ->
            if (!store.iconUrl.isNullOrEmpty()) {
                // Falls back to the bundled default store icon when the URL is null or empty.
                binding.storeIcon.load(store.iconUrl)
            } else {
                binding.storeIcon.loadResource(R.drawable.sto_icon_store_defaulticon)
            }

            binding.storeName.text = store.storeName
            binding.storeRating.text = store.ratingAvg
            binding.storeRating.visibility = View.VISIBLE
        }

        binding.storeQnaList.adapter = ECStoreQnaAdapter(
            result
        )
    }

    /**
     * Adds a 12dp gap below every row, the last one included; the pixel value is computed once per
     * decoration.
     */
    private class StoreQnaItemDecoration : RecyclerView.ItemDecoration() {
        private val bottomMargin = getDpInt(12)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = bottomMargin
        }
    }

    companion object {

        /**
         * Extra keys must match the ones read in onCreate.
         */
        fun open(context: Context, storeId: String, messageId: String) {
            Intent(context, ECStoreQnaActivity::class.java).apply {
                putExtra("storeId", storeId)
                putExtra("messageId", messageId)
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }
}
