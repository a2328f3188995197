/*
 * Abstract class with no members of its own, typed only by the FragmentEventAdapterDelegate
 * contract.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

public abstract class FragmentEventAdapter implements FragmentEventAdapterDelegate {
}
