/*
 * Groups nullable lists of taxonomy categories and policy announcements; @JvmField exposes both as
 * plain Java fields with no getters.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.models.sas.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory
import kotlin.jvm.JvmField

data class Taxonomies(@JvmField val taxonomies: List<TaxonomyCategory>?, @JvmField val policies: List<PolicyAnnouncement>?)
