/*
 * Normalises two different announcement sources, ECAnnouncement and BreakingInfo, into one shape:
 * a banner image, a see-more link, and parallel lists of titles and links. Each overload copies
 * the fields and walks the item list in order. The single result is drawn with the deals
 * announcement layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.BreakingInfo;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECAnnouncementItem;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementUiModel implements DiffAbleUiModel {
    public String bannerImage;
    public String seemoreLink;
    public List<String> titles;
    public List<String> subLinks;
    /**
     * Every announcement model shares the class name as its id.
     */
    private String id = getClass().getName();

    /**
     * Unlike the add-on models, a null source returns null instead of an empty model. Passing a
     * bare null literal would not compile, because it matches both overloads.
     */
    @Nullable
    public static AnnouncementUiModel fromDataModel(ECAnnouncement ecAnnouncement) {
        if (ecAnnouncement == null) {
            return null;
        }

        AnnouncementUiModel deal = new AnnouncementUiModel();
        deal.bannerImage = ecAnnouncement.getImage();
        deal.seemoreLink = ecAnnouncement.getMoreLink();

        // Both lists are always created, so they are never null. Index i of titles pairs with
        // index i of subLinks.
        deal.titles = new ArrayList<>();
        deal.subLinks = new ArrayList<>();
        // A null or empty item list leaves both lists empty while still keeping the banner and
        // more link.
        if (ArrayUtils.isNotEmpty(ecAnnouncement.getItems())) {
            for (ECAnnouncementItem item : ecAnnouncement.getItems()) {
                deal.titles.add(item.getTitle());
                deal.subLinks.add(item.getLink());
            }
        }

        return deal;
    }

    /**
     * Does the same mapping as the ECAnnouncement overload, but reads BreakingInfo's public fields
     * instead of its getters.
     */
    @Nullable
    public static AnnouncementUiModel fromDataModel(BreakingInfo ecAnnouncement) {
        if (ecAnnouncement == null) {
            return null;
        }

        AnnouncementUiModel deal = new AnnouncementUiModel();
        deal.bannerImage = ecAnnouncement.img;
        deal.seemoreLink = ecAnnouncement.moreLink;

        deal.titles = new ArrayList<>();
        deal.subLinks = new ArrayList<>();
        if (ArrayUtils.isNotEmpty(ecAnnouncement.breakingInfo)) {
            for (BreakingInfo.Item item : ecAnnouncement.breakingInfo) {
                deal.titles.add(item.title);
                deal.subLinks.add(item.link);
            }
        }

        return deal;
    }


    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_announcement;
    }
}
