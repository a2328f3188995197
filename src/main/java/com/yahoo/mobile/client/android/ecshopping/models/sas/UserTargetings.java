/*
 * Response wrapper whose single field holds the UserTargeting object.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

public class UserTargetings {

    public UserTargeting userTargeting;
}
