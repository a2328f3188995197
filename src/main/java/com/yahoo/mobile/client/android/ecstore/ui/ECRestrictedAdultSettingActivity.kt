/*
 * Asks the user to confirm their age through RestrictedContentPolicyFragment and returns the
 * answer as the boolean extra "is_over_18". The fragment result listener maps its two outcomes to
 * true and false, and both of them finish the activity. Back and the toolbar up button report
 * false. The result code is RESULT_OK in all three cases.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentEcrestrictedAdultSettingBinding
import com.yahoo.mobile.client.android.ecstore.search.StoRestrictedContentPolicyDelegate
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyFragment
import com.yahoo.mobile.client.android.libs.ecmix.r18.addRestrictedContentPolicyResultListener

class ECRestrictedAdultSettingActivity:ECBaseActivity() {

	private fun setIsOver18(isOver18: Boolean) {
		val intent = Intent()
		// Copying the starting extras first means the caller gets back every extra it sent, with
		// is_over_18 added or overwritten.
		this.intent.extras?.let { intent.putExtras(it) }
		intent.putExtra("is_over_18", isOver18)
		setResult(Activity.RESULT_OK, intent)
	}

	override fun onBackPressed() {
		// The result is set before super.onBackPressed so it is already in place when the activity
		// finishes.
		setIsOver18(false)
		super.onBackPressed()
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val binding = StoFragmentEcrestrictedAdultSettingBinding.inflate(
				layoutInflater)
		setContentView(binding.root)
		setSupportActionBar(binding.toolbarContainer.toolbar)
		supportActionBar?.let {
			it.setTitle(R.string.sto_restrict_category_setting_title_text)
			it.setDisplayHomeAsUpEnabled(true)
			it.setHomeButtonEnabled(true)
		}
		val fragmentManager = supportFragmentManager
		// The first callback reports true and the second reports false, and each one sets the
		// result before calling finish.
		fragmentManager.addRestrictedContentPolicyResultListener(this,
				{
					setIsOver18(true)
					finish()
				},
				{
					setIsOver18(false)
					finish()
		})


		fragmentManager.beginTransaction().also { fragmentTransaction ->
			val restrictedContentPolicyFragment = RestrictedContentPolicyFragment.newInstance(
					delegate = StoRestrictedContentPolicyDelegate(this)).also {
				fragmentTransaction.replace(R.id.restricted_content_policy_container, it)
			}
			fragmentTransaction.commit()
		}
	}


	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when(item.itemId) {
			android.R.id.home -> {
				// Up is routed through onBackPressed, so it also reports is_over_18 as false.
				onBackPressed()
				return true
			}
			else -> return super.onOptionsItemSelected(item)
		}
	}


}
