/*
 * Plain bean that keeps a title and a link behind getters and setters; both are null until set.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

/**
 * One title and link line of an ECAnnouncement.
 */
public class ECAnnouncementItem {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
