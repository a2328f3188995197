/*
 * Holds a member's VVIP level, qualification window, reward rebate ratio, rule thresholds and
 * current progress, read from JSON through the GsonDataModel base.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Date;

/**
 * Represents a VVIP's status.
 */
public class ECVVIPStatus extends GsonDataModel {

    /**
     * An order count and amount pair, used both as a rule's threshold and as the member's current
     * status.
     */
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
     * Shared sentinel with every field at its default. Its level of 0 makes isVVIP false, so a
     * missing status reads as non-VVIP.
     */
    public static final ECVVIPStatus NOT_FOUND = new ECVVIPStatus();

    /**
     * Only levels above 1 count: level 2 returns true, while levels 0 and 1 return false.
     */
    public boolean isVVIP() {
        return this.level > 1;
    }

    /**
     * Inside the ternaries the int fields are boxed to Integer so they can share a branch with
     * null.
     */
    @Override
    public String toString() {
        // Fields under a null rule, rule.threshold or status are printed as null.
        return "VVIPStatus{" +
                "level=" + level +
                ", qualifiedStartTs=" + qualifiedStartTs +
                ", qualifiedEndTs=" + qualifiedEndTs +
                ", rewardPointRebateRatio=" + rewardPointRebateRatio +
                ", rule.startTs=" + (rule == null ? null : rule.startTs) +
                ", rule.endTs=" + (rule == null ? null : rule.endTs) +
                ", rule.qualifiedStartTs=" + (rule == null ? null : rule.qualifiedStartTs) +
                ", rule.qualifiedEndTs=" + (rule == null ? null : rule.qualifiedEndTs) +
                ", rule.threshold.orderCount=" + (rule == null || rule.threshold == null ? null : rule.threshold.orderCount) +
                ", rule.threshold.orderAmount=" + (rule == null || rule.threshold == null ? null : rule.threshold.orderAmount) +
                ", status.orderCount=" + (status == null ? null : status.orderCount) +
                ", status.orderAmount=" + (status == null ? null : status.orderAmount) +
                '}';
    }
}
