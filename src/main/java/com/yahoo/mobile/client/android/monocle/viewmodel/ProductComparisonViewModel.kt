/*
 * Loads products off the main thread, builds comparison-table data from them and reports the
 * outcome as a ProductComparisonResult, while isLoading tracks whether a load is running. Each
 * loadProducts call returns its own LiveData, which gets Failed, NotFound or Succeed depending on
 * how that load ends.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.MNCProductCompareDataLoader
import com.yahoo.mobile.client.android.monocle.fragment.ProductCompareDataBuilder
import com.yahoo.mobile.client.android.monocle.view.TableUiSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductComparisonViewModel : ViewModel() {

    /**
     * Shared by all calls; finally resets it to false on every exit path, the early returns
     * included.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun loadProducts(
        context: Context,
        property: MNCAppProperty,
        tableUiSpec: TableUiSpec,
        productLoader: MNCProductCompareDataLoader
    ): LiveData<ProductComparisonResult> {
        // A new LiveData per call, so callers see only the outcome of their own load.
        val tableData = MutableLiveData<ProductComparisonResult>()
        viewModelScope.launch {
            try {
                _isLoading.value = true
                // Only the loader call runs on the IO dispatcher; the builder and every value
                // assignment run back on viewModelScope's main dispatcher.
                val products = withContext(Dispatchers.IO) {
                    productLoader.loadProducts()
                }

                // A null from the loader counts as a failure, not as an empty result.
                if (products == null) {
                    tableData.value = ProductComparisonResult.Failed
                    return@launch
                }

                val result = ProductCompareDataBuilder(
                    context,
                    property,
                    tableUiSpec
                ).build(products)

                // Built data with no headers means nothing to compare, so it is reported as
                // NotFound.
                if (result.headers.isEmpty()) {
                    tableData.value = ProductComparisonResult.NotFound
                    return@launch
                }
                tableData.value = ProductComparisonResult.Succeed(result)
            } catch (e: Throwable) {
                // Any error from loading or building still ends as Failed, so the observer gets an
                // outcome.
                e.printStackTrace()
                tableData.value = ProductComparisonResult.Failed
            } finally {
                _isLoading.value = false
            }
        }
        return tableData
    }
}
