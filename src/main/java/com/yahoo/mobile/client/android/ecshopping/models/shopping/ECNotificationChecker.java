package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import java.util.Date;
import java.util.List;

/**
 * The server config of the dialog that asks the user to turn notifications on: its title, its
 * lines, and when it last changed (a newer time shows the dialog again); myAccountMessage is the
 * hint that My Account shows while notifications are off.
 */
public class ECNotificationChecker {
    public String title;
    public List<String> subTitles;
    public Date updateTime;
    public String myAccountMessage;
}
