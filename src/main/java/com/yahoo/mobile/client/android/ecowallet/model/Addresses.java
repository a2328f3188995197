/*
 * Holds a user's address list and its total, kept with the default address first.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import java.util.List;

public class Addresses extends WalletDataModel {
    private int total;
    private List<Address> addresses;

    public int getTotal() {
        return total;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setDefault(String id) {
        if (id == null || addresses == null) return;

        Address selected = null;
        // Each address's flag is set by id, so with no match every flag is cleared and the order
        // stays; setDefault("c") on ids a, b, c gives c, a, b with only c flagged.
        for (Address address : addresses) {
            address.setIsDefault(id.equals(address.getId()));
            if (id.equals(address.getId())) {
                selected = address;
            }
        }
        if (selected != null) {
            addresses.remove(selected);
            addresses.add(0, selected);
        }
    }

    public void removeAddress(int position) {
        if (addresses == null) return;
        if (position < 0) return;
        // Out-of-range positions are ignored, and total is decremented only when an entry is
        // actually removed.
        if (addresses.size() <= position) return;

        addresses.remove(position);
        total--;
    }
}
