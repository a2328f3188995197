/*
 * Store browsing history, kept newest first in the inherited store list and mirrored by a set of
 * store ids. A new id goes to index 0 and the oldest entry beyond 20 is dropped. A known id moves
 * to the front without changing total. The copy constructor takes the paging fields and the list
 * from the source, moves stores that are not open to the offline list, and rebuilds the id set
 * afterwards.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * User browsed stores history
 */
public class ECBrowsedStores extends ECStores implements DataCollectionEditor<ECStore> {


    private HashSet<String> mStoreIds = new HashSet<>();
    private ArrayList<ECStore> mOfflineStores = new ArrayList<>();

    public ECBrowsedStores() {
        super();
        this.total = 0;
        this.store = new ArrayList<>();
    }

    private void buildStoreIdMap() {
        mStoreIds.clear();
        if(this.store != null) {
            for(ECStore s : this.store) {
                mStoreIds.add(s.storeId);
            }
        }
    }

    @Override
    public boolean insertDataItem(ECStore store) {
        if(mStoreIds.add(store.storeId)) {
            this.store.add(0, store);
            total++;
            // keep at most 20 entries
            if (this.store.size() > 20) {
                store = this.store.remove(this.store.size() - 1);
                total--;
                mStoreIds.remove(store.storeId);
            }
            return true;
        } else {
            int index = getStoreIndex(store.storeId);
            if(index >= 0) {
                this.store.remove(index);
            }
            this.store.add(0, store);
            return true;
        }
    }

    private int getStoreIndex(String storeId) {
        if(this.store != null && storeId != null) {
            int i = 0;
            for(ECStore s : this.store) {
                // Ids are matched exactly here, as in the id set.
                if(storeId.equals(s.storeId)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    @Override
    public ECStore removeDataItem(ECStore store) {
        int index = getStoreIndex(store.storeId);
        ECStore removed;
        if(index >= 0) {
            removed = this.store.remove(index);
            if(this.store != null) {
                total--;
                mStoreIds.remove(store.storeId);
            }
        } else {
            removed = null;
        }
        // Clamps total so that decrements never leave it below zero.
        if(total < 0) {
            total = 0;
        }
        return removed;
    }

    public boolean hasStore(String storeId) {
        return mStoreIds.contains(storeId);
    }

    public List<ECStore> getOfflineStores() {
        return mOfflineStores;
    }

    /**
     * Unlike the product history, total starts from the source's reported total, not from the list
     * size, and each closed store removed subtracts one. Example: a total of 30 with 3 closed
     * stores in the list gives 27. The list is shared with the argument, so the closed stores are
     * removed from it as well.
     */
    public ECBrowsedStores(ECStores stores) {
        this.total = stores.total;
        this.start = stores.start;
        this.count = stores.count;
        this.store = stores.store;
        Iterator<ECStore> iterator = this.store.iterator();
        while(iterator.hasNext()) {
            ECStore s = iterator.next();
            if(!s.isOpen) {
                iterator.remove();
                total--;
                mOfflineStores.add(s);
            }
        }
        if(total < 0) {
            total = 0;
        }
        buildStoreIdMap();
    }
}
