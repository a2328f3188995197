/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.callback;

import tech.velreto.tpdirect.api.TPDLinePayResult;

public interface TPDLinePayResultListener {
    void onParseSuccess(TPDLinePayResult result);

    void onParseFail(int status, String reportMsg);
}
