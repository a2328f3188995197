/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.model;

import android.content.Context;

import tech.velreto.tpdirect.api.TPDAPIHelper;

public class GetGooglePayPrimeTask extends TPDTask {
    public GetGooglePayPrimeTask(Context context, String url, int appID, String appKey, String packageName, String merchantReferenceInfo, String prodAddress, TPDTaskListener listener, TPDAPIHelper.TPDAPI api) {
        super(listener, api);
    }
}
