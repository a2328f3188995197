/*
 * A plain Kotlin function filter for CmsSocialServiceDialogConfig that returns true for every
 * config, whatever it contains.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.CmsSocialServiceDialogConfig

object CmsSocialServiceDialogConfigFilter: (CmsSocialServiceDialogConfig) -> Boolean{
    override fun invoke(it: CmsSocialServiceDialogConfig): Boolean {
        return true
    }
}
