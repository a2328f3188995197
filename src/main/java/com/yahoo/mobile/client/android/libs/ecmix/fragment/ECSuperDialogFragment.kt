/*
 * Base dialog fragment that exposes a lazily built handler holding this fragment as its listener
 * through a WeakReference; subclasses override the empty onHandleMessage.
 */
package com.yahoo.mobile.client.android.libs.ecmix.fragment

import android.os.Handler
import android.os.Message

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.libs.ecmix.handler.PreventLeakHandler

import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate")
open class ECSuperDialogFragment : DialogFragment(), PreventLeakHandler.OnHandleMessageListener {

    private val preventLeakHandler by lazy {
        PreventLeakHandler(WeakReference(this))
    }

    val handler: Handler
        get() = preventLeakHandler

    override fun onDetach() {
        // A null token makes Handler remove every pending callback and message before the fragment
        // detaches.
        preventLeakHandler.removeCallbacksAndMessages(null)
        super.onDetach()
    }

    override fun onHandleMessage(msg: Message) {
    }
}
