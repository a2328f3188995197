/*
 * Builds complete HTML page strings for three product detail views by assembling a tree of
 * containers and tags and rendering it through toString. Each public method first gathers optional
 * body sections from model fields into a list, skipping missing or empty data. It then places them
 * inside a fixed Html, Head and Body skeleton with a viewport meta and inline CSS rules. The
 * combo-pack page also inlines a JavaScript asset loaded by readAssetFile through the application
 * context's assets. All methods are static and share no state.
 */
package com.yahoo.mobile.client.android.ecshopping.html;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.html.container.Body;
import com.yahoo.mobile.client.android.ecshopping.html.container.Div;
import com.yahoo.mobile.client.android.ecshopping.html.container.Head;
import com.yahoo.mobile.client.android.ecshopping.html.container.Html;
import com.yahoo.mobile.client.android.ecshopping.html.container.Script;
import com.yahoo.mobile.client.android.ecshopping.html.container.Span;
import com.yahoo.mobile.client.android.ecshopping.html.container.Style;
import com.yahoo.mobile.client.android.ecshopping.html.tag.CSS;
import com.yahoo.mobile.client.android.ecshopping.html.tag.IFrame;
import com.yahoo.mobile.client.android.ecshopping.html.tag.Image;
import com.yahoo.mobile.client.android.ecshopping.html.tag.Meta;
import com.yahoo.mobile.client.android.ecshopping.html.tag.Raw;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESImages;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class StaticTemplateGenerator {

    /**
     * Sections are collected first so that the page skeleton and styles are still emitted when
     * product is null or its description is unavailable; then the desc div is empty and a full
     * page string is still returned.
     */
    @NonNull
    public static String getShoppingDetailPageTemplate(@Nullable Product product) {
        final ArrayList<HtmlElement> contents = new ArrayList<>();

        // One availability check guards all three sections, and each field is then tested on its
        // own, so only non-empty parts get a goodsInfo box, in the fixed order long description,
        // specifics, warranty; a product with only specifics and warranty yields two boxes.
        if (product != null && product.detailDescription != null && product.detailDescription.isAvailable()) {
            if (!TextUtils.isEmpty(product.detailDescription.longDescription)) {
                contents.add(new Div("goodsInfo").accept(new Raw(product.detailDescription.longDescription)));
            }

            if (!TextUtils.isEmpty(product.detailDescription.specifics)) {
                contents.add(new Div("goodsInfo").accept(new Raw(product.detailDescription.specifics)));
            }

            if (!TextUtils.isEmpty(product.detailDescription.warranty)) {
                contents.add(new Div("goodsInfo").accept(new Raw(product.detailDescription.warranty)));
            }
        }

        // The collected sections go inside a single desc div in the body. The value for
        // ".goodsInfo ol, .goodsInfo ul" embeds a closing brace followed by a second selector and
        // an opening brace, so the same string also carries the border and padding rule for
        // StructuredDataTable cells.
        return new Html()
                .accept(new Head()
                        .accept(new Meta("viewport", "width=device-width, initial-scale=1.0"),
                                new Style()
                                .accept(new CSS(".goodsInfo",
                                        "border:1px solid #CCC;padding:10px;margin:10px 0"),
                                        new CSS(".goodsInfo h3",
                                        "display:block;font-size:110%;font-weight:700;margin:10px 0"),
                                        new CSS(".goodsInfo iframe,.goodsInfo img",
                                        "max-width:100%;height:auto"),
                                        new CSS(".goodsInfo li",
                                        "list-style-type:initial"),
                                        new CSS(".goodsInfo ol, .goodsInfo ul",
                                        "padding:0 10px 0 20px;" +
                                                "margin:13px 0}" +
                                                "#StructuredDataTable td,#StructuredDataTable th{" +
                                                "border-bottom:1px solid #C9C9C9;" +
                                                "border-right:1px solid #C9C9C9;" +
                                                "padding:6px 10px; word-break:break-word"),
                                        new CSS(".goodsInfo em",
                                        "font-style:normal;color:red"),
                                        new CSS(".goodsInfo font",
                                        "font-size:100%"),
                                        new CSS("table#StructuredDataTable",
                                        "font:100%;" +
                                                "border:0;" +
                                                "border-collapse:collapse;" +
                                                "border-spacing:0;" +
                                                "border-top:1px solid #ccc;" +
                                                "border-left:1px solid #BBB"),
                                        new CSS("#StructuredDataTable th",
                                        "text-align:center;" +
                                                "font-weight:700;" +
                                                "line-height:1.7em;" +
                                                "background-color:#EEE;width:200px"),
                                        new CSS("#StructuredDataTable td",
                                        "line-height:1.6em;" +
                                                "width:400px"),
                                        new CSS("ul#StructuredDataUl",
                                        "padding:0 10px 0 20px;" +
                                                "line-height:18px")
                        )),
                        new Body()
                        .accept(new Div("desc").accept(contents)))
                .toString();
    }

    /**
     * A null argument gives a styled page with an empty body. Sections are added in the order
     * video, images, long description, attribute table, and unlike the shopping page they go
     * straight into the body with no wrapper div.
     */
    @NonNull
    public static String getStoreDetailPageTemplate(@Nullable ESProductDetails details) {
        final List<HtmlElement> contents = new ArrayList<>();
        if (details != null) {
            if (!TextUtils.isEmpty(details.videoPath)) {
                Uri uri = Uri.parse(details.videoPath);
                if (uri != null && "youtu.be".equalsIgnoreCase(uri.getHost())) {
                    // The 640 by 360 size is given as iframe attributes, but the ".video iframe"
                    // rule below sets width 100% and height 50%, and CSS declarations take
                    // precedence over presentational attributes.
                    contents.add(new Div("video")
                            .accept(new IFrame("640", "360",
                                    "https://www.youtube.com/embed/" + uri.getLastPathSegment() + "?rel=0",
                                    "frameborder=\"0\" allowfullscreen")));
                }
            }

            // hasImage is checked before iterating details.images.image; each image gets its own
            // "image" div with its large URL, in list order.
            if (details.hasImage()) {
                for (ESImages.ESImage image : details.images.image) {
                    contents.add(new Div("image").accept(new Image(image.largeImageUrl)));
                }
            }

            if (!TextUtils.isEmpty(details.longDescription)) {
                contents.add(new Raw(details.longDescription));
            }

            // The table is built from divs: the CSS rules display the css_table div as a table
            // capped at 90% width, each css_tr div as a row and the name and content divs as
            // cells, while center_content_wrapper is a flex box that centres it.
            if (ArrayUtils.isNotEmpty(details.attributes)) {
                HtmlContainer wrapperTable = new Div("center_content_wrapper");
                HtmlContainer table = new Div().id("css_table");
                // Each attribute adds one row, name cell first and content cell second, so rows
                // follow the order of details.attributes.
                for (ESProduct.Attribute attr : details.attributes) {
                    HtmlContainer row = new Div("css_tr");
                    row.accept(new Div("css_name_td").accept(new Raw(attr.name)),
                            new Div("css_content_td").accept(new Raw(attr.content)));
                    table.accept(row);
                }
                wrapperTable.accept(table);
                contents.add(wrapperTable);
            }
        }

        // This head adds a HandheldFriendly meta, and the body rule gives the page 10px padding
        // with images stretched to full width.
        return new Html()
                .accept(new Head()
                        .accept(new Meta("viewport", "width=device-width, initial-scale=1.0"),
                                new Meta("HandheldFriendly", "true"),
                                new Style()
                                .accept(new CSS("body",
                                        "margin:0; padding:10px; border:0;"),
                                        new CSS("img",
                                        "width:100%; height:auto; margin:5px 0;"),
                                        new CSS(".image img",
                                        "width:100%; margin:10px 0;"),
                                        new CSS(".video iframe",
                                        "width: 100%; height: 50%;"),
                                        new CSS(".desc",
                                        "margin:0; padding:0; border:0;"),
                                        new CSS(".center_content_wrapper",
                                        "display: flex; align-items: center; justify-content: center; padding-top:15px; padding-bottom:15px;"),
                                        new CSS("#css_table",
                                        "display:table; border:1px solid #F1F1F5;max-width:90%;"),
                                        new CSS(".css_tr",
                                        "display: table-row;"),
                                        new CSS(".css_name_td",
                                        "display: table-cell; border:1px solid #F1F1F5; text-align:center; vertical-align: middle; padding-left:10px; padding-right:10px; padding-top:2px; padding-bottom:2px; color:#26282A; background-color:#e0e4e9; font-weight:bold;"),
                                        new CSS(".css_content_td",
                                        "display: table-cell; border:1px solid #F1F1F5; text-align:center; vertical-align: middle; padding-left:10px; padding-right:10px; padding-top:2px; padding-bottom:2px; color:#26282A;")
                        )),
                        new Body()
                        .accept(contents))
                .toString();
    }

    /**
     * A null promotionDetail gives an empty description div, and null or empty products leave the
     * final spec div empty. The script asset is read again on every call.
     */
    public static String getComboPackDetailPageTemplate(@Nullable PromotionDetail promotionDetail, @Nullable final PromotionProducts products) {
        // Holds the block for the product being processed; it is replaced on each pass of the
        // loop.
        HtmlContainer content = null;
        final ArrayList<HtmlElement> contents = new ArrayList<>();

        // Products whose description is unavailable are skipped before any block is created for
        // them.
        if (products != null && ArrayUtils.isNotEmpty(products.products)) {
            for (PromotionProduct product: products.products) {
                if (!product.detailDescription.isAvailable()) {
                    continue;
                }

                // The margin depends on whether any block has been kept so far, not on the loop
                // index: the first kept block gets a plain div and later ones get top-margin,
                // which adds 28px above. With products A unavailable, B available but with no
                // image, specifics or warranty, and C with specifics, A and B are skipped and C
                // still gets the plain div.
                if (contents.isEmpty()) {
                    content = new Div();
                } else {
                    content = new Div("top-margin");
                }

                if (product.hasImage()) {
                    // Only the first entry of imageSet is used, at listing quality, and a null
                    // result adds no image; the item-image class sizes it to 60 by 60 pixels with
                    // 12px left padding.
                    final ImageDimens image = product.imageSet.get(0).getListingQualityImage();
                    if (image != null) {
                        content.accept(new Image(image.url).className("item-image"));
                    }
                }

                // Specifics and warranty each get a "margin goodsInfo" div, matched by the
                // ".margin.goodsInfo" rule that adds 12px side margins.
                if (!TextUtils.isEmpty(product.detailDescription.specifics)) {
                    content.accept(new Div("margin goodsInfo")
                            .accept(new Raw(product.detailDescription.specifics)));
                }

                if (!TextUtils.isEmpty(product.detailDescription.warranty)) {
                    content.accept(new Div("margin goodsInfo")
                            .accept(new Raw(product.detailDescription.warranty)));
                }

                // A block with no image, specifics or warranty is dropped here, so it neither
                // appears in the page nor counts toward the margin choice for later products.
                if (content.isEmpty()) {
                    continue;
                }


                contents.add(content);
            }
        }

        // The sticky header is fixed at the top, 48px high plus 2px top and bottom borders, 52px
        // in all, and the info-margin rule's 68px top margin starts the description below it. The
        // two tab labels float left at 49.9% each, 99.8% together, while the divider is absolutely
        // positioned and takes no room in that row.
        return new Html()
                .accept(new Head().accept(new Meta(
                        new LinkedHashMap() {{
                            // The anonymous LinkedHashMap subclass fills itself in an instance
                            // initializer, and its insertion order keeps http-equiv before content
                            // when iterated.
                            put("http-equiv", "content-type");
                            put("content", "text/html; charset=utf-8");
                        }}),
                        new Meta(
                                new LinkedHashMap() {{
                                    // Same pattern as above, declaring the content language.
                                    put("http-equiv", "content-language");
                                    put("content", "zh-TW");
                                }}),
                        new Meta("viewport", "width=device-width, initial-scale=1.0"),
                        new Style()
                                .accept(new CSS(".goodsInfo h3",
                                        "display:block;font-size:110%;font-weight:700;margin:10px 0"),
                                        new CSS(".goodsInfo iframe,.goodsInfo img",
                                        "max-width:100%;height:auto"),
                                        new CSS(".goodsInfo li",
                                        "list-style-type:initial"),
                                        new CSS(".goodsInfo ol, .goodsInfo ul",
                                        "padding:0 10px 0 20px;" +
                                                "margin:13px 0}" +
                                                "#StructuredDataTable td,#StructuredDataTable th{" +
                                                "border-bottom:1px solid #C9C9C9;" +
                                                "border-right:1px solid #C9C9C9;" +
                                                "padding:6px 10px; word-break:break-word"),
                                        new CSS(".goodsInfo em",
                                        "font-style:normal;color:red"),
                                        new CSS(".goodsInfo font",
                                        "font-size:100%"),
                                        new CSS("table#StructuredDataTable",
                                        "font:100%;" +
                                                "border:0;" +
                                                "border-collapse:collapse;" +
                                                "border-spacing:0;" +
                                                "border-top:1px solid #ccc;" +
                                                "border-left:1px solid #BBB"),
                                        new CSS("#StructuredDataTable th",
                                        "text-align:center;" +
                                                "font-weight:700;" +
                                                "line-height:1.7em;" +
                                                "background-color:#EEE;width:200px"),
                                        new CSS("#StructuredDataTable td",
                                        "line-height:1.6em;" +
                                                "width:400px"),
                                        new CSS("ul#StructuredDataUl",
                                        "padding:0 10px 0 20px;" +
                                                "line-height:18px"),

                                        new CSS("body",
                                        "margin-top:0; margin-left:0; margin-right:0; margin-bottom:12px;"),

                                        new CSS(".info-margin.goodsInfo",
                                        "margin:68px 12px 8px 12px; padding: 0px;"),
                                        new CSS(".margin.goodsInfo",
                                        "margin:0px 12px 0px 12px;"),
                                        new CSS(".sticky-header",
                                        "position:fixed; top:0; width:100%; height:48px; border-top:2px #f1f1f5 solid; border-bottom:2px #f1f1f5 solid; background-color:white;"),
                                        new CSS(".tab-label",
                                        "color:#979ba7; float:left; font-size:16px; text-align:center; width:49.9%; height:48px; line-height:48px;"),
                                        new CSS(".tab-label.selected",
                                        "color:#7759ff;"),
                                        new CSS(".divider",
                                        "position:absolute; width:2px; top:16px; bottom:16px; border-left:2px solid #f1f1f5;"),

                                        new CSS(".section-divider",
                                        "background-color:#f1f1f1; width:100%; height:12px;"),
                                        new CSS(".section-header",
                                        "height:40px; line-height:40px; padding-left:12px; font-size:16px; color:#26282A;"),
                                        new CSS(".item-image",
                                        "width:60px; height:60px; padding-left:12px;"),
                                        new CSS(".top-margin",
                                        "margin-top:28px;")
                        ),
                        new Script()
                                .accept(new Raw(readAssetFile("shp-combo-detail.js")))),
                        new Body()
                        .accept(new Div("sticky-header").accept(
                                new Div().accept(new Span("tab-label selected").id("tab-info").accept(new Raw("商品詳情")),
                                        new Span("divider"),
                                        new Span("tab-label").id("tab-spec").accept(new Raw("規格表"))
                                )
                        ),

                        new Div("info-margin goodsInfo")
                                .accept(new Raw(promotionDetail != null ? promotionDetail.longDescription : "")),
                        new Div("section-divider"),
                        new Div("section-header").id("section-spec")
                                .accept(new Raw("商品規格")),
                        new Div().accept(contents)
                ))
                .toString();
    }

    /**
     * Returns the asset's lines each followed by "\n", so a non-empty result always ends with a
     * newline and line endings such as "\r\n" become "\n"; bytes are decoded with the platform
     * default charset.
     */
    private static String readAssetFile(@NonNull String fileName) {
        final StringBuilder builder = new StringBuilder();
        // The nested try-with-resources closes the reader first and then the asset stream, also
        // when reading throws.
        try (
                InputStream is = ECShoppingApplication.getContext().getAssets().open(fileName)
           ) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
            }

        } catch (IOException ex) {
            // An IOException from opening or reading is only printed, and the method still returns
            // what was read so far, an empty string when the asset could not be opened, so the
            // page gets an empty script rather than an error.
            ex.printStackTrace();
        }
        return builder.toString();
    }
}
