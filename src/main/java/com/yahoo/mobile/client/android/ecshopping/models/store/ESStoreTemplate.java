/*
 * Builds a store page template from the response. The module list is bound from the "modules"
 * object, the page style is bound from the outer unwrapped object and copied onto that result, and
 * modules with no layout are then dropped. getThemeColor reads the page background color through
 * the style chain and falls back to the caller's default. Module hides its Grids wrapper and
 * exposes the grid list directly.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class ESStoreTemplate extends GsonDataModel {
    public ESStoreTemplateStyle storeTemplateStyle;
    public List<Module> module;

    /**
     * Every link of storeTemplateStyle.custom.page must be present, with a non-empty bgColor;
     * otherwise defaultColor comes back unchanged.
     */
    public int getThemeColor(int defaultColor) {
        int ret = defaultColor;
        if (storeTemplateStyle != null && storeTemplateStyle.custom != null && storeTemplateStyle.custom.page != null
                && !TextUtils.isEmpty(storeTemplateStyle.custom.page.bgColor)) {
            try {
                // A bare hex such as "ff0000" becomes "#ff0000" and is stored back into the field,
                // so later calls see the prefixed value.
                if (!storeTemplateStyle.custom.page.bgColor.startsWith("#")) {
                    storeTemplateStyle.custom.page.bgColor = "#" + storeTemplateStyle.custom.page.bgColor;
                }
                int tmp = Color.parseColor(storeTemplateStyle.custom.page.bgColor);
                // A parsed value of -1, which is opaque white, keeps the default.
                if (tmp != -1) {
                    ret = tmp;
                }
            } catch (Exception e) {
                // invalid color, keep the default one
            }
            return ret;
        }
        return ret;
    }

    /**
     * Single-letter layout constants, "a" through "h".
     */
    public static final String LAYOUT_TYPE_A = "a";
    public static final String LAYOUT_TYPE_B = "b";
    public static final String LAYOUT_TYPE_C = "c";
    public static final String LAYOUT_TYPE_D = "d";
    public static final String LAYOUT_TYPE_E = "e";
    public static final String LAYOUT_TYPE_F = "f";
    public static final String LAYOUT_TYPE_G = "g";
    public static final String LAYOUT_TYPE_H = "h";

    public static class Module {
        public String moduleName;
        public String layout;
        private Grids grids;

        /**
         * Returns null, not an empty list, when no grids wrapper was bound.
         */
        public List<ESStoreTemplate.Grid> getGrids() {
            if (grids == null) {
                return null;
            }

            return grids.grid;
        }
    }

    public static class Grids {
        public List<ESStoreTemplate.Grid> grid;
    }

    public static class Grid {
        public int gridId;
        public String link;
        public String imageUrl;
        public String alt;
    }

    public static ESStoreTemplate parse(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;
        JsonObject jsonObject = getResultsInResult(jsonString);
        if (jsonObject == null) return null;
        if (jsonObject.has("modules") && jsonObject.get("modules").isJsonObject()) {
            JsonObject modulesObject = jsonObject.get("modules").getAsJsonObject();
            if (checkNull(modulesObject, "modules")) return null;
            // This binding only sees the inside of "modules", so the style is taken below from a
            // second binding of the outer object.
            ESStoreTemplate modules = parse(modulesObject.toString(), ESStoreTemplate.class);

            if (jsonObject.has("modules") && jsonObject.get("modules").isJsonObject()) {
                ESStoreTemplate tmp = parse(jsonObject.toString(), ESStoreTemplate.class);

                if (modules != null && tmp != null) {
                    // Only the style is copied from the outer binding; its module list is
                    // discarded.
                    modules.storeTemplateStyle = tmp.storeTemplateStyle;
                }
            }

            // drop modules without a layout
            if (modules != null && !CollectionUtils.isEmpty(modules.module)) {
                // Removal goes through the iterator so the list can shrink while being walked. A
                // null entry, or one with a null layout, is dropped, while an empty-string layout
                // stays.
                Iterator<ESStoreTemplate.Module> itm = modules.module.iterator();
                while (itm.hasNext()) {
                    ESStoreTemplate.Module cm = itm.next();
                    if (cm == null || cm.layout == null) {
                        itm.remove();
                    }
                }
            }
            return modules;
        } else {
            return null;
        }
    }

    public static class ESStoreTemplateStyle {
        public ESCustom custom;
    }

    public static class ESCustom {
        public ESPage page;
    }

    public static class ESPage {
        public String bgColor;
        public String bgPic;
        public String fontColor;
        public String fontLinkColor;
    }
}
