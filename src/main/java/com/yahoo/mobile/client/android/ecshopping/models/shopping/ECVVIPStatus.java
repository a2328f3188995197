package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Date;

/**
 * Represents a VVIP's status.
 */
public class ECVVIPStatus extends GsonDataModel {

    public static class VVIPStatus {
        public int orderCount;
        public int orderAmount;
    }

    public static class VVIPRule {
        public Date startTs;
        public Date endTs;
        public Date qualifiedStartTs;
        public Date qualifiedEndTs;
        public VVIPStatus threshold;
    }

    public int level;
    public Date qualifiedStartTs;
    public Date qualifiedEndTs;
    public double rewardPointRebateRatio;

    public VVIPRule rule;
    public VVIPStatus status;

    /**
     * Shared sentinel with level 0, so isVVIP() is false. Its rule and status are null.
     */
    public static final ECVVIPStatus NOT_FOUND = new ECVVIPStatus();

    /**
     * Only levels above 1 count. Levels 0 and 1 are not VVIP.
     */
    public boolean isVVIP() {
        return this.level > 1;
    }

    @Override
    public String toString() {
        // Requires rule, rule.threshold and status to be non-null, or this throws
        // NullPointerException.
        return "VVIPStatus{" +
                "level=" + level +
                ", qualifiedStartTs=" + qualifiedStartTs +
                ", qualifiedEndTs=" + qualifiedEndTs +
                ", rewardPointRebateRatio=" + rewardPointRebateRatio +
                ", rule.startTs=" + rule.startTs +
                ", rule.endTs=" + rule.endTs +
                ", rule.qualifiedStartTs=" + rule.qualifiedStartTs +
                ", rule.qualifiedEndTs=" + rule.qualifiedEndTs +
                ", rule.threshold.orderCount=" + rule.threshold.orderCount +
                ", rule.threshold.orderAmount=" + rule.threshold.orderAmount +
                ", status.orderCount=" + status.orderCount +
                ", status.orderAmount=" + status.orderAmount +
                '}';
    }
}
