/*
 * Reads a bundled HTML note from the app's assets once, when the view model is created, turns it
 * into styled text with StringUtils.fromHtml, and publishes it through purchasingNote. Observers
 * see no value until that read finishes.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoBoothPurchasingViewModel : ViewModel() {
    private val _purchasingNote = MutableLiveData<CharSequence>()
    val purchasingNote: LiveData<CharSequence> = _purchasingNote

    init {
        viewModelScope.launch {
            // The asset read and HTML parse run on the IO dispatcher, and the result is assigned
            // back in the view model scope, which runs on the main thread where setting
            // LiveData.value is allowed.
            val note = withContext(Dispatchers.IO) {
                readPurchasingNote()
            }
            _purchasingNote.value = note
        }
    }

    private fun readPurchasingNote(): CharSequence {
        val context = ContextRegistry.getApplicationContext()
        return context.assets.open("sto_purchasing_note.html")
            .bufferedReader()
            .use {
                StringUtils.fromHtml(it.readText())
            }
    }
}
