/*
 * What the store property's stand-in services keep per user for the process (favourite stores, collected products,
 * cart, orders, reviews), as the program's own calls change it; the user is the one that the sign-in stand-in
 * (Login) finds signed in on the call.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class StoreUsers {

    /** One user's store data. */
    static final class User {
        final String guid;
        /** The user's member record of data/store.json (points, orders). */
        final JsonObject member;
        /** The reviews that the user wrote: id, product, transactionId, rating, content, time. */
        final JsonArray reviews = new JsonArray();
        final Set<String> favouriteStores = new LinkedHashSet<>();
        final Set<String> collectedProducts = new LinkedHashSet<>();
        /** The cart's lines: productId, specId, storeId, cartNumber, quantity, addonProductIds. */
        final JsonArray cart = new JsonArray();

        final String nickname;

        User(String guid, String login, String nickname) {
            this.guid = guid;
            this.nickname = nickname;
            JsonObject members = StoreCatalogue.data().getAsJsonObject("members");
            member = members.has(login) ? members.getAsJsonObject(login) : new JsonObject();
            if (!member.has("orders")) member.add("orders", new JsonArray());
        }
    }

    private static final Map<String, User> USERS = new LinkedHashMap<>();

    private StoreUsers() {
    }

    /** The signed-in user of the call, or null. */
    static synchronized User of(StandIn.Call call) {
        JsonObject user = Login.user(call);
        return user == null ? null
                : USERS.computeIfAbsent(user.get("guid").getAsString(), guid -> new User(guid, user.get("login").getAsString(), user.get("nickname").getAsString()));
    }

    static synchronized int followers(String storeId) {
        int count = 0;
        for (User user : USERS.values()) if (user.favouriteStores.contains(storeId)) count++;
        return count;
    }
}
