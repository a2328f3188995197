/*
 * Builds a LotteryEditFragment from a TDSLotteryEditFragmentConfig inside a coroutine and delivers
 * either the fragment or the thrown error to a TDSCallback. The fragment setup is the same as the
 * empty-editor path of TDSLotteryBubbleEditorFactory: reflectively created FragmentArgs carry a
 * LotteryEditorConfig, and the toast presenter factory is set directly on the fragment. The class
 * is marked deprecated with the note that the SDK will create LotteryEditFragment.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.LotteryEditFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

@Deprecated("LotteryEditFragment will be created by SDK")
class TDSLotteryEditFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler,
) {

    /**
     * Class.newInstance on FragmentArgs can throw the two declared reflection exceptions; create
     * catches them along with any other failure.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun createLotteryEditFragment(config: TDSLotteryEditFragmentConfig): LotteryEditFragment {
        val lotteryEditFragment =  LotteryEditFragment()
        val args = LotteryEditFragment.FragmentArgs::class.java.newInstance()
        args.editorConfig = LotteryEditorConfig.create(config)
        lotteryEditFragment.arguments = args.bundle
        lotteryEditFragment.toastPresenterFactory = config.toastPresenterFactory
        return lotteryEditFragment
    }

    fun create(config: TDSLotteryEditFragmentConfig, listener: TDSCallback<Fragment>): TDSCancellableRequest {
        // No dispatcher is passed, unlike the channel pager factory, so the job runs on the
        // scope's own dispatcher, which is Dispatchers.Main for the default MainScope.
        val job = coroutineScope.launch {
            try {
                val fragment = createLotteryEditFragment(config)
                listener.onSuccess(fragment)
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }
        // Returned without waiting for the coroutine; the listener is called from the job once it
        // runs.
        return TDSCoroutineCancellableRequest(job)
    }
}
