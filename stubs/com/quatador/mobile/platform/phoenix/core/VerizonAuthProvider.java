/* Stand-in for the carrier identity SDK (the mobile network's number lookup) behind phoenix's
 * VerizonAuthProvider, which no registry serves. No carrier service is here: the service is never
 * available, and every query answers NOT_AVAILABLE with no identity. */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public class VerizonAuthProvider {
    public enum ResultCode {
        SUCCESS,
        NOT_AVAILABLE
    }

    interface IIdentityResultReceiver {
        void onIdentityResult(@Nullable IdenResultData idenResult);

        void onErrorResult(@Nullable ResultCode status, @Nullable Throwable ex);
    }

    /** The subscriber's identity: the phone number. */
    static class Identity {
        final String msisdn;

        Identity(String msisdn) {
            this.msisdn = msisdn;
        }
    }

    public static class IdenResultData {
        private final ResultCode code;
        private final Identity data;

        IdenResultData(ResultCode code, @Nullable Identity data) {
            this.code = code;
            this.data = data;
        }

        ResultCode code() {
            return code;
        }

        @Nullable
        Identity data() {
            return data;
        }
    }

    @Nullable
    private final IIdentityResultReceiver receiver;
    private final Looper looper;

    VerizonAuthProvider(Context context, @Nullable IIdentityResultReceiver receiver) {
        this(context, receiver, Looper.getMainLooper());
    }

    VerizonAuthProvider(Context context, @Nullable IIdentityResultReceiver receiver, Looper looper) {
        this.receiver = receiver;
        this.looper = looper;
    }

    /** The service's state when it can be asked, null when it cannot. */
    @Nullable
    ResultCode checkAuthAvailability() {
        return null;
    }

    IdenResultData queryIdentity() {
        return new IdenResultData(ResultCode.NOT_AVAILABLE, null);
    }

    /** Answers the receiver on the provider's looper. */
    void startIdentityQuery() {
        if (receiver != null) {
            new Handler(looper).post(() -> receiver.onErrorResult(ResultCode.NOT_AVAILABLE, null));
        }
    }
}
