/*
 * Exposes a fragment's delegationAdapter through KMutableProperty0 delegation, so get and set read
 * and write that bound fragment's field.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import kotlin.reflect.KMutableProperty0

internal class DelegationAdapterReference(fragment: MyAccountFragment) :
    KMutableProperty0<DelegationAdapter> by fragment::delegationAdapter
