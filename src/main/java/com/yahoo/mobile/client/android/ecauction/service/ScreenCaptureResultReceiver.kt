package com.yahoo.mobile.client.android.ecauction.service

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.os.ResultReceiver

/**
 * A result receiver which will return the file path after the screen is captured. [callback] will
 * be invoked with null if there is an error.
 */
@SuppressLint("RestrictedApi")
class ScreenCaptureResultReceiver(val callback: (String?) -> Unit): ResultReceiver(Handler()) {
    companion object {
        const val ARG_FILE_PATH = "arg_file_path"
    }

    /**
     * The result code is never checked. A null bundle or a missing path both reach callback as
     * null. Handler() binds to the Looper of the constructing thread, which must have one.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        callback(resultData?.getString(ARG_FILE_PATH))
    }
}
