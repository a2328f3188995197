/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import tech.velreto.tpdirect.callback.TPDLinePayResultListener;
import tech.velreto.tpdirect.callback.TPDTokenFailureCallback;
import tech.velreto.tpdirect.callback.TPDTokenSuccessCallback;
import tech.velreto.tpdirect.exception.TPDLinePayException;
import tech.velreto.tpdirect.model.TPDTask;
import tech.velreto.tpdirect.model.TPDTaskListener;

/**
 * LINE Pay through the payment server. The stand-in has no LINE Pay: it reports the service as not
 * available, a prime request fails unpaid and no result parses.
 */
public class TPDLinePay {
    private final Context context;
    private final String merchantAppLaunchUri;

    public TPDLinePay(Context context, String merchantAppLaunchUri) throws TPDLinePayException {
        if (TextUtils.isEmpty(merchantAppLaunchUri)) {
            throw new TPDLinePayException("merchant app launch uri is empty");
        }
        this.context = context;
        this.merchantAppLaunchUri = merchantAppLaunchUri;
    }

    public static boolean isLinePayAvailable(Context context) {
        return false;
    }

    public void getPrime(TPDTokenSuccessCallback successCallback, final TPDTokenFailureCallback failureCallback) {
        TPDAPIHelper.getLinePayPrime(context, TPDSetup.getAppID(), TPDSetup.getAppKey(), null, false, null,
                new TPDTaskListener() {
                    @Override
                    public void onTaskFailed(int status, String reportMsg, TPDAPIHelper.TPDAPI api) {
                        failureCallback.onFailure(status, reportMsg);
                    }
                });
    }

    /** Hands the payment URL to the LINE app; the stand-in has no LINE app to open, so nothing is shown. */
    public void redirectWithUrl(String paymentUrl) {
    }

    public void parseToLinePayResult(Context context, Uri data, TPDLinePayResultListener listener) {
        listener.onParseFail(TPDTask.SERVICE_UNAVAILABLE, TPDTask.SERVICE_UNAVAILABLE_MESSAGE);
    }
}
