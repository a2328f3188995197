/*
 * Stand-in for the auction's public API (the ecyql statements of res/raw/yqlconfig.json: https://www.auction.example/api/
 * <statement>, and its sandbox and preprod hosts), which the auction's RestApiRequestFactory calls by name: listing
 * details, bids, questions, the CMS contents, sellers' booths, the user's lists. Answers come from AuctionData.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static standin.AuctionData.object;

final class AuctionApi implements StandIn.Service {

    private static final java.util.Map<String, JsonObject> PREFERENCES = new java.util.HashMap<>();

    private static final String[] HOSTS = {"www.auction.example", "www.sandbox.auction.example", "www.preprod.auction.example"};

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.path.startsWith("/api/") || !isHost(call.host)) return false;
        String[] parts = call.path.substring(5).split("/");
        String op = parts[0];
        String arg = parts.length > 1 ? parts[1] : null;
        switch (op) {
            case "get_account_ecid":
            case "get_wssid": {
                String ecid = AuctionData.ecid(call);
                if (ecid == null) return error(call, 401, "40100001", "not signed in");
                return call.json(op.equals("get_wssid") ? object("wssid", "ws-" + ecid) : object("ecid", ecid));
            }
            case "get_listing_detail":
                return listingDetail(call, arg);
            case "get_user_info":
            case "get_followed_items_id":
            case "add_followed_item":
            case "remove_followed_item":
            case "get_favorite_sellers_id":
            case "add_favorite_seller":
            case "remove_favorite_seller":
            case "my":
                return account(call, op, arg);
            case "post_bid":
                return bid(call, arg);
            case "upload_image": {
                // a picture of the signed-in user's: kept under a new name on the image host, as its upload answer gives it
                String user = AuctionData.ecid(call);
                if (user == null) return error(call, 401, "40100001", "not signed in");
                String url = "https://images.example/auction/upload-" + user + "-" + AuctionData.now() + "-" + call.body.length() + ".jpg";
                JsonArray image = new JsonArray();
                image.add(object("url", url, "width", 600, "height", 600, "rule", "crop02"));
                return call.json(object("src", object("url", url, "width", 600, "height", 600), "image", image));
            }
            case "post_listing":
                return postListing(call);
            case "add_to_cart":
                return addToCart(call);
            case "get_orders":
            case "get_order_detail":
            case "cancel_order":
            case "post_general_order_action":
                return orders(call, op, arg, parts.length > 2 ? parts[2] : null);
            case "get_seller_listing": {
                // the signed-in seller's listings, all on shelf (status 2), of the status asked for (0 for all)
                String user = AuctionData.ecid(call);
                if (user == null) return error(call, 401, "40100001", "not signed in");
                String status = call.query.getOrDefault("status", "0");
                JsonArray list = new JsonArray();
                for (JsonObject l : AuctionData.listingsOf(user)) {
                    boolean outOfStock = l.get("stock").getAsInt() == 0;
                    if (!status.equals("0") && !(status.equals("2") && outOfStock == call.query.containsKey("totalQuantityTo"))) continue;
                    list.add(object("id", l.get("id").getAsString(), "sellerId", user, "title", l.get("title").getAsString(),
                            "currentPrice", l.get("price").getAsDouble(), "price", l.get("price").getAsDouble(),
                            "buyNowPrice", l.get("buyPrice").getAsDouble(), "totalQuantity", l.get("stock").getAsInt(), "status", 2,
                            "mtype", AuctionData.isDirect(l) ? "basic" : "bid", "watchlistCount", "0",
                            "createTime", l.get("startTime").getAsLong(), "onTime", l.get("startTime").getAsLong(),
                            "offTime", l.get("endTime").getAsLong()));
                }
                int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
                JsonArray page = new JsonArray();
                for (int i = offset; i < Math.min(list.size(), offset + limit); i++) page.add(list.get(i));
                return call.json(object("listingsData", object("total", list.size(), "listings", page)));
            }
            case "get_all_store_setting": {
                // the signed-in seller's shipping (with its fee) and payments: those that the seller's listings offer
                String user = AuctionData.ecid(call);
                if (user == null) return error(call, 401, "40100001", "not signed in");
                java.util.Set<String> payTypes = new java.util.LinkedHashSet<>();
                for (JsonObject l : AuctionData.listingsOf(user)) {
                    for (JsonElement p : l.getAsJsonArray("payments")) payTypes.add(p.getAsString());
                }
                JsonArray shipping = new JsonArray(), payment = new JsonArray();
                for (java.util.Map.Entry<String, JsonElement> e : storeShipping(user).entrySet()) {
                    shipping.add(object("type", object("id", e.getKey(), "title", name(e.getKey())), "isAllowed", true, "isPreferred", true,
                            "rule", object("basic", e.getValue().getAsInt())));
                }
                for (String p : payTypes) {
                    payment.add(object("type", object("id", p, "title", name(p)), "isAllowed", true, "isEnabled", true, "isActivated", true, "isPreferred", true));
                }
                return call.json(object("sellerPaymentShippingSetting", object("shipping", shipping, "payment", payment)));
            }
            case "permission_check": {
                // a signed-in user may do what is asked (post, sell, ...) on their own account
                String user = AuctionData.ecid(call);
                if (user == null) return error(call, 401, "40100001", "not signed in");
                if (!user.equals(arg)) return error(call, 403, "40300001", "not the user's own account");
                return call.json(object("message", "success", "report", new JsonArray()));
            }
            case "preference": {
                // the signed-in user's notification switches (push on, mail off until changed): a PUT changes those it names
                String user = AuctionData.ecid(call);
                if (user == null) return error(call, 401, "40100001", "not signed in");
                JsonObject prefs = PREFERENCES.computeIfAbsent(user, u -> {
                    JsonObject all = new JsonObject();
                    for (String key : new String[] {"listingQna", "newFans", "order", "rating", "bidding", "chat", "favoriteHostLive", "promotion"}) {
                        all.add(key, object("push", true, "email", false, "title", key));
                    }
                    return all;
                });
                if (call.method.equals("PUT")) {
                    JsonObject changes = com.google.gson.JsonParser.parseString(call.body).getAsJsonObject();
                    for (String key : changes.keySet()) {
                        if (!prefs.has(key)) continue;
                        changes.getAsJsonObject(key).entrySet().forEach(e -> prefs.getAsJsonObject(key).add(e.getKey(), e.getValue()));
                    }
                }
                return call.json(prefs);
            }
            case "get_rating_list":
                return ratings(call, arg);
            case "get_bidded_listings":
                return biddedListings(call);
            case "get_listing_bid_info":
                return bidInfo(call, arg);
            case "get_listing_qa_question":
            case "get_listing_qa_question_auth":
                return questions(call, arg);
            case "get_listing_qa_question_detail":
            case "get_listing_qa_question_detail_auth": {
                JsonObject q = AuctionData.question(parts.length > 2 ? parts[2] : null);
                if (q == null || !q.get("listing").getAsString().equals(arg)) return error(call, 404, "14300001", "no such question");
                return call.json(object("qna", qna(q)));
            }
            case "get_listing_qa_buyer_questions":
            case "get_listing_qa_seller_questions":
            case "add_listing_qa_question":
            case "reply_listing_qa_question":
                return userQuestions(call, op, arg, parts.length > 2 ? parts[2] : null);
            case "get_seller_info":
                return sellerInfo(call, call.query.get("ecid"));
            case "get_category":
                return category(call, call.query.get("catId"), false);
            case "get_category_path":
                return category(call, call.query.get("catId"), true);
            case "cupid_campaigns":
                // none of the sellers runs a campaign
                return call.json(object("campaign", new JsonArray(), "pagination", object("offset", 0, "limit", 0, "total", 0)));
            case "get_promotions_by_ecid":
                // nor a promotion
                return AuctionData.seller(call.query.get("ecid")) == null ? error(call, 404, "30000404", "no such seller")
                        : call.json(object("promotionList", object("promotion", new JsonArray(), "total", 0)));
            case "get_cms_content":
                return cms(call, call.query.get("moduleId"), call.query.get("cmsDataKey"));
            case "metro_express": {
                // the districts the metro express serves, by city
                JsonArray map = new JsonArray();
                for (JsonElement e : AuctionData.DATA.getAsJsonArray("metroExpress")) {
                    JsonObject city = e.getAsJsonObject();
                    JsonArray areas = new JsonArray();
                    JsonArray gps = new JsonArray();
                    for (JsonElement d : city.getAsJsonArray("districts")) {
                        JsonObject district = d.getAsJsonObject().deepCopy();
                        areas.add(district.get("district"));
                        district.add("city", city.get("city"));
                        gps.add(district);
                    }
                    map.add(object("serviceCity", city.get("city").getAsString(), "cityGroup", AuctionData.strings(city.get("city").getAsString()),
                            "serviceArea", areas, "serviceDistrictGps", gps));
                }
                return call.json(object("serviceMap", map));
            }
            case "get_maintenance_schedule":
                // no maintenance is scheduled
                return call.json(object("maintenanceSchedule", object("startTime", 0, "endTime", 0)));
            default:
                return false;
        }
    }

    private static boolean isHost(String host) {
        for (String h : HOSTS) if (h.equals(host)) return true;
        return false;
    }

    static boolean error(StandIn.Call call, int status, String code, String message) throws IOException {
        JsonArray errors = new JsonArray();
        errors.add(object("code", code, "message", message));
        return call.reply(status, "application/json;charset=UTF-8", object("errors", errors).toString());
    }

    private static boolean listingDetail(StandIn.Call call, String id) throws IOException {
        JsonObject listing = AuctionData.listing(id);
        if (listing == null) return error(call, 404, "14200008", "listing " + id + " does not exist");
        if (call.query.containsKey("listingIds")) AuctionData.view(id);
        return call.json(detail(listing, AuctionData.ecid(call)));
    }

    /** A CMS module's content for a data key, as the data holds it; a promotion's listings become its grid items. */
    private static boolean cms(StandIn.Call call, String moduleId, String dataKey) throws IOException {
        if ("auc_promo_hourly".equals(moduleId)) return flashSales(call, dataKey);
        JsonObject module = AuctionData.DATA.getAsJsonObject("cms").getAsJsonObject(moduleId);
        JsonElement content = module == null ? null : module.get(dataKey);
        if (content == null) return error(call, 404, "40400001", "no content " + dataKey + " in module " + moduleId);
        JsonObject body = content.getAsJsonObject().deepCopy();
        if (body.has("listings")) {
            JsonArray items = new JsonArray();
            for (JsonElement id : body.remove("listings").getAsJsonArray()) {
                JsonObject l = AuctionData.listing(id.getAsString());
                items.add(object("f_item_mid", id.getAsString(), "f_item_title", l.get("title").getAsString(),
                        "f_item_img", AuctionData.image(id.getAsString()), "f_item_price", l.get("price").getAsString(),
                        "f_item_promo_price", l.get("price").getAsString()));
            }
            body.add("result", object("griditems", items));
        }
        body.addProperty("requestId", moduleId + "-" + dataKey);
        return call.json(body);
    }

    /** The hourly flash sales of a day (the data key, yyyyMMdd): each of the data's sales, starting at its hour of that day. */
    private static boolean flashSales(StandIn.Call call, String day) throws IOException {
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return error(call, 404, "40400001", "no flash sales on " + day);
        }
        JsonObject grids = new JsonObject();
        for (JsonElement e : AuctionData.DATA.getAsJsonArray("flashSales")) {
            JsonObject sale = e.getAsJsonObject();
            JsonArray products = new JsonArray();
            int index = 0;
            for (JsonElement id : sale.getAsJsonArray("products")) {
                JsonObject l = AuctionData.listing(id.getAsString());
                products.add(object("merchantId", id.getAsString(), "index", ++index, "totalQty", l.get("stock").getAsInt(),
                        "stockQty", l.get("stock").getAsInt(), "price", l.get("price").getAsDouble(), "salePrice", l.get("price").getAsDouble()));
            }
            long start = date.atTime(sale.get("hour").getAsInt(), 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            grids.add("g_" + sale.get("hour").getAsInt(), object("fields", object("eventTitle", sale.get("eventTitle").getAsString(),
                    "title", sale.get("title").getAsString(), "startedEpochSeconds", start, "products", products)));
        }
        return call.json(object("requestId", "auc_promo_hourly-" + day, "result", object("module_status", 1,
                "module_setting", object("sections", object("m1", object("grids", grids))))));
    }

    /**
     * A new listing of the signed-in seller from the post form's model (PostDataModel: its title, price, quantity, photos,
     * category, delivery fees and payments); refused while the title, a price or a delivery is missing. It then stands
     * among the listings (the seller's posted listings, its item page).
     */
    private static boolean postListing(StandIn.Call call) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        JsonObject form = call.json();
        String title = form.has("productName") && !form.get("productName").isJsonNull() ? form.get("productName").getAsString().trim() : "";
        int price = form.has("currentPrice") && !form.get("currentPrice").isJsonNull() ? Integer.parseInt("0" + form.get("currentPrice").getAsString().replaceAll("\\D", "")) : 0;
        JsonObject delivery = form.has("deliveryPickerItem") && form.get("deliveryPickerItem").isJsonObject()
                ? form.getAsJsonObject("deliveryPickerItem").getAsJsonObject("singleTimeSettingId") : null;
        if (delivery != null && delivery.size() == 0 && form.getAsJsonObject("deliveryPickerItem").has("isAllStoreSetting")
                && form.getAsJsonObject("deliveryPickerItem").get("isAllStoreSetting").getAsBoolean()) {
            delivery = storeShipping(user);
        }
        if (title.isEmpty() || price <= 0 || delivery == null || delivery.size() == 0) {
            return error(call, 400, "14200001", "the listing's title, price and delivery are needed");
        }
        JsonObject shipping = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> d : delivery.entrySet()) shipping.addProperty(d.getKey(), Integer.parseInt("0" + d.getValue().getAsString()));
        JsonArray payments = new JsonArray();
        if (form.has("paymentPickerItem") && form.get("paymentPickerItem").isJsonObject() && form.getAsJsonObject("paymentPickerItem").has("availablePayment")) {
            payments = form.getAsJsonObject("paymentPickerItem").getAsJsonArray("availablePayment");
        }
        JsonObject category = form.has("categoryPickerItem") && form.get("categoryPickerItem").isJsonObject()
                ? form.getAsJsonObject("categoryPickerItem").getAsJsonObject("category") : null;
        String id;
        synchronized (AuctionData.class) {
            id = String.valueOf(100000000900L + AuctionData.LISTINGS.size());
            JsonObject seller = AuctionData.seller(user);
            AuctionData.LISTINGS.put(id, object("id", id, "title", title, "price", price, "buyPrice", price, "bids", 0, "direct", true,
                    "category", category != null && category.has("id") ? category.get("id").getAsString() : AuctionData.listingsOf(user).isEmpty()
                            ? "2092076188" : AuctionData.listingsOf(user).get(0).get("category").getAsString(),
                    "seller", user, "stock", form.has("productQuantity") ? form.get("productQuantity").getAsInt() : 1,
                    "condition", form.has("condition") ? form.get("condition").getAsInt() : 0,
                    "location", seller != null && seller.has("location") ? seller.get("location").getAsString() : "Taipei",
                    "description", form.has("productDesc") && !form.get("productDesc").isJsonNull() ? form.get("productDesc").getAsString() : "",
                    "shipping", shipping, "payments", payments, "startTime", AuctionData.now(), "endTime", AuctionData.now() + 7 * 86400));
        }
        return call.json(object("result", object("id", id, "totalFee", "0")));
    }

    /** The seller's store-wide shipping: each way that the seller's listings ship, with its first fee. */
    private static JsonObject storeShipping(String user) {
        JsonObject fees = new JsonObject();
        for (JsonObject l : AuctionData.listingsOf(user)) {
            for (java.util.Map.Entry<String, JsonElement> e : l.getAsJsonObject("shipping").entrySet()) if (!fees.has(e.getKey())) fees.add(e.getKey(), e.getValue());
        }
        return fees;
    }

    /** A bid of the signed-in user: refused below the listing's lowest accepted price; else it raises the price to the bid. */
    private static boolean bid(StandIn.Call call, String id) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        JsonObject listing = AuctionData.listing(id);
        if (listing == null) return error(call, 404, "14200008", "listing " + id + " does not exist");
        if (AuctionData.isDirect(listing)) return error(call, 400, "18310003", "listing " + id + " takes no bids");
        if (listing.get("seller").getAsString().equals(user)) return error(call, 400, "18310002", "a seller does not bid on their own listing");
        double price = call.json().has("price") ? call.json().get("price").getAsDouble() : 0;
        synchronized (AuctionData.class) {
            double current = listing.get("price").getAsDouble();
            if (price < current + increment(current)) return error(call, 400, "18340002", "the bid is below the lowest accepted price");
            AuctionData.bids(listing).add(object("ecid", user, "nickname", AuctionData.nickname(user), "price", price, "time", AuctionData.now()));
            listing.addProperty("price", price);
            listing.addProperty("bids", listing.get("bids").getAsInt() + 1);
        }
        return call.json(object("result", object("message", "success")));
    }

    /** The listings the signed-in user bid on: those still open ("bid"), or ended with the user highest ("won") or not ("lost"). */
    private static boolean biddedListings(StandIn.Call call) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        String type = call.query.getOrDefault("type", "bid");
        JsonArray listings = new JsonArray();
        for (JsonObject l : AuctionData.listings()) {
            java.util.List<JsonObject> bids = AuctionData.bids(l);
            JsonObject mine = null;
            for (JsonObject b : bids) if (b.get("ecid").getAsString().equals(user)) mine = b;
            if (mine == null) continue;
            JsonObject highest = bids.get(bids.size() - 1);
            boolean ended = l.get("endTime").getAsLong() <= AuctionData.now();
            boolean won = highest.get("ecid").getAsString().equals(user);
            if (!type.equals(!ended ? "bid" : won ? "won" : "lost")) continue;
            JsonObject seller = AuctionData.seller(l.get("seller").getAsString());
            JsonArray image = new JsonArray();
            image.add(object("url", AuctionData.image(l.get("id").getAsString()), "width", 600, "height", 600));
            JsonArray images = new JsonArray();
            images.add(object("image", image));
            listings.add(object("id", l.get("id").getAsString(), "title", l.get("title").getAsString(), "images", images,
                    "seller", object("ecid", seller.get("id").getAsString(), "screenName", seller.get("nickname").getAsString()),
                    "quantity", 1, "currentPrice", l.get("price").getAsDouble(), "myLastBidPrice", mine.get("price").getAsDouble(),
                    "highestBidder", object("ecid", highest.get("ecid").getAsString(), "nickname", highest.get("nickname").getAsString()),
                    "endTime", l.get("endTime").getAsLong(), "totalBids", bids.size()));
        }
        return call.json(object("listings", listings, "totalResults", listings.size()));
    }

    /** The signed-in user's own records: user info, followed listings and sellers (and their changes), last access. */
    private static boolean account(StandIn.Call call, String op, String arg) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        JsonObject success = object("result", object("message", "success"));
        switch (op) {
            case "get_user_info":
                if (!user.equals(arg)) return error(call, 403, "40300001", "not the user's own info");
                return call.json(object("ecid", user, "id", user, "nickname", AuctionData.nickname(user), "mode", 1, "country", "TW"));
            case "get_followed_items_id": {
                JsonArray ids = new JsonArray();
                for (String id : AuctionData.followedItems(user)) ids.add(id);
                return call.json(object("watchlist", object("total", ids.size(), "listingId", ids)));
            }
            case "add_followed_item": {
                String id = call.json().has("listingId") ? call.json().get("listingId").getAsString() : null;
                if (AuctionData.listing(id) == null) return error(call, 404, "14200008", "listing " + id + " does not exist");
                AuctionData.followedItems(user).add(id);
                return call.json(object("message", "success"));
            }
            case "remove_followed_item":
                AuctionData.followedItems(user).remove(arg);
                return call.json(object("message", "success"));
            case "get_favorite_sellers_id": {
                JsonArray ids = new JsonArray();
                for (String id : AuctionData.followedSellers(user)) ids.add(id);
                return call.json(object("favoriteSellerList", object("ecid", ids, "total", ids.size())));
            }
            case "add_favorite_seller":
                for (JsonElement seller : call.json().getAsJsonArray("sellerEcids")) {
                    if (AuctionData.seller(seller.getAsString()) == null) return error(call, 404, "30000404", "no such seller " + seller);
                    AuctionData.followers(seller.getAsString()).add(user);
                }
                return call.json(success);
            case "remove_favorite_seller":
                AuctionData.followers(arg).remove(user);
                return call.json(success);
            default:
                // my/v1/appInfos/appInfoData/lastAccessedTs: the app's last access is noted
                return call.path.endsWith("/lastAccessedTs") ? call.json(success) : false;
        }
    }

    /** A listing (of a model, for a listing with specs) put in the signed-in user's cart, within its stock. */
    private static boolean addToCart(StandIn.Call call) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        JsonObject body = call.json();
        JsonObject listing = AuctionData.listing(body.has("listingId") ? body.get("listingId").getAsString() : null);
        if (listing == null) return error(call, 404, "14200008", "no such listing");
        if (listing.get("seller").getAsString().equals(user)) return error(call, 400, "18310002", "a seller does not buy their own listing");
        String model = body.has("modelId") ? body.get("modelId").getAsString() : "";
        if (listing.has("specs") && !model.startsWith(listing.get("id").getAsString() + "-")) {
            return error(call, 400, "14200010", "choose the listing's spec");
        }
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
        if (quantity < 1 || quantity > listing.get("stock").getAsInt()) return error(call, 400, "16300001", "not so many in stock");
        AuctionData.cart(user).add(object("listingId", listing.get("id").getAsString(), "modelId", model, "quantity", quantity));
        return call.json(object("result", object("message", "success")));
    }

    /**
     * The signed-in user's questions: those the user asked (buyer), or those asked on the user's listings (seller),
     * filtered by status; a question asked (an empty one refused) and an answer given by the listing's seller.
     */
    private static boolean userQuestions(StandIn.Call call, String op, String listingId, String questionId) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        JsonObject success = object("result", object("message", "success"));
        if (op.equals("add_listing_qa_question")) {
            JsonObject listing = AuctionData.listing(listingId);
            if (listing == null) return error(call, 404, "14200008", "listing " + listingId + " does not exist");
            String text = call.json().has("question") ? call.json().get("question").getAsString().trim() : "";
            if (text.isEmpty()) return error(call, 400, "14300002", "the question is empty");
            if (listing.get("seller").getAsString().equals(user)) return error(call, 400, "14300003", "a seller does not ask about their own listing");
            AuctionData.ask(listingId, user, text);
            return call.json(success);
        }
        if (op.equals("reply_listing_qa_question")) {
            JsonObject q = AuctionData.question(questionId);
            if (q == null || !q.get("listing").getAsString().equals(listingId)) return error(call, 404, "14300001", "no such question");
            if (!AuctionData.listing(listingId).get("seller").getAsString().equals(user)) return error(call, 403, "14300004", "only the seller answers");
            String text = call.json().has("answer") ? call.json().get("answer").getAsString().trim() : "";
            if (text.isEmpty()) return error(call, 400, "14300005", "the answer is empty");
            synchronized (AuctionData.class) {
                q.addProperty("answer", text);
                q.addProperty("answerTime", AuctionData.now());
            }
            return call.json(success);
        }
        boolean seller = op.equals("get_listing_qa_seller_questions");
        String status = call.query.getOrDefault("status", "all");
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject q : AuctionData.questions(null)) {
            boolean ours = seller ? AuctionData.listing(q.get("listing").getAsString()).get("seller").getAsString().equals(user)
                    : q.get("buyer").getAsString().equals(user);
            boolean replied = q.has("answer");
            if (ours && (status.equals("all") || status.equals(replied ? "reply" : "no_reply"))) mine.add(0, q);
        }
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) list.add(qna(mine.get(i)));
        return call.json(object("qnaList", object("qna", list, "total", mine.size())));
    }

    /**
     * The signed-in user's orders as buyer or seller (the role in the path), one order's detail; its cancelling by the
     * buyer before it is shipped, and its shipping by the seller.
     */
    private static boolean orders(StandIn.Call call, String op, String arg, String arg2) throws IOException {
        String user = AuctionData.ecid(call);
        if (user == null) return error(call, 401, "40100001", "not signed in");
        if (op.equals("get_orders")) {
            boolean seller = "seller".equals(arg);
            JsonArray list = new JsonArray();
            for (JsonObject o : AuctionData.ORDERS) {
                if (o.get(seller ? "seller" : "buyer").getAsString().equals(user)) list.add(order(o, seller));
            }
            return call.json(object("orderList", object("order", list, "total", list.size())));
        }
        String orderId = op.equals("get_order_detail") ? arg2 : op.equals("cancel_order") ? arg : arg2;
        JsonObject o = AuctionData.order(orderId);
        boolean seller = o != null && o.get("seller").getAsString().equals(user);
        if (o == null || !(seller || o.get("buyer").getAsString().equals(user))) return error(call, 404, "16100001", "no such order " + orderId);
        JsonObject success = object("result", object("message", "success"));
        synchronized (AuctionData.class) {
            switch (op) {
                case "get_order_detail":
                    return call.json(object("order", order(o, "seller".equals(arg))));
                case "cancel_order":
                    if (seller || o.get("status").getAsInt() != 103) return error(call, 400, "16100002", "the order can no longer be cancelled");
                    o.addProperty("status", 113);
                    o.addProperty("cancelTime", AuctionData.now());
                    return call.json(success);
                default:
                    // post_general_order_action: the seller ships the order
                    if (!seller || o.get("status").getAsInt() != 103) return error(call, 400, "16100003", "the order is not to be shipped by this user");
                    o.addProperty("status", 105);
                    o.addProperty("shipTime", AuctionData.now());
                    return call.json(success);
            }
        }
    }

    /** An order in the app's ECOrder form, as its buyer or its seller sees it (both with its receiver). */
    static JsonObject order(JsonObject o, boolean asSeller) {
        JsonObject l = AuctionData.listing(o.get("listing").getAsString());
        int status = o.get("status").getAsInt();
        int quantity = o.get("quantity").getAsInt();
        double items = o.get("unitPrice").getAsDouble() * quantity;
        double ship = l.getAsJsonObject("shipping").get(o.get("shipping").getAsString()).getAsDouble();
        JsonArray image = new JsonArray();
        image.add(object("url", AuctionData.image(l.get("id").getAsString()), "width", 600, "height", 600));
        JsonArray images = new JsonArray();
        images.add(object("image", image));
        JsonArray listings = new JsonArray();
        listings.add(object("id", l.get("id").getAsString(), "title", l.get("title").getAsString(), "image", images,
                "unitPrice", o.get("unitPrice").getAsDouble(), "quantity", quantity, "totalPrice", items, "type", AuctionData.isDirect(l) ? 1 : 2,
                "shippingDetail", object("isDeliver", status == 105, "deliverTime", status == 105 ? o.get("shipTime").getAsLong() : null)));
        String buyer = o.get("buyer").getAsString();
        return object("id", o.get("id").getAsString(), "price", items + ship, "createTime", o.get("createTime").getAsLong(),
                "paidAmount", items + ship, "payableAmount", items + ship,
                "payment", object("type", object("id", o.get("payment").getAsString(), "title", name(o.get("payment").getAsString())),
                        "status", 2, "id", "P" + o.get("id").getAsString()),
                "shipping", object("type", object("id", o.get("shipping").getAsString(), "title", name(o.get("shipping").getAsString()))),
                "aggregate", object("status", status, "cancelTime", o.has("cancelTime") ? o.get("cancelTime").getAsLong() : 0),
                "buyer", object("id", buyer, "nickname", AuctionData.nickname(buyer)), "receiver", o.get("receiver"),
                "seller", seller(AuctionData.seller(o.get("seller").getAsString())),
                "action", object("canShip", asSeller && status == 103, "canCancel", !asSeller && status == 103, "canRate", status == 105),
                "listings", listings,
                "summary", object("itemTotalPrice", items, "originalShipPrice", ship, "shipPrice", ship, "finalTotalPrice", items + ship));
    }

    /** The ratings that a user received as a seller (userMode 1) or as a buyer (0), of one type (0 for all), 20 a page from page 1. */
    private static boolean ratings(StandIn.Call call, String user) throws IOException {
        if (AuctionData.seller(user) == null && AuctionData.nickname(user).equals(user)) return error(call, 404, "30000404", "no such user");
        int type = Integer.parseInt(call.query.getOrDefault("type", "0"));
        int page = Math.max(1, Integer.parseInt(call.query.getOrDefault("page", "1")));
        boolean asBuyer = call.query.getOrDefault("userMode", "1").equals("0");
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject r : AuctionData.ratings(user)) {
            if (r.has("of") == asBuyer && (type == 0 || r.get("type").getAsInt() == type)) mine.add(r);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(mine.size(), page * 20); i++) {
            JsonObject r = mine.get(i);
            JsonObject l = AuctionData.listing(r.get("listing").getAsString());
            String buyer = r.get("buyer").getAsString();
            long time = AuctionData.now() - r.get("daysAgo").getAsLong() * 86400;
            JsonArray comments = new JsonArray();
            String rater = r.has("of") ? r.get("seller").getAsString() : buyer;
            comments.add(object("creator", rater, "content", r.get("comment").getAsString(), "createTime", time));
            JsonArray listings = new JsonArray();
            listings.add(object("id", l.get("id").getAsString(), "title", l.get("title").getAsString(), "currentPrice", l.get("price").getAsInt()));
            list.add(object("comments", comments, "listings", listings, "orderId", "r" + i, "purchaseTime", time - 86400,
                    "buyer", object("id", buyer, "nickname", AuctionData.nickname(buyer), "rating", 10),
                    "seller", seller(AuctionData.seller(r.get("seller").getAsString())), "type", r.get("type").getAsInt(),
                    "userMode", asBuyer ? 0 : 1));
        }
        return call.json(object("ratings", list, "total", mine.size()));
    }

    private static boolean bidInfo(StandIn.Call call, String id) throws IOException {
        JsonObject listing = AuctionData.listing(id);
        if (listing == null) return error(call, 404, "14200008", "listing " + id + " does not exist");
        java.util.List<JsonObject> all = AuctionData.bids(listing);
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonArray bids = new JsonArray();
        JsonArray highest = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && i >= all.size() - offset - limit; i--) {
            JsonObject b = all.get(i);
            JsonObject bidder = object("ecid", b.get("ecid").getAsString(), "nickname", b.get("nickname").getAsString(), "rating", 10);
            bids.add(object("bidder", bidder, "quantity", 1, "createdTs", b.get("time").getAsLong(), "type", 1,
                    "price", b.get("price").getAsInt()));
            if (i == all.size() - 1) highest.add(bidder);
        }
        double price = listing.get("price").getAsDouble();
        return call.json(object("currentPrice", (int) price, "startPrice", all.isEmpty() ? (int) price : all.get(0).get("price").getAsInt(),
                "totalBids", all.size(), "autoBidIncrement", increment(price), "totalResults", all.size(),
                "highestBidders", highest, "bids", bids));
    }

    private static boolean questions(StandIn.Call call, String listingId) throws IOException {
        if (AuctionData.listing(listingId) == null) return error(call, 404, "14200008", "listing " + listingId + " does not exist");
        java.util.List<JsonObject> all = AuctionData.questions(listingId);
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonArray qna = new JsonArray();
        for (int i = all.size() - 1 - offset; i >= 0 && i >= all.size() - offset - limit; i--) qna.add(qna(all.get(i)));
        return call.json(object("qnaList", object("qna", qna, "total", all.size())));
    }

    /** A question in the app's ECListingQAQuestion form. */
    static JsonObject qna(JsonObject q) {
        JsonObject listing = AuctionData.listing(q.get("listing").getAsString());
        JsonArray answers = new JsonArray();
        if (q.has("answer")) {
            answers.add(object("id", q.get("id").getAsString() + "-a", "content", q.get("answer").getAsString(),
                    "createTime", q.get("answerTime").getAsLong()));
        }
        JsonArray image = new JsonArray();
        image.add(object("image", AuctionData.strings()));
        String buyer = q.get("buyer").getAsString();
        return object("status", q.has("answer") ? "reply" : "no_reply", "replyTime", q.has("answer") ? q.get("answerTime").getAsLong() : 0,
                "buyer", object("id", buyer, "nickname", AuctionData.nickname(buyer), "rating", 10),
                "question", object("id", q.get("id").getAsString(), "seq", q.get("id").getAsString(), "content", q.get("question").getAsString(),
                        "createTime", q.get("time").getAsLong()),
                "answer", answers, "seller", seller(AuctionData.seller(listing.get("seller").getAsString())),
                "listing", object("id", listing.get("id").getAsString(), "title", listing.get("title").getAsString(),
                        "currentPrice", listing.get("price").getAsInt()));
    }

    private static boolean sellerInfo(StandIn.Call call, String ecid) throws IOException {
        JsonObject info = sellerInfo(ecid);
        return info == null ? error(call, 404, "30000404", "no such seller " + ecid) : call.json(object("sellerInfo", info));
    }

    /** A seller (or, with its nickname, a buyer) in the app's ECSellerInfo form, null for no such user. */
    static JsonObject sellerInfo(String ecid) {
        JsonObject s = AuctionData.seller(ecid);
        if (s == null) {
            String nickname = AuctionData.nickname(ecid);
            if (nickname.equals(ecid)) return null;
            return object("ecid", ecid, "id", ecid, "title", nickname, "screenName", nickname, "status", 1, "type", 1,
                    "ratingCount", AuctionData.ratings(ecid).size(), "lastAccessedTs", AuctionData.now());
        }
        return object("ecid", ecid, "id", ecid, "title", s.get("name").getAsString(),
                "screenName", s.get("nickname").getAsString(), "description", s.get("name").getAsString(),
                "url", "https://shop.portal.example/booth/" + ecid, "ratingAvg", 100, "ratingCount", s.get("rating").getAsInt(),
                "status", 1, "type", 1, "score", s.get("rating").getAsInt(), "lastAccessedTs", AuctionData.now(),
                "followerCount", AuctionData.followers(ecid).size(), "storeType", "personal");
    }

    /** A category (with its path to the top, for the path call) in the app's ECCategory / ECCategories form. */
    private static boolean category(StandIn.Call call, String id, boolean path) throws IOException {
        JsonObject c = AuctionData.category(id);
        if (c == null) return error(call, 404, "14100001", "no such category " + id);
        JsonArray list = new JsonArray();
        if (c.has("parent")) list.add(categoryModel(AuctionData.category(c.get("parent").getAsString())));
        list.add(categoryModel(c));
        return call.json(path ? object("category", list) : object("category", categoryModel(c)));
    }

    static JsonObject categoryModel(JsonObject c) {
        return object("id", c.get("id").getAsString(), "title", c.get("name").getAsString(), "catname", c.get("name").getAsString(),
                "level", c.has("parent") ? 2 : 1, "isLeaf", !c.has("children"), "parentCatId", c.has("parent") ? c.get("parent").getAsString() : "0",
                "listingDuration", 7);
    }

    /** A listing in the form of the app's ECProductDetail, as the user (an ecid, or null) sees it. */
    static JsonObject detail(JsonObject l, String user) {
        String id = l.get("id").getAsString();
        boolean direct = AuctionData.isDirect(l);
        double price = l.get("price").getAsDouble();
        double buyPrice = l.get("buyPrice").getAsDouble();
        JsonObject sellerRecord = AuctionData.seller(l.get("seller").getAsString());
        JsonObject seller = seller(sellerRecord);
        JsonObject bid = object("totalBids", l.get("bids").getAsInt(), "totalQuantity", l.get("stock").getAsInt(),
                "endTime", l.get("endTime").getAsLong(), "status", 2, "currentPrice", price, "buyNowPrice", buyPrice,
                "isBuyNowPriceSet", buyPrice > 0, "canBuyNow", buyPrice > 0, "canQnaAdd", true,
                "minAcceptPrice", price + increment(price), "autoBidIncrement", increment(price), "isAutoExtensionSet", false,
                "isSeller", l.get("seller").getAsString().equals(user));
        java.util.List<JsonObject> bids = AuctionData.bids(l);
        for (JsonObject b : bids) {
            if (!b.get("ecid").getAsString().equals(user)) continue;
            bid.addProperty("lastBidPrice", b.get("price").getAsDouble());
            bid.addProperty("bidQuantity", 1);
            bid.addProperty("isHighest", b == bids.get(bids.size() - 1));
        }
        JsonArray payments = new JsonArray();
        for (JsonElement p : l.getAsJsonArray("payments")) {
            payments.add(object("type", object("id", p.getAsString(), "title", name(p.getAsString())), "isAllowed", true,
                    "isEnabled", true, "isActivated", true, "isPreferred", false));
        }
        JsonArray shipping = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> s : l.getAsJsonObject("shipping").entrySet()) {
            shipping.add(object("type", object("id", s.getKey(), "title", name(s.getKey())), "isAllowed", true,
                    "shipFrom", l.get("location").getAsString(), "rule", object("basic", s.getValue().getAsInt())));
        }
        JsonArray images = new JsonArray();
        JsonArray image = new JsonArray();
        image.add(object("url", AuctionData.image(id), "width", 600, "height", 600, "rule", "crop02"));
        images.add(object("image", image));
        JsonObject product = object("id", id, "title", l.get("title").getAsString(), "type", direct ? 1 : 2,
                "buyPrice", buyPrice, "status", 2, "bid", bid, "seller", seller, "categoryIds", categoryPath(l),
                "spec", specs(l), "model", models(l));
        return object("id", id, "title", l.get("title").getAsString(), "status", 2, "currency", "TWD",
                "type", direct ? 1 : 2, "condition", l.get("condition").getAsInt(), "currentPrice", price,
                "endTime", l.get("endTime").getAsLong(), "startTime", l.get("startTime").getAsLong(),
                "availability", l.get("stock").getAsInt() > 0 ? 1 : 0, "catId", l.get("category").getAsString(),
                "sellerId", l.get("seller").getAsString(), "url", "https://shop.portal.example/item/" + id,
                "totalQuantity", l.get("stock").getAsInt(), "description", l.get("description").getAsString(),
                "hasSpec", l.has("specs"), "payment", payments, "shipping", shipping, "image", images,
                "product", product, "bid", bid, "seller", seller, "watchlistCount", 0, "listingDuration", 7);
    }

    static String name(String typeId) {
        JsonElement name = AuctionData.DATA.getAsJsonObject("names").get(typeId);
        return name == null ? typeId : name.getAsString();
    }

    static JsonObject seller(JsonObject s) {
        return object("id", s.get("id").getAsString(), "title", s.get("name").getAsString(),
                "nickname", s.get("nickname").getAsString(), "storeName", s.get("name").getAsString(),
                "rating", s.get("rating").getAsInt(), "ratingCount", s.get("rating").getAsInt(),
                "productCount", AuctionData.listingsOf(s.get("id").getAsString()).size());
    }

    static JsonArray categoryPath(JsonObject l) {
        JsonObject category = AuctionData.category(l.get("category").getAsString());
        return category.has("parent") ? AuctionData.strings(category.get("parent").getAsString(), category.get("id").getAsString())
                : AuctionData.strings(category.get("id").getAsString());
    }

    /** The bid increment above a price (the lowest bid that raises it is the price plus this). */
    static int increment(double price) {
        return price < 1000 ? 10 : price < 5000 ? 50 : 100;
    }

    /** The listing's specs, numbered (as the spec chooser reads them): spec i, its option j numbered 10 i + j. */
    private static JsonArray specs(JsonObject l) {
        JsonArray specs = new JsonArray();
        if (!l.has("specs")) return specs;
        JsonArray data = l.getAsJsonArray("specs");
        for (int i = 0; i < data.size(); i++) {
            JsonObject spec = data.get(i).getAsJsonObject();
            JsonArray options = new JsonArray();
            JsonArray titles = spec.getAsJsonArray("options");
            for (int j = 0; j < titles.size(); j++) {
                options.add(object("id", String.valueOf(10 * (i + 1) + j + 1), "title", titles.get(j).getAsString(), "enabled", true));
            }
            specs.add(object("id", String.valueOf(i + 1), "title", spec.get("title").getAsString(), "hasIcon", false, "options", options));
        }
        return specs;
    }

    /** One model per combination of the options of the (one or two) specs, sharing the stock. */
    private static JsonArray models(JsonObject l) {
        JsonArray models = new JsonArray();
        if (!l.has("specs")) return models;
        JsonArray specs = l.getAsJsonArray("specs");
        int first = specs.get(0).getAsJsonObject().getAsJsonArray("options").size();
        int second = specs.size() > 1 ? specs.get(1).getAsJsonObject().getAsJsonArray("options").size() : 1;
        int n = 0;
        for (int a = 0; a < first; a++) {
            for (int b = 0; b < second; b++) {
                JsonArray combination = new JsonArray();
                combination.add(object("specId", "1", "optionId", String.valueOf(11 + a)));
                if (specs.size() > 1) combination.add(object("specId", "2", "optionId", String.valueOf(21 + b)));
                models.add(object("id", l.get("id").getAsString() + "-" + (++n), "quantity", l.get("stock").getAsInt() / (first * second),
                        "combination", combination));
            }
        }
        return models;
    }
}
