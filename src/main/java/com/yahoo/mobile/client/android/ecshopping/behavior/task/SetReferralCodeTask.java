/*
 * Task that hands three referral values, the act code and two co-server names, to the contract's
 * setReferralCodes.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;

public class SetReferralCodeTask implements ITask {
    private static final String TAG = "SetReferralCodeTask";

    private String act_code;

    private String co_server_name1;

    private String co_server_name2;

    public SetReferralCodeTask(String act_code, String co_server_name1, String co_server_name2) {
        this.act_code = act_code;
        this.co_server_name1 = co_server_name1;
        this.co_server_name2 = co_server_name2;
    }

    /**
     * Splits a single referral string with ECReferralCodeUtils.parseReferralCode; if that returns
     * null, all three fields stay null.
     */
    public SetReferralCodeTask(String referralCode) {
        ECReferralCodeUtils.ReferralCode referralCodes = ECReferralCodeUtils.parseReferralCode(referralCode);
        if (referralCodes != null) {
            this.act_code = referralCodes.actCode;
            this.co_server_name1 = referralCodes.coServerName1;
            this.co_server_name2 = referralCodes.coServerName2;
        }
    }

    @Override
    public void execute(BehaviorContract contract) {
        if (contract == null) {
            return;
        }

        // Called even when the values are null, as after a failed parse, and the contract receives
        // them as they are.
        contract.setReferralCodes(this.act_code, this.co_server_name1, this.co_server_name2);
    }
}
