/*
 * Describes each way an order can be shipped, pairing an OrderToShipType with string resources for
 * a footer note title and detail and for success status and sub-status texts. Because this is a
 * sealed class whose cases are all objects, the set of actions is closed. A when over
 * ShipOrderAction can therefore be exhaustive without an else branch, and each action is a
 * singleton compared by identity. Several actions share resources, so a given text or ship type
 * does not identify a single action.
 */
package com.yahoo.mobile.client.android.ecauction.worker

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecauction.core.R

sealed class ShipOrderAction {
    @get:StringRes
    abstract val footerTitleTextRes: Int
    @get:StringRes
    abstract val footerDetailTextRes: Int
    /**
     * This is not unique per action: HILIFE and FAMI are each used by two objects.
     */
    abstract val orderToShipType: OrderToShipType
    @get:StringRes
    abstract val successStatusTextRes: Int
    @get:StringRes
    abstract val successSubStatusTextRes: Int

    object NormalShipOrderAction : ShipOrderAction() {
        /**
         * Normal and PostCod are the only actions whose success status text is not one of the
         * shared cvs strings.
         */
        override val orderToShipType = OrderToShipType.NORMAL
        override val footerTitleTextRes = R.string.auc_order_action_note_title_normal
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_normal
        override val successStatusTextRes = R.string.auc_order_action_success_status_normal
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_normal
    }

    object HiLifeShipOrderAction : ShipOrderAction() {
        override val orderToShipType = OrderToShipType.HILIFE
        override val footerTitleTextRes = R.string.auc_order_action_note_title_hilife
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_hilife
        /**
         * The shared cvs status string is also used by Fami and Seven; only the sub-status text is
         * specific to the store.
         */
        override val successStatusTextRes = R.string.auc_order_action_success_status_cvs
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_hilife
    }

    object HiLifeVipShipOrderAction : ShipOrderAction() {
        /**
         * Same ship type and footer texts as HiLifeShipOrderAction. Only the two success texts
         * differ, so orderToShipType alone cannot tell the VIP action apart.
         */
        override val orderToShipType = OrderToShipType.HILIFE
        override val footerTitleTextRes = R.string.auc_order_action_note_title_hilife
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_hilife
        override val successStatusTextRes =
            R.string.auc_order_action_success_status_cvs_vip
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_hilife_vip
    }

    object FamiShipOrderAction : ShipOrderAction() {
        override val orderToShipType = OrderToShipType.FAMI
        override val footerTitleTextRes = R.string.auc_order_action_note_title_fami
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_fami
        override val successStatusTextRes = R.string.auc_order_action_success_status_cvs
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_fami
    }

    object FamiVipShipOrderAction : ShipOrderAction() {
        /**
         * Matches FamiShipOrderAction except for the success texts, which are shared with the
         * HiLife VIP action for status and are specific to Fami for sub-status.
         */
        override val orderToShipType = OrderToShipType.FAMI
        override val footerTitleTextRes = R.string.auc_order_action_note_title_fami
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_fami
        override val successStatusTextRes =
            R.string.auc_order_action_success_status_cvs_vip
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_fami_vip
    }

    object SevenShipOrderAction : ShipOrderAction() {
        override val orderToShipType = OrderToShipType.SEVEN
        override val footerTitleTextRes = R.string.auc_order_action_note_title_seven
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_seven
        override val successStatusTextRes = R.string.auc_order_action_success_status_cvs
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_seven
    }

    object PostCodShipOrderAction : ShipOrderAction() {
        override val orderToShipType = OrderToShipType.POSTCOD
        override val footerTitleTextRes = R.string.auc_order_action_note_title_postcod
        override val footerDetailTextRes = R.string.auc_order_action_note_detail_postcod
        override val successStatusTextRes =
            R.string.auc_order_action_success_status_postcod
        override val successSubStatusTextRes =
            R.string.auc_order_action_success_sub_status_postcod
    }
}
