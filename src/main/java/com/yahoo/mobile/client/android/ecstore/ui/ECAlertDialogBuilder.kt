package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The store's alert dialogs.
 */
class ECAlertDialogBuilder(context: Context) : AlertDialog.Builder(context)
