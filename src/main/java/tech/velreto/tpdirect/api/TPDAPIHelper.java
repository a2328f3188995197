/*
 * Dispatches payment API calls. Each entry method names its TPDAPI value, checks network access,
 * gets the endpoint from url using TPDSetup's current server type, builds the matching task and
 * starts it. Failures go to the listener as code and message pairs: -3 when there is no network,
 * 88004 when parameters are bad or task setup throws, and -4 for other errors in getFraudId.
 * getPrime also validates the card fields and empties the caller's StringBuffers on each of its
 * failure paths. sendReport has no listener and only logs its failures.
 */
package tech.velreto.tpdirect.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

import tech.velreto.tpdirect.model.ConfirmLinePayTask;
import tech.velreto.tpdirect.model.GetAndroidPayPrimeTask;
import tech.velreto.tpdirect.model.GetFraudIdTask;
import tech.velreto.tpdirect.model.GetGooglePayPrimeTask;
import tech.velreto.tpdirect.model.GetLinePayPrimeTask;
import tech.velreto.tpdirect.model.GetPrimeTask;
import tech.velreto.tpdirect.model.GetSamsungPayPrimeTask;
import tech.velreto.tpdirect.model.LogTask;
import tech.velreto.tpdirect.model.Securities;
import tech.velreto.tpdirect.model.TPDTaskListener;
import tech.velreto.tpdirect.model.Validation;
import tech.velreto.tpdirect.utils.SDKLog;
import tech.velreto.tpdirect.utils.TPDUtil;

public class TPDAPIHelper {
    protected static final String SEND_REPORT_TYPE_API = "api";
    protected static final String SEND_REPORT_TYPE_EXCEPTION = "exception";
    protected static final String SEND_REPORT_TYPE_FUNCTION = "function";

    /**
     * For a server type matched by neither case, the base stays "NA" and the result is
     * "NA/redirect/line-pay/mobile".
     */
    private static String getLinePayRedirectUrl(TPDServerType serverType) {
        String url = "NA";
        switch (serverType) {
            case Sandbox:
                url = TPDUrls.REDIRECT_SANDBOX_URL;
                break;
            case Production:
                url = TPDUrls.REDIRECT_PRODUCTION_URL;
                break;
            default:
                break;
        }

        return url+"/redirect/line-pay/mobile";
    }

    /**
     * Card data arrives in StringBuffers so it can be wiped in place with clearCardData. Code -3
     * and 88004 failures return early, after the buffers have been emptied.
     */
    protected static void getPrime(Context context, int appID, String appKey, StringBuffer cardNumber, StringBuffer dueMonth, StringBuffer dueYear, StringBuffer ccv, String type, TPDTaskListener listener) {
        TPDAPI tpAPI = TPDAPI.GetPrime;

        // The network check comes before validation, so the card data is cleared and -3 is
        // reported without any field being examined.
        if(!TPDUtil.isNetworkAvailable(context)) {
            clearCardData(cardNumber, dueMonth, dueYear, ccv);
            if(listener != null){
                listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            }
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);
        String appName = context.getPackageName();
        String identifier = Securities.getIdentifier(context);

        // The && chain stops at the first failing check, so later validators are not called once
        // an earlier one fails.
        boolean isParamsValid =
               Validation.isAppIDValid(appID)
            && Validation.isAppKeyValid(appKey)
            && Validation.isAppNameValid(appName)
            && Validation.isIdentifierValid(identifier)
            && Validation.isCardNumberValid(cardNumber)
            && Validation.isDueDateValid(dueMonth, dueYear);

        // The CCV is optional: an empty buffer skips the check, but a non-empty one must pass
        // Validation.isCCVValid or the whole request is rejected.
        if(ccv.length() > 0)
            isParamsValid = isParamsValid && Validation.isCCVValid(ccv);

        SDKLog.d("TPDAPIHelper", "isParamsValid=" + isParamsValid);

        if(!isParamsValid) {
            clearCardData(cardNumber, dueMonth, dueYear, ccv);
            if(listener != null){
                listener.onTaskFailed(88004, "Parameter Wrong Format", tpAPI);
            }
            return;
        }

        try {
            // The task receives the same buffers. An exception from constructing or starting it is
            // reported as 88004, and the buffers are cleared.
            GetPrimeTask gpt = new GetPrimeTask(context, url, appID, appKey, appName, identifier, cardNumber, dueMonth, dueYear, ccv, type, listener, tpAPI);
            gpt.startTask();
        }catch (Exception e){
            clearCardData(cardNumber, dueMonth, dueYear, ccv);
            if(listener != null)
                listener.onTaskFailed(88004, "Parameter Wrong Format", tpAPI);
        }
    }

    /**
     * Each delete(0, length) empties the caller's buffer in place, so every reference to it sees
     * the cleared content. A null argument throws NullPointerException.
     */
    protected static void clearCardData(StringBuffer cardNumber, StringBuffer dueMonth, StringBuffer dueYear, StringBuffer ccv) {
        cardNumber.delete(0, cardNumber.length());
        dueMonth.delete(0, dueMonth.length());
        dueYear.delete(0, dueYear.length());
        ccv.delete(0, ccv.length());
    }

    protected static void getAndroidPayPrime(Context context, int appid, String appkey, String merchantReferenceInfo,
                                             String androidPayJSONString, String paymentToken, TPDTaskListener listener){

        TPDAPI tpAPI = TPDAPI.GetAndroidPayPrime;

        // A missing network is reported as -3; the other wallet and LINE Pay methods use the same
        // check.
        if(!TPDUtil.isNetworkAvailable(context) && listener != null) {
            listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);
        String packageName = context.getPackageName();

        try{
            GetAndroidPayPrimeTask aptk = new GetAndroidPayPrimeTask(context,
                    url, appid, appkey,
                    packageName, merchantReferenceInfo,
                    androidPayJSONString, paymentToken, listener, tpAPI);
            aptk.startTask();
        }catch(Exception e){
            if(listener != null)
                listener.onTaskFailed(88004, "Parameter Wrong Format" , tpAPI);
        }


    }

    protected static void getGooglePayPrime(Context context, int appid, String appkey, String merchantReferenceInfo,
                                             String prodAddress, TPDTaskListener listener){

        TPDAPI tpAPI = TPDAPI.GetGooglePayPrime;

        if(!TPDUtil.isNetworkAvailable(context) && listener != null) {
            listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);
        String packageName = context.getPackageName();

        try{
            GetGooglePayPrimeTask gptk = new GetGooglePayPrimeTask(context,
                    url, appid, appkey,
                    packageName, merchantReferenceInfo,
                    prodAddress, listener, tpAPI);
            gptk.startTask();
        }catch(Exception e){
            if(listener != null)
                listener.onTaskFailed(88004, "Parameter Wrong Format" , tpAPI);
        }
    }

    protected static void getSamsungPayPrime(Context context, int appid, String appkey, String merchantReferenceInfo,
                                             String payload, String transactionInfo, TPDTaskListener listener){

        TPDAPI tpAPI = TPDAPI.GetSamsungPayPrime;

        if(!TPDUtil.isNetworkAvailable(context) && listener != null) {
            listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);
        String packageName = context.getPackageName();

        try{
            GetSamsungPayPrimeTask spptk = new GetSamsungPayPrimeTask(context,
                    url, appid, appkey,
                    packageName, merchantReferenceInfo,
                    payload, transactionInfo, listener, tpAPI);
            spptk.startTask();
        }catch(Exception e){
            if(listener != null)
                listener.onTaskFailed(88004, "Parameter Wrong Format" , tpAPI);
        }
    }

    /**
     * Uses the same device identifier source as getPrime, but performs no Validation checks before
     * building the task.
     */
    protected static void getFraudId(Context context, int appID, String appKey, String sdkKey, TPDTaskListener listener) {
        TPDAPI tpAPI = TPDAPI.GetFraudId;

        if(!TPDUtil.isNetworkAvailable(context) && listener != null) {
            listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);


        String identifier = Securities.getIdentifier(context);


        try{

            GetFraudIdTask gfit = new GetFraudIdTask(context, url, appID, appKey, sdkKey, identifier, listener, tpAPI);
            gfit.startTask();
        } catch (Exception e){
            // Only a JSONException maps to 88004. Any other exception becomes -4 "Unknown Error".
            if(listener != null)
                listener.onTaskFailed(e instanceof JSONException ? 88004 : -4,
                        e instanceof JSONException ? "Parameter Wrong Format" : "Unknown Error",
                        tpAPI);
        }
    }

    protected static void getLinePayPrime(Context context, int appID, String appKey, String productName, boolean isJoin, String productImageURL, TPDTaskListener listener) {
        TPDAPI tpAPI = TPDAPI.GetLinePayPrime;

        if(!TPDUtil.isNetworkAvailable(context) && listener != null) {
            listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);
        String appName = context.getPackageName();

        try{

            GetLinePayPrimeTask gfit = new GetLinePayPrimeTask(context,
                    url, appID, appKey,
                    appName, productName,
                    isJoin,
                    productImageURL, listener, tpAPI);
            gfit.startTask();
        } catch (Exception e){
            if(listener != null)
                listener.onTaskFailed(88004, "Parameter Wrong Format", tpAPI);
        }
    }

    /**
     * Sends only the merchant transaction ID and description. url returns the LINE Pay redirect
     * address for this API instead of an API server path.
     */
    protected static void confirmLinePay(Context context, String merTxID, String desc, TPDTaskListener listener) {
        TPDAPI tpAPI = TPDAPI.ConfirmLinePay;

        if(!TPDUtil.isNetworkAvailable(context) && listener != null) {
            listener.onTaskFailed(-3, "Internet Unavailable", tpAPI);
            return;
        }

        String url = url(TPDSetup.getServerType(), tpAPI);

        try{
            ConfirmLinePayTask gfit = new ConfirmLinePayTask(context, url, merTxID, desc, listener, tpAPI);
            gfit.startTask();
        } catch (Exception e){
            if(listener != null)
                listener.onTaskFailed(88004, "Parameter Wrong Format", tpAPI);
        }
    }

    /**
     * Has no network check and no listener. A failure to build or start the log task is only
     * logged through SDKLog with its stack trace.
     */
    protected static void sendReport(Context context, int appID, String appKey, String sdkKey, String type, String apiName
            , int statusCode, String actionContent, String errorCode, String errorMSG, String errorExceuteStack) {
        TPDAPI tpAPI = TPDAPI.LogTask;

        // For LogTask, url returns the production log endpoint whatever the configured server
        // type.
        String url = url(TPDSetup.getServerType(), tpAPI);

        try {
            LogTask lt = new LogTask(context, url, appID, appKey, sdkKey, type, apiName
                , statusCode, actionContent, errorCode, errorMSG, errorExceuteStack, tpAPI);
            lt.startTask();
        } catch (Exception e) {
            SDKLog.e("TPDAPIHelper", "exception occurred while sendReport , e :" + Log.getStackTraceString(e));
        }
    }

    /**
     * GetFraudId and LogTask always return production addresses, and ConfirmLinePay returns the
     * redirect address, all before the server type switch. The other five values combine a base
     * URL with a path. For example, Sandbox with GetGooglePayPrime gives SANDBOX_URL +
     * "/google-pay/get-prime".
     */
    protected static String url(TPDServerType serverType, TPDAPI api) {
        if (api.equals(TPDAPI.GetFraudId))
            return TPDUrls.FRAUD_PRODUCTION_URL + "/get_fraud_id";
        if (api.equals(TPDAPI.LogTask))
            return TPDUrls.LOG_PRODUCTION_URL + "/log";
        if (api.equals(TPDAPI.ConfirmLinePay))
            return getLinePayRedirectUrl(serverType);

        // "NA" remains as the base when the server type matches neither case.
        String serverUrl = "NA";
        switch (serverType) {
            case Sandbox:
                serverUrl = TPDUrls.SANDBOX_URL;
                break;
            case Production:
                serverUrl = TPDUrls.PRODUCTION_URL;
                break;
            default:
                break;
        }

        String apiPath = "NA";
        // Every TPDAPI value not returned above has a case here, so the "NA" path appears only if
        // the enum gains a value without one.
        switch (api) {
            case GetPrime:
                apiPath = "/directpay/getprimeforapp";
                break;
            case GetAndroidPayPrime:
                apiPath = "/androidpay/getprime";
                break;
            case GetGooglePayPrime:
                apiPath = "/google-pay/get-prime";
                break;
            case GetSamsungPayPrime:
                apiPath = "/samsung-pay/get-prime-mobile";
                break;
            case GetLinePayPrime:
                apiPath = "/line-pay/get-prime";
                break;
            default:
                break;
        }

        return serverUrl + apiPath;
    }

    /**
     * Identifies which call a task belongs to. url maps each value to its endpoint, and the value
     * is passed to listeners with failures.
     */
    public enum TPDAPI{
        GetPrime,
        GetAndroidPayPrime,
        GetGooglePayPrime,
        GetLinePayPrime,
        GetSamsungPayPrime,
        GetFraudId,
        LogTask,
        ConfirmLinePay,
    }
}
