/*
 * Represents one live-hall banner: titles, an image, a link, a sort order and a time.
 * parseCmsLiveHallBanner walks a CMS JSON response section by section and maps each section's
 * fields onto this class through the f_* names on the getters and setters. Banners without an
 * image are dropped. The class also copies itself across Android parcels, using the same field
 * order for writing and reading.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LiveHallBanner extends ECDataModel implements Parcelable {

    private static final String TAG = LiveHallBanner.class.getSimpleName();

    /**
     * This is the highest section index read: sections "m1" through "m5".
     */
    private static final int MAX_BANNER_SIZE = 5;

    public static final Creator<LiveHallBanner> CREATOR = new Creator<LiveHallBanner>() {
        @Override
        public LiveHallBanner createFromParcel(Parcel in) {
            return new LiveHallBanner(in);
        }

        @Override
        public LiveHallBanner[] newArray(int size) {
            return new LiveHallBanner[size];
        }
    };

    private String title;
    private String subTitle;
    private String imageUrl;
    private String link;
    private int order;
    private int time;

    /**
     * The path read is result.module_setting.sections.mN.grids.g_sign1.fields for N from 1 to 5.
     * The loop stops at the first missing section: if m1 and m2 exist but m3 does not, m4 and m5
     * are never read. On any exception the error is logged and the banners collected so far are
     * returned. A list is always returned, though it may be empty.
     */
    public static ArrayList<LiveHallBanner> parseCmsLiveHallBanner(JSONObject json) {
        ArrayList<LiveHallBanner> cmsLiveHallBanners = new ArrayList<>();
        try {
            JSONObject resultObject = json.getJSONObject("result");
            JSONObject moduleObject = resultObject.getJSONObject("module_setting");
            JSONObject sectionsObject = moduleObject.getJSONObject("sections");

            for (int i = 1; i <= MAX_BANNER_SIZE; i++) {
                String editorTag = "m" + i;
                if (sectionsObject.optJSONObject(editorTag) != null) {
                    JSONObject gridFieldsObject = sectionsObject
                            .getJSONObject(editorTag)
                            .getJSONObject("grids")
                            .getJSONObject("g_sign1")
                            .getJSONObject("fields");
                    LiveHallBanner cmsLiveHallBanner =
                            MAPPER.readValue(
                                    gridFieldsObject.toString(), LiveHallBanner.class);
                    // A banner that failed to map or has an empty image URL is skipped, but the
                    // loop moves on to the next section.
                    if (cmsLiveHallBanner != null && !TextUtils.isEmpty(cmsLiveHallBanner.getImageUrl())) {
                        cmsLiveHallBanners.add(cmsLiveHallBanner);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        }
        return cmsLiveHallBanners;
    }

    public LiveHallBanner() {
    }

    /**
     * JSON keys are bound on both the getter and the setter, so reading and writing both use the
     * f_* names instead of the field names.
     */
    @JsonProperty("f_title_large")
    public String getTitle() {
        return title;
    }

    @JsonProperty("f_title_large")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("f_title_small")
    public String getSubTitle() {
        return subTitle;
    }

    @JsonProperty("f_title_small")
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @JsonProperty("f_img_app")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("f_img_app")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("f_link")
    public String getLink() {
        return link;
    }

    @JsonProperty("f_link")
    public void setLink(String link) {
        this.link = link;
    }

    @JsonProperty("f_sort")
    public int getOrder() {
        return order;
    }

    @JsonProperty("f_sort")
    public void setOrder(int order) {
        this.order = order;
    }

    @JsonProperty("f_time")
    public int getTime() {
        return time;
    }

    @JsonProperty("f_time")
    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings come first, then order and time. The Parcel constructor reads them in
        // this same order.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeInt(this.order);
        dest.writeInt(this.time);
    }

    protected LiveHallBanner(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.order = in.readInt();
        this.time = in.readInt();
    }
}
