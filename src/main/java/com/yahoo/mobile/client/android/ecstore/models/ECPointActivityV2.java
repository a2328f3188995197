package com.yahoo.mobile.client.android.ecstore.models;

/**
 * A point activity as the store feeds carry it (DiggerFeed's content): its times are ISO-8601 strings and
 * its sub type is the plain name ("RaiseMoney", ...), unlike {@link ECPointActivity}'s.
 */
public class ECPointActivityV2 {

    public String activityId;

    public String subType;

    public int rule;

    public String activityStartTime;

    public String activityEndTime;

    public String title;

    public String link;

    public int getRule() {
        return rule;
    }
}
