/*
 * One trophy statistic: a counted value with its unit, plus type, name, tag and id.
 */
package com.yahoo.mobile.client.android.ecstore.models;

public class ECTrophyStat {

    public String type;
    public String name;
    public String tag;
    public int count;
    public String unit;
    public int id;

}
