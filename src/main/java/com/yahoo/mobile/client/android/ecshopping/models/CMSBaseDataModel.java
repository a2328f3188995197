/*
 * Parses CMS table responses from JSON text into lists of typed models, and maps CMS codes for
 * link targets, show flags and weekdays to enums. There are two entry paths. The shopping path
 * reads results, checks that module_source.module_status is "1", then walks
 * module_setting.sections.<section>.grids. The auction path reads
 * query.results.result.module_setting.sections.<module>.grids. Both serialize the grids object
 * back to text for parseListFromGrid, which parses each entry's fields into the requested subclass
 * and stamps its position in indexOfThisObject for IndexOrderComparator; filterOutInvalidData then
 * drops null entries and entries whose overridden isValid() fails.
 */
package com.yahoo.mobile.client.android.ecshopping.models;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CMSBaseDataModel extends GsonDataModel {

    private final static String TAG = "CMSBaseDataModel";

    /**
     * the position of this object among the parsed grid entries, in document order
     */
    int indexOfThisObject = 0;

    @CallSuper
    public boolean isValid() {
        return true;
    }

    /**
     * Returns true and logs a debug line, with desc appended when it is given, when jsonObject is
     * null, so callers can return early in one line; a non-null object returns false without
     * logging.
     */
    public static boolean checkNull(JsonObject jsonObject, String desc) {
        if (jsonObject == null) {
            if (desc == null) {
                Log.d(TAG, "data is null");
            } else {
                Log.d(TAG, "data is null:" + desc);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes null entries and entries whose isValid() is false in place through the iterator, so
     * the list must be mutable. Nothing happens when ArrayUtils reports the list empty.
     */
    public static <T extends CMSBaseDataModel> void filterOutInvalidData(final List<T> dataList) {
        if (ArrayUtils.isNotEmpty(dataList)) {
            final Iterator<T> iterator = dataList.iterator();

            while (iterator.hasNext()) {
                final CMSBaseDataModel dataModel = iterator.next();
                if (null == dataModel || !dataModel.isValid()) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Returns the section object only when every step on the path is present with the right JSON
     * type and the module is switched on. Empty content or any missing or mistyped step yields
     * null rather than throwing.
     */
    public static JsonElement getDataInSectionForShoppingCMSTable(String content, String sectionName) {
        if (content == null || content.length() == 0) {
            return null;
        }

        final JsonObject outResults = getResultsInResult(content);
        if (outResults == null) {
            return null;
        }

        if (outResults.has("module_source") && outResults.get("module_source").isJsonObject()) {
            JsonElement moduleSourceEle = outResults.get("module_source");
            if (moduleSourceEle == null || !moduleSourceEle.isJsonObject())
                return null;
            JsonObject moduleSource = moduleSourceEle.getAsJsonObject();
            // The module counts as enabled only when module_status is a primitive whose string
            // form is "1". A numeric 1 also passes because Gson renders it as "1", while "0", true
            // or a missing key return null.
            if (!(moduleSource.has("module_status")
                    && moduleSource.get("module_status").isJsonPrimitive()
                    && "1".equals(moduleSource.get("module_status").getAsString())))
                return null;

            if (!moduleSource.has("module_setting") || !moduleSource.get("module_setting").isJsonObject())
                return null;
            JsonObject moduleSetting = moduleSource.get("module_setting").getAsJsonObject();

            if (moduleSetting.has("sections") && moduleSetting.get("sections").isJsonObject()) {
                JsonObject sections = moduleSetting.get("sections").getAsJsonObject();

                // A present section that is not an object, such as an array, is treated the same
                // as a missing one.
                if (sections.has(sectionName) && sections.get(sectionName).isJsonObject()) {
                    return sections.get(sectionName);
                }
            }
        }

        return null;
    }

    // returns the "results" object inside the top-level "query" object, or null
    public static JsonObject getResults(String str) {
        JsonObject re = null;

        JsonObject jsonObject = toJsonObject(str);
        if (jsonObject == null) {
            Log.d(TAG, "parseResult: str == null");
            return null;
        }
        // A missing or non-object query or results leaves re null, so the method returns null.
        // Diagnostics are logged before results is looked up and never change the outcome.
        if (jsonObject.has("query") && jsonObject.get("query").isJsonObject()) {
            JsonElement queryObject = jsonObject.getAsJsonObject("query");
            if (checkNull((JsonObject) queryObject, "query")) return null;
            parseDiagnostics((JsonObject) queryObject);
            if (((JsonObject) queryObject).has("results")
                    && ((JsonObject) queryObject).get("results").isJsonObject()) {
                JsonObject results = ((JsonObject) queryObject).getAsJsonObject("results");
                if (checkNull(results, "results")) return null;

                re = results;
            }
        }

        return re;
    }

    /**
     * Logs timing and url details only. A missing key makes a getter return null and the next call
     * throw; the catch turns that into one log line, so a malformed diagnostics block cannot break
     * getResults.
     */
    private static void parseDiagnostics(JsonObject queryObject) {
        if (queryObject == null) return;
        try {
            if (queryObject.has("diagnostics") && queryObject.get("diagnostics").isJsonObject()) {
                JsonObject diagnosticsObject = queryObject.getAsJsonObject("diagnostics");
                if (diagnosticsObject == null) return;
                Log.d(TAG, "diagnostics " + "user-time:" + diagnosticsObject.getAsJsonPrimitive("user-time").getAsString());
                Log.d(TAG, "diagnostics " + "service-time:" + diagnosticsObject.getAsJsonPrimitive("service-time").getAsString());
                JsonElement url = diagnosticsObject.get("url");
                // url may be a single object carrying content or an array; for the array form only
                // its size is logged.
                if (url.isJsonObject()) {
                    JsonObject urlObject = url.getAsJsonObject();
                    Log.d(TAG, "url content:" + urlObject.getAsJsonPrimitive("content").getAsString());
                } else if (url.isJsonArray()) {
                    JsonArray urls = diagnosticsObject.getAsJsonArray("url");
                    if (urls != null) {
                        Log.d(TAG, "urls length:" + urls.size());
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "diagnostics illegal format");
        }
    }

    public enum CmsLinkType {

        @SerializedName("0")
        Deals("0"),

        @SerializedName("1")
        MIP("1"),

        @SerializedName("2")
        NSM("2"),

        @SerializedName("3")
        ItemPage("3"),

        @SerializedName("4")
        Category("4"),

        @SerializedName("5")
        Keyword("5"),

        @SerializedName("6")
        Flagship("6"),

        @SerializedName("7")
        WebPage("7"),

        @SerializedName("8")
        OrderStatus("8"),

        @SerializedName("9")
        Cart("9"),

        @SerializedName("10")
        Track("10");

        private final String name;

        CmsLinkType(final String name) {
            this.name = name;
        }

        /**
         * Deals and null give null, and every type except Track needs a non-empty linkId. A linkId
         * starting with http is returned unchanged for any remaining type, Category included;
         * otherwise the linkId is inserted into a per-type URL. For example, (ItemPage, "123") is
         * formatted into the product URL, (Category, "45") falls through to null, and (Track,
         * null) returns the fixed track-list URL.
         */
        public static String getTargetUrl(CmsLinkType type, String linkId) {
            if (type == null || type == Deals
                    || (isLinkIdRequired(type) && TextUtils.isEmpty(linkId))) {
                return null;
            }

            // startsWith is case-sensitive and matches https as well as http.
            if (!TextUtils.isEmpty(linkId) && linkId.startsWith("http")) {
                return linkId;
            }

            switch (type) {
                case MIP:
                    if (!TextUtils.isEmpty(linkId)) {
                        return String.format(WebConstants.URL_FORMAT_SHOPPING_MIP, linkId);
                    }
                    break;
                case NSM:
                    if (!TextUtils.isEmpty(linkId)) {
                        return String.format(WebConstants.URL_FORMAT_SHOPPING_NSM, linkId);
                    }
                    break;
                case ItemPage:
                    if (!TextUtils.isEmpty(linkId)) {
                        return String.format(WebConstants.URL_FORMAT_SHOPPING_PRODUCT, linkId);
                    }
                    break;
                case Keyword:
                    if (!TextUtils.isEmpty(linkId)) {
                        return String.format("https://search.shop.example/search/shopping/product?p=%1$s", linkId);
                    }
                    break;
                case Flagship:
                    if (!TextUtils.isEmpty(linkId)) {
                        return WebConstants.URL_SHOPPING_BASE + "cat?sub=" + linkId;
                    }
                    break;
                // The guard at the top already ensures linkId is non-empty here, so it is returned
                // as given.
                case WebPage:
                    return linkId;
                case OrderStatus:
                    if (!TextUtils.isEmpty(linkId)) {
                        return String.format(WebConstants.URL_FORMAT_ORDER_DETAIL_SHOPPING_WITH_ID, linkId);
                    }
                    break;
                case Cart:
                    if (!TextUtils.isEmpty(linkId)) {
                        return WebConstants.URL_SHOPPING_PAY + "checkout/preview?fromCart=" + linkId;
                    }
                    break;
                // Track ignores linkId and is the only type allowed to reach the switch with an
                // empty one.
                case Track:
                    return WebConstants.URL_SHOPPING_BASE + "pay/tracklist?ct=10";
                default:
                    break;
            }

            return null;
        }

        private static boolean isLinkIdRequired(CmsLinkType type) {
            if (type == CmsLinkType.Track) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Compares the code with each constant's toString(). Null, empty or unknown codes fall
         * back to Deals: "3" gives ItemPage and "11" gives Deals, so callers cannot tell an
         * unknown code from a real Deals code.
         */
        public static CmsLinkType toType(final String name) {
            if (TextUtils.isEmpty(name)) {
                return Deals;
            }
            if (MIP.toString().equals(name)) {
                return MIP;
            }

            if (NSM.toString().equals(name)) {
                return NSM;
            }

            if (ItemPage.toString().equals(name)) {
                return ItemPage;
            }

            if (Category.toString().equals(name)) {
                return Category;
            }

            if (Keyword.toString().equals(name)) {
                return Keyword;
            }

            if (Flagship.toString().equals(name)) {
                return Flagship;
            }

            if (WebPage.toString().equals(name)) {
                return WebPage;
            }

            if (OrderStatus.toString().equals(name)) {
                return OrderStatus;
            }

            if (Cart.toString().equals(name)) {
                return Cart;
            }

            if (Track.toString().equals(name)) {
                return Track;
            }

            return Deals;
        }

        /**
         * Returns a lowercase label by matching this constant's own code. Each declared constant
         * has a branch, so the empty-string fallback is not reached for them.
         */
        public String getReadableName() {
            if (Deals.toString().equals(name))
                return "deals";

            if (MIP.toString().equals(name))
                return "mip";

            if (NSM.toString().equals(name))
                return "nsm";

            if (ItemPage.toString().equals(name))
                return "item";

            if (Category.toString().equals(name))
                return "category";

            if (Keyword.toString().equals(name))
                return "keyword";

            if (Flagship.toString().equals(name))
                return "flagship";

            if (WebPage.toString().equals(name))
                return "web";

            if (OrderStatus.toString().equals(name))
                return "order_status";

            if (Cart.toString().equals(name))
                return "cart";

            if (Track.toString().equals(name))
                return "track";

            return "";
        }

        @Override
        @NonNull
        public String toString() {
            return name;
        }
    }

    public enum CmsShowFlag {
        @SerializedName("0")
        Show("0"),

        @SerializedName("1")
        NotShow("1");

        private final String name;

        CmsShowFlag(final String name) {
            this.name = name;
        }

        /**
         * Only the exact code "0" yields Show. Null, empty or any other value, such as "2", falls
         * to NotShow.
         */
        public static CmsShowFlag toType(final String name) {
            if (Show.toString().equals(name)) {
                return Show;
            }
            return NotShow;
        }

        @Override
        @NonNull
        public String toString() {
            return name;
        }
    }

    /*
      starts from MONDAY = 1;
      use '-1' to represent non-defined type/String
    */
    public enum CmsWeekDay {

        @SerializedName("1")
        MON("1"),

        @SerializedName("2")
        TUE("2"),

        @SerializedName("3")
        WED("3"),

        @SerializedName("4")
        THU("4"),

        @SerializedName("5")
        FRI("5"),

        @SerializedName("6")
        SAT("6"),

        @SerializedName("7")
        SUN("7"),

        @SerializedName("-1")
        NON_DEFINED("-1");

        private String value = "";

        CmsWeekDay(String value) {
            this.value = value;
        }

        /**
         * value must be non-null, because a switch on a null String throws NullPointerException.
         * Any other unmatched string, including "0" or "8", maps to NON_DEFINED.
         */
        public static CmsWeekDay toType(final String value) {
            switch (value) {
                case "1":
                    return MON;
                case "2":
                    return TUE;
                case "3":
                    return WED;
                case "4":
                    return THU;
                case "5":
                    return FRI;
                case "6":
                    return SAT;
                case "7":
                    return SUN;
                default:
                    return NON_DEFINED;
            }
        }

        /**
         * Converts java.util.Calendar's numbering, where SUNDAY is 1 and MONDAY is 2, to this
         * enum's Monday-first codes: Calendar.SUNDAY (1) gives SUN ("7") and Calendar.MONDAY (2)
         * gives MON ("1"). Other ints give NON_DEFINED.
         */
        public static CmsWeekDay CalendarWeekDayToType(int calendarWeekDay) {
            switch (calendarWeekDay) {
                case Calendar.MONDAY:
                    return MON;
                case Calendar.TUESDAY:
                    return TUE;
                case Calendar.WEDNESDAY:
                    return WED;
                case Calendar.THURSDAY:
                    return THU;
                case Calendar.FRIDAY:
                    return FRI;
                case Calendar.SATURDAY:
                    return SAT;
                case Calendar.SUNDAY:
                    return SUN;
                default:
                    return NON_DEFINED;
            }
        }
    }

    /**
     * Finds the section named moduleId through getDataInSectionForShoppingCMSTable, then
     * serializes its grids object back to JSON text for parseListFromGrid. Returns null when the
     * section is missing or grids is absent or not an object.
     */
    public static <T extends CMSBaseDataModel> List<T> parseListForShoppingCMSTable(String str, Class<T> clazz, boolean isSort, String moduleId) {
        JsonElement sectionModuleData = CMSBaseDataModel.getDataInSectionForShoppingCMSTable(str, moduleId);
        if (sectionModuleData == null || !sectionModuleData.isJsonObject()) return null;
        JsonObject sectionModuleJsonObject = sectionModuleData.getAsJsonObject();

        if (!sectionModuleJsonObject.has("grids") || !sectionModuleJsonObject.get("grids").isJsonObject()) {
            return null;
        }

        return parseListFromGrid(GsonDataModel.sGson.toJson(sectionModuleJsonObject.get("grids")), clazz, isSort);
    }

    /**
     * Treats gridStr as an object whose values are entries, and parses each entry's fields object
     * into clazz. Entries that ArrayUtils reports empty, that lack fields, or that fail to parse
     * are skipped, so the list can be shorter than the key count. Returns null only for empty
     * input, otherwise a list that may be empty.
     */
    public static <T extends CMSBaseDataModel> List<T> parseListFromGrid(String gridStr, Class<T> clazz, boolean isSort) {
        if (TextUtils.isEmpty(gridStr)) {
            return null;
        }
        final JsonObject items = CMSBaseDataModel.toJsonObject(gridStr);
        final List<T> list = new ArrayList<>();

        for (String key : items.keySet()) {
            final JsonObject item = items.getAsJsonObject(key);
            if (ArrayUtils.isEmpty(item)) {
                continue;
            }
            final JsonObject dataObject = item.getAsJsonObject("fields");
            if (ArrayUtils.isEmpty(dataObject)) {
                continue;
            }

            T dataModel = null;
            // A parse failure in one entry is printed and skipped rather than aborting the whole
            // list.
            try {
                dataModel = GsonDataModel.parse(dataObject.toString(), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataModel != null) {
                // Records the entry's position in key iteration order, which for the parsed object
                // follows document order. For example, in {"b":{..},"a":{..}} key "b" gets index 0,
                // so it sorts before "a".
                dataModel.indexOfThisObject = list.size();
                list.add(dataModel);
            }
        }
        // Collections.sort is stable and orders by indexOfThisObject through IndexOrderComparator.
        if (isSort) {
            Collections.sort(list, IndexOrderComparator.INSTANCE);
        }
        return list;
    }

    // uses the default module id "m1"
    public static <T extends CMSBaseDataModel> List<T> parseListForAuctionCMSTable(String str, Class<T> clazz, boolean isSort) {
        return parseListForAuctionCMSTable(str, clazz, isSort, "m1");
    }

    /**
     * Unlike the shopping path, there is no module_status check. Returns null for an empty str or
     * moduleId, a missing step, or grids that ArrayUtils reports empty.
     */
    public static <T extends CMSBaseDataModel> List<T> parseListForAuctionCMSTable(String str, Class<T> clazz, boolean isSort, String moduleId) {
        final JsonObject outResults;

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(moduleId)) {
            return null;
        }

        outResults = getResults(str);

        final JsonObject items;
        // A null from getResults or any missing link makes the chain throw a NullPointerException,
        // and a non-object value throws a cast exception. The catch maps both to null instead of
        // checking each step.
        try {
            items = outResults.getAsJsonObject("result").getAsJsonObject("module_setting").getAsJsonObject("sections").getAsJsonObject(moduleId).getAsJsonObject("grids");
        } catch (Exception e) {
            return null;
        }

        if (ArrayUtils.isEmpty(items)) {
            return null;
        }

        return parseListFromGrid(GsonDataModel.sGson.toJson(items), clazz, isSort);
    }
}
