/*
 * What the store property's stand-in services keep per user for the process (favourite stores and products, cart,
 * orders, reviews), as the program's own calls change it.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class StoreUsers {

    /** user guid -> ids of the stores that the user follows */
    private static final Map<String, Set<String>> FAVOURITE_STORES = new LinkedHashMap<>();

    private StoreUsers() {
    }

    static synchronized int followers(String storeId) {
        int count = 0;
        for (Set<String> stores : FAVOURITE_STORES.values()) if (stores.contains(storeId)) count++;
        return count;
    }
}
