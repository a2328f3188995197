package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.List;

/**
 * One installment plan of a product or promotion: the number of periods, the price of each period,
 * and the banks that offer it.
 */
public class InstallmentItem {
    public int period;
    public String price;
    public String highlightBank;
    public List<String> banks;
    private boolean isReward;
    private boolean hasInterest;

    public boolean isReward() {
        return isReward;
    }

    public boolean hasInterest() {
        return hasInterest;
    }
}
