/*
 * Names each escrow state as a singleton object whose value holds the upper-case string that goes
 * with that state.
 */
package com.yahoo.mobile.client.android.ecauction.worker

sealed class EscrowStatus(val value: String) {
    object Apply : EscrowStatus("APPLY")
    object Approve : EscrowStatus("APPROVE")
    object Process : EscrowStatus("PROCESS")
    object Close : EscrowStatus("CLOSE")
    object Refuse : EscrowStatus("REFUSE")
    object Dispute : EscrowStatus("DISPUTE")
    object Done : EscrowStatus("DONE")
}
