/*
 * Turns shipping data into display text built from localized string resources.
 * getFormatShippingRules chooses a case from the shipping's type and rule, and for ordinary types
 * it hands the rule to getFormatRule. getFormatRule joins a base-freight phrase with one phrase
 * per quantity tier and then one per price tier. getShippingTypeRidOfTitle maps a type id to a
 * string resource id on its own.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECShipping
import com.yahoo.mobile.client.android.ecauction.models.ECShippingRule
import com.yahoo.mobile.client.android.ecauction.models.ECShippingRuleDetail
import com.yahoo.mobile.client.android.ecauction.models.ECShippingType
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

object ECShippingHelper {

	@JvmStatic
	fun getFormatRule(shippingRule: ECShippingRule): String {
		// A basic freight of zero skips the tiers entirely, and only the free-freight phrase is
		// returned.
		if (shippingRule.basic == 0) {
			return string(R.string.auc_product_item_shipping_rule_free_freight)
		}

		val shippingRuleStringBuilder = StringBuilder()
		shippingRuleStringBuilder.append(
				string(R.string.auc_product_item_shipping_rule_per_freight, shippingRule.basic)
		)

		val ruleByQuantity = shippingRule.ruleByQuantity
		// The or-phrase goes only to the last clause of the whole sentence, so a quantity tier
		// gets it only when it is the last one and no price tiers follow. For example, basic 60
		// with quantity tiers 3 and 5 and no price tiers gives per-freight 60, fulfill 3, then
		// or-fulfill 5.
		ruleByQuantity?.forEachIndexed { index, detail: ECShippingRuleDetail ->
			if (!shippingRule.ruleByPrice.isNullOrEmpty() ||
					shippingRule.ruleByQuantity == null ||
					index != shippingRule.ruleByQuantity!!.lastIndex) {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_fulfill, detail.amount)
				)
			} else {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_or_fulfill, detail.amount)
				)
			}

			// Each tier ends with the free phrase when its freight is 0 and with its total freight
			// otherwise. The price loop below does the same.
			if (detail.freight == 0) {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_free_freight))
			} else {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_total_freight,
								detail.freight)
				)
			}
		}

		val priceRule = shippingRule.ruleByPrice
		// Price tiers always come after the quantity tiers, so the last price tier always takes
		// the or-phrase.
		priceRule?.forEachIndexed { index, detail ->
			if (shippingRule.ruleByPrice != null &&
					index == shippingRule.ruleByPrice!!.lastIndex) {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_or_fulfill_buy,
								detail.amount)
				)
			} else {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_fulfill_buy,
								detail.amount)
				)
			}

			if (detail.freight == 0) {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_free_freight))
			} else {
				shippingRuleStringBuilder.append(
						string(R.string.auc_product_item_shipping_rule_total_freight,
								detail.freight)
				)
			}
		}

		return shippingRuleStringBuilder.toString()
	}

	@JvmStatic
	fun getShippingTypeRidOfTitle(shippingType: ECShippingType): Int {
		// Any id not listed returns -1 instead of a resource id, so callers must check for it
		// before resolving a string.
		return when (shippingType.id) {
			".sh" ->
				R.string.auc_delivery_home

			".si" ->
				R.string.auc_delivery_island

			".s7c" ->
				R.string.auc_delivery_seven
			".sfc" ->
				R.string.auc_delivery_fami
			".shc" ->
				R.string.auc_delivery_hilife
			".spc" ->
				R.string.auc_delivery_postcod
			".srm" ->
				R.string.auc_delivery_post
			".sff_sg" ->
				R.string.auc_delivery_in_person
			".sn" ->
				R.string.auc_delivery_overseas
			".sbh" ->
				R.string.auc_delivery_heavy
			".sc" ->
				R.string.auc_delivery_low_temp
			else -> -1
		}
	}

	fun getFormatShippingRules(shipping: ECShipping): String {
		return when {
			// The null-type check has to come first, because the branches below dereference type
			// with !!.
			shipping.type == null -> ""
			".sge" == shipping.type!!.id ->
				string(
						R.string.auc_product_item_spec_format,
						shipping.type!!.title.orEmpty(),
						string(R.string.auc_product_item_shipping_metro_express_fee)
				)
			// Apart from .sge, which is formatted without a rule, a missing rule yields an empty
			// string rather than the title alone.
			shipping.rule == null -> ""
			else -> string(
					R.string.auc_product_item_spec_format,
					shipping.type!!.title.orEmpty(),
					getFormatRule(shipping.rule!!)
			)
		}
	}

}
