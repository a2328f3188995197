package com.yahoo.mobile.client.android.ecshopping.deputy;

/**
 * How far the chosen items go towards a promotion's criteria (the NSM footer): the items chosen,
 * whether the criteria are met, and how many items or how much money is still missing.
 */
public class CriteriaOutcome {
    public int totalItems;
    public boolean shouldEnableAddToCart;
    public boolean isFulfillCriteria;
    public int moreToFulfillQuantity;
    public double moreToFulfillMoney;
}
