/*
 * Holds the title and banner of a CMS editor-picked bidding products block, plus a product list
 * attached after parsing. Jackson builds it only through the nested custom deserializer, which
 * reads a tree, takes wording, link and image from the "fields" object under "title" and "banner",
 * and passes the resulting Title and Banner to the constructor. The product list is never read
 * from JSON, so callers must supply it through setMNCProducts. The getters replace null parts with
 * empty objects or an empty list.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = CmsEditorPickedBiddingProductsConfig.CmsEditorPickedBiddingProductsCustomDeserializer.class)
@Keep
public class CmsEditorPickedBiddingProductsConfig extends ECDataModel {

    private final Title  mTitle;
    private final Banner mBanner;

    /**
     * Not final and not set by the deserializer, so it stays null until setMNCProducts is called.
     */
    private List<MNCProduct> mMNCProducts;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public CmsEditorPickedBiddingProductsConfig(@Nullable Title title, @Nullable Banner banner) {
        mTitle = title;
        mBanner = banner;
    }

    public Banner getBanner() {
        // A null banner yields a new empty Banner on every call, so callers get null fields
        // instead of a null object, but successive calls return different instances.
        return mBanner == null ? new Banner() : mBanner;
    }

    @NonNull
    public List<MNCProduct> getMNCProducts() {
        // The fallback is an immutable empty list, so callers must not add to the result before a
        // list has been set; once set, the caller's own list is returned as is.
        return mMNCProducts == null ? Collections.emptyList() : mMNCProducts;
    }

    @NonNull
    public Title getTitle() {
        // Same fallback as getBanner: a fresh empty Title whose text and link are null.
        return mTitle == null ? new Title() : mTitle;
    }

    public void setMNCProducts(List<MNCProduct> MNCProducts) {
        mMNCProducts = MNCProducts;
    }

    public static class Banner extends ECDataModel {

        @JsonProperty("image")
        private String bannerImageUri;

        @JsonProperty("link")
        private String targetLink;

        public Banner() {
        }

        @JsonProperty("image")
        public String getBannerImageUri() {
            return bannerImageUri;
        }

        @JsonProperty("link")
        public String getTargetLink() {
            return targetLink;
        }

        public Banner(@Nullable String bannerImageUri, @Nullable String targetLink) {
            this.bannerImageUri = bannerImageUri;
            this.targetLink = targetLink;
        }
    }

    public static class Title extends ECDataModel {

        @JsonProperty("link")
        private String link;

        @JsonProperty("wording")
        private String text;

        public Title() {
        }

        @JsonProperty("link")
        public String getLink() {
            return link;
        }

        @JsonProperty("wording")
        public String getText() {
            return text;
        }

        /**
         * Text comes first and link second, the reverse of the field order; the deserializer
         * relies on this order.
         */
        public Title(@Nullable String text, @Nullable String link) {
            this.text = text;
            this.link = link;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class CmsEditorPickedBiddingProductsCustomDeserializer
        extends JsonDeserializer<CmsEditorPickedBiddingProductsConfig> {

        @Override
        public CmsEditorPickedBiddingProductsConfig deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
            ObjectCodec codec = jp.getCodec();
            JsonNode node = codec.readTree(jp);
            // map nested JsonNode to it's container entity
            String title = node.get("title").get("fields").get("wording").asText();
            String titleLink = node.get("title").get("fields").get("link").asText();

            String bannerUri = node.get("banner").get("fields").get("image").asText();
            String bannerLink = node.get("banner").get("fields").get("link").asText();

            Title titleEntity = new Title(title, titleLink);
            Banner bannerEntity = new Banner(bannerUri, bannerLink);

            // Products are left unset here and must be added later with setMNCProducts.
            return new CmsEditorPickedBiddingProductsConfig(titleEntity, bannerEntity);
        }
    }
}
