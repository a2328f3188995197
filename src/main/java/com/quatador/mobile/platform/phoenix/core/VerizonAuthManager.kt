/*
 * Runs an identity query through an auth provider, either asynchronously on a dedicated handler
 * thread with this class receiving the result callbacks, or synchronously on the caller's thread.
 * The async path starts a new HandlerThread, posts provider creation and the query start to it,
 * and either callback quits that thread. Both paths overwrite the same provider field. Handlers
 * and providers are made only through the open create methods, so a subclass can swap them.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.quatador.mobile.platform.phoenix.core.VerizonAuthProvider.IIdentityResultReceiver
import com.quatador.mobile.platform.phoenix.core.VerizonAuthProvider.IdenResultData
import com.quatador.mobile.platform.phoenix.core.VerizonAuthProvider.ResultCode

@OpenForTesting
open class VerizonAuthManager (private val application: Application) : IIdentityResultReceiver {

    private lateinit var verizonAuthProvider: VerizonAuthProvider
    /**
     * No thread exists until the first async call, so every use below checks isInitialized before
     * quitting it.
     */
    internal lateinit var handlerThread: HandlerThread

    open fun createHandlerWithLooper(looper: Looper): Handler =
            Handler(looper)

    open fun createVerizonAuthProviderWithoutEventReceiver(): VerizonAuthProvider =
        VerizonAuthProvider(application, null)

    open fun createVerizonAuthProviderWithEventReceiverAndLooper(looper: Looper): VerizonAuthProvider =
        VerizonAuthProvider(application, this, looper)

    /**
     * Each call starts a new thread. The provider is built on that thread and given its looper.
     * The thread is quit in either result callback, or when the next call starts.
     */
    fun queryVerizonIdentityAsync() {
        if(::handlerThread.isInitialized) {
            handlerThread.quitSafely()
        }
        handlerThread = HandlerThread("InitVerizonQuery")
        handlerThread.start()

        // getLooper blocks until the started thread has prepared its looper, so start() must come
        // before this line.
        val looper = handlerThread.looper
        createHandlerWithLooper(looper).post(Runnable {
            verizonAuthProvider = createVerizonAuthProviderWithEventReceiverAndLooper(looper)
            verizonAuthProvider.startIdentityQuery()
        })
    }

    /**
     * Replaces the shared provider with one that has no event receiver, then returns the msisdn
     * field only when the availability check is non-null and the query reports SUCCESS with
     * non-null data; otherwise it returns null.
     */
    fun queryVerizonIdentityDirect(): String? {
        verizonAuthProvider = createVerizonAuthProviderWithoutEventReceiver()

        var verizonMsisdn : String? = null
        val isAuth = verizonAuthProvider.checkAuthAvailability()
        if (isAuth != null) {
            val resultData = verizonAuthProvider.queryIdentity()

            if( ResultCode.SUCCESS == resultData.code() && resultData.data() != null) {
                verizonMsisdn = resultData.data()!!.msisdn
            }
        }

        return verizonMsisdn
    }
    /**
     * quitSafely lets messages already due run before the looper exits; this quits only the thread
     * from the latest async call.
     */
    override fun onIdentityResult(idenResult: IdenResultData?) {
        if(::handlerThread.isInitialized) {
            handlerThread.quitSafely()
        }
    }

    override fun onErrorResult(status: ResultCode?, ex: Throwable?) {
        if(::handlerThread.isInitialized) {
            handlerThread.quitSafely()
        }
   }
}
