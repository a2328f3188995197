/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.model;

import android.content.Context;

import tech.velreto.tpdirect.api.TPDAPIHelper;

public class GetLinePayPrimeTask extends TPDTask {
    public GetLinePayPrimeTask(Context context, String url, int appID, String appKey, String appName, String productName, boolean isJoin, String productImageURL, TPDTaskListener listener, TPDAPIHelper.TPDAPI api) {
        super(listener, api);
    }
}
