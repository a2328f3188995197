package com.quatador.mobile.platform.phoenix.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Partner Auth Container class.
 *
 * @hide
 */
class PartnerAuth private constructor() {

    /**
     * These keys name the extras written by buildIntent and read back by PartnerAuthActivity, so a
     * key changed on one side alone makes the activity read null.
     */
    companion object {
        const val INTERNAL_PARTNER_CLIENT_ID = "com.quatador.mobile.platform.phoenix.core_internalPartnerClientId"
        const val INTERNAL_PARTNER_SCOPES = "com.quatador.mobile.platform.phoenix.core_internalPartnerScopes"
        const val INTERNAL_PARTNER_STATE = "com.quatador.mobile.platform.phoenix.core_internalPartnerState"
        const val INTERNAL_PARTNER_NONCE = "com.quatador.mobile.platform.phoenix.core_internalPartnerNonce"
    }

    /**
     * Object for partner auth details
     */
    class Authorize {

        private var clientId: String? = null
        private var scopes: Array<out String>? = null
        private var state: String? = null
        private var nonce: String? = null

        /**
         * Fields are checked in order: client id, then state, then nonce. The first one that is
         * null or empty throws IllegalArgumentException. Scopes are not checked, so they may stay
         * unset and the activity then sends no partner scope.
         */
        fun checkPreconditions() {

            if (clientId.isNullOrEmpty()) {
                throw IllegalArgumentException("Partner Client Id is missing")
            }
            if (state.isNullOrEmpty()) {
                throw IllegalArgumentException("Partner State is missing")
            }
            if (nonce.isNullOrEmpty()) {
                throw IllegalArgumentException("Partner Nonce is missing")
            }
        }

        /**
         * Build partner auth intent
         */
        @SuppressLint("NewApi")
        @RequiresApi(Build.VERSION_CODES.M)
        fun buildIntent(context: Context): Intent? {
            // Validation runs before the intent is created, so a returned intent always carries
            // client id, state and nonce. It is never null despite the nullable return type.
            checkPreconditions()
            return Intent(context, PartnerAuthActivity::class.java).apply {
                putExtra(INTERNAL_PARTNER_CLIENT_ID, clientId)
                putExtra(INTERNAL_PARTNER_SCOPES, scopes)
                putExtra(INTERNAL_PARTNER_STATE, state)
                putExtra(INTERNAL_PARTNER_NONCE, nonce)
            }
        }

            /**
         * Set client id for partner
         */
        fun setPartnerClientId(clientId: String) = apply {
            this.clientId = clientId
        }

        /**
         * Set partner scopes
         */
        fun setPartnerScopes(scopes: Array<out String>) = apply {
            this.scopes = scopes
        }

        /**
         * Set partner state
         */
        fun setPartnerState(state: String) = apply {
            this.state = state
        }

        /**
         * Set partner nonce
         */
        fun setPartnerNonce(nonce: String) = apply {
            this.nonce = nonce
        }
    }

    /**
     * Object for partner auth results.
     */
    class Results {
        /**
         * These codes come back as the activity result code, alongside RESULT_OK, RESULT_CANCELED
         * and 9001 from PartnerAuthActivity. KEY_AUTH_CODE and KEY_STATE are set only on
         * RESULT_OK.
         */
        companion object {

            /**
             * Constant for Auth Code extra data.
             */
            const val KEY_AUTH_CODE = "com.quatador.mobile.phoenix.accounts.key_auth_code"
            /**
             * Constant for State extra data.
             */
            const val KEY_STATE = "com.quatador.mobile.phoenix.accounts.key_state"

            /**
             * Constant for no account error result.
             */
            const val RESULT_NO_CURRENT_ACCOUNT = 3001

            /**
             * Constant for access denied error result.
             */
            const val RESULT_ACCESS_DENIED = 3002

            /**
             * Constant for unable to read response error result.
             */
            const val RESULT_UNABLE_TO_READ_RESPONSE = 3003

            /**
             * Constant for no DCR client id error result.
             */
            const val RESULT_NO_DCR_CLIENT_ID = 3004

            /**
             * Constant for invalid DCR decryption key for PCA error result.
             */
            const val RESULT_INVALID_DCR_DECRYPTION_KEY_FOR_PCA = 3005
        }
    }
}
