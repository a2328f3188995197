package com.yahoo.mobile.client.android.ecauction.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucActivityRegisterMainBinding
import com.yahoo.mobile.client.android.ecauction.fragments.ECAuctionRegisterFragment

/**
 * Hosts the registration / member-edit web flow of the given [RegisterType]. It is started for a
 * result (request code 101): the result carries the register source it was started with, or the
 * one the flow set on leaving, so the caller knows where to go on.
 */
class ECRegisterActivity : AppCompatActivity() {

    enum class RegisterType {
        NEW,
        SMS,
        TOS,
        RE_CERTIFIED,
        MODIFY,
        UNKNOWN
    }

    private lateinit var binding: AucActivityRegisterMainBinding

    private var registerSource: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AucActivityRegisterMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerSource = savedInstanceState?.getString(EXTRA_REGISTER_SOURCE)
            ?: intent.getStringExtra(EXTRA_REGISTER_SOURCE)
        if (savedInstanceState == null) {
            val type = intent.getSerializableExtra(EXTRA_REGISTER_TYPE) as? RegisterType
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, ECAuctionRegisterFragment.newInstance(type))
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_REGISTER_SOURCE, registerSource)
    }

    /**
     * The web flow decides first (it walks its history or asks before leaving); when it lets the
     * back press go, the flow is left unfinished.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as? ECAuctionRegisterFragment
        if (fragment?.onBackPressed() != true) {
            finishActivity(false, null)
        }
    }

    fun setTriggerRegisterSource(source: String) {
        registerSource = source
    }

    fun finishActivity(isSuccess: Boolean, data: Intent?) {
        val result = (data ?: Intent()).putExtra(EXTRA_REGISTER_SOURCE, registerSource)
        setResult(if (isSuccess) RESULT_OK else RESULT_CANCELED, result)
        finish()
    }

    companion object {
        private const val EXTRA_REGISTER_SOURCE = "INTENT_EXTRA_REGISTER_SOURCE"
        private const val EXTRA_REGISTER_TYPE = "INTENT_EXTRA_REGISTER_TYPE"
    }
}
