/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.model;

import android.content.Context;

import tech.velreto.tpdirect.api.TPDAPIHelper;
import tech.velreto.tpdirect.utils.SDKLog;

/** A report to the payment server's log: with no server here, it goes to the device log. */
public class LogTask {
    private final String report;

    public LogTask(Context context, String url, int appID, String appKey, String sdkKey, String type, String apiName,
                   int statusCode, String actionContent, String errorCode, String errorMSG, String errorExecuteStack,
                   TPDAPIHelper.TPDAPI api) {
        report = type + " " + apiName + " " + statusCode + " " + errorCode + " " + errorMSG;
    }

    public void startTask() {
        SDKLog.d("LogTask", report);
    }
}
