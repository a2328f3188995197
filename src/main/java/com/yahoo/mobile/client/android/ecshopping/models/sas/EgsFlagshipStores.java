/*
 * Wrapper for the list of EgsFlagshipStore entries in brandStoreList.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import java.util.List;

public class EgsFlagshipStores {
    public List<EgsFlagshipStore> brandStoreList;
}
