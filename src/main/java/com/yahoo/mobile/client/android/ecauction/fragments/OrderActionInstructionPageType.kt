/*
 * Defines three singleton page types, each carrying its title string resource. They are
 * Serializable so they can travel in a Bundle, and readResolve() maps a deserialized copy back to
 * the singleton.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.ecauction.core.R

import java.io.Serializable

sealed class OrderActionInstructionPageType(@StringRes val titleTextRes: Int) : Serializable {

    object Fami : OrderActionInstructionPageType(R.string.auc_order_action_success_instruction_header_fami) {
        /**
         * Without this, a restored copy would be a new instance and fail identity-based equality
         * checks.
         */
        private fun readResolve(): Any = Fami
    }

    object Hilife : OrderActionInstructionPageType(R.string.auc_order_action_success_instruction_header_hilife) {
        private fun readResolve(): Any = Hilife
    }

    object Seven : OrderActionInstructionPageType(R.string.auc_order_action_success_instruction_header_seven) {
        private fun readResolve(): Any = Seven
    }
}
