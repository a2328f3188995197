package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

abstract class BasicRedirectUriReceiverActivity : Activity() {

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)

        // Forward the received data and extras to AuthActivity, bringing an existing instance to the top
        val targetIntent = Intent(this, AuthActivity::class.java)
        targetIntent.data = intent.data
        targetIntent.putExtras(intent)
        // With CLEAR_TOP and SINGLE_TOP, a running AuthActivity receives the redirect through
        // onNewIntent instead of being stacked again.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // finish() does not end onCreate, so the forward below still runs, and this activity
        // leaves no back-stack entry.
        finish()

        startActivity(customiseIntent(targetIntent))
    }

    /**
     * Whatever intent the subclass returns is the one started.
     */
    abstract fun customiseIntent(intent: Intent): Intent
}
