/*
 * Asks the user to confirm adult-content access and reports RESULT_OK or RESULT_CANCELED, which
 * StartActivityContract turns into a Boolean. onCreate wires the buttons and then starts
 * checkUserAge. The check signs the user in if needed and finishes at once if this guid is already
 * unlocked. Otherwise it uses a cached come-of-age flag or fetches member info, stores the answer
 * and shows the adult or underage layout. Tapping enter saves the agreement for the stored guid
 * and returns OK.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.r18

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpActivityRestrictedAdultSettingBinding
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.util.applyShpTheme
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RestrictedAdultSettingActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RestrictedAdultSettingActivity"
    }

    private lateinit var binding: ShpActivityRestrictedAdultSettingBinding
    /**
     * Set only by checkUserAge once it has a non-empty guid; while it is null, the enter button
     * does nothing.
     */
    private var guid: String? = null

    private fun checkUserAge() {
        showLoadingIndicator(true)
        lifecycleScope.launch {
            try {
                // A false result means sign-in failed, so the screen finishes as cancelled.
                if (!displaySignInActivityIfRequired()) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    val guid = ECAccountUtils.currentAccount?.guid
                    if (guid.isNullOrEmpty()) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                        return@launch
                    } else {
                        this@RestrictedAdultSettingActivity.guid = guid
                        if (PreferenceUtil.isUnlockedRestrictedContent(guid)) {
                            setResult(Activity.RESULT_OK)
                            finish()
                            return@launch
                        }

                        // Check the stored isComeOfAge value
                        PreferenceUtil.isMemberComeOfAge(guid)?.let { isComeOfAge ->
                            if (isComeOfAge) {
                                // If the user is an adult, update UI and return
                                updateViewBehavior(true)
                                return@launch
                            }
                        }

                        // This is reached when no flag is stored or the stored flag is false, so a
                        // cached false is checked again with the server.
                        val cookie = ECAccountUtils.getFullCookies()
                        val response = ECShoppingAPIClient.getInstance()
                            .graphQLService
                            .getMemberInfo(cookie)
                            .await()

                        // A missing memberInfo or isAdult value throws here; the catch below then
                        // shows the underage layout.
                        val isComeOfAge: Boolean = response.memberInfo?.isAdult()
                            ?: throw IllegalStateException("MemberInfo or isAdult is null")
                        PreferenceUtil.setMemberComeOfAge(guid, isComeOfAge)
                        updateViewBehavior(isComeOfAge)
                    }
                }
            } catch (e: Throwable) {
                // Any failure, including the network call, leaves the screen open in its underage
                // state instead of finishing it.
                Log.e(TAG, e)
                updateViewBehavior(false)
            } finally {
                // This also runs on the return@launch paths, so the indicator is hidden even after
                // finish().
                showLoadingIndicator(false)
            }
        }
    }

    /**
     * The loading view and the r18 content are shown exclusively: exactly one of them is visible.
     */
    private fun showLoadingIndicator(show: Boolean) {
        binding.includeLoadingViewLayout.loadingContainer.visibility =
            if (show) View.VISIBLE else View.GONE

        binding.r18Container.visibility =
            if (show) View.GONE else View.VISIBLE
    }

    /**
     * Only the adult branch shows the enter button; the underage branch offers just the leave
     * button.
     */
    private fun updateViewBehavior(isAdult: Boolean) {
        if (isAdult) {
            binding.btnEnter.visibility = View.VISIBLE
            binding.btnLeave.setText(R.string.shp_leave)
            binding.r18Age.setText(R.string.shp_r18_adult)
        } else {
            binding.btnEnter.visibility = View.GONE
            binding.btnLeave.setText(R.string.shp_r18_button_leave)
            binding.r18Age.setText(R.string.shp_r18_underage)
        }
    }

    /**
     * Suspends until the sign-in listener answers; each path resumes exactly once. If neither
     * callback fires, the coroutine stays suspended until lifecycleScope cancels it when the
     * activity is destroyed.
     */
    suspend fun displaySignInActivityIfRequired(): Boolean = suspendCoroutine { cont ->
        if (ECAccountUtils.isLogin())
            cont.resume(true)
        else {
            ECAccountUtils
                .displaySignInActivity(this, object : ECAccountUtils.OnAccountSignInResponse {
                    override fun onSignInSuccess() {
                        cont.resume(true)
                    }

                    override fun onSignInFailure(errorCode: Int) {
                        cont.resume(false)
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is also passed to ECAccountUtils.handleAccountSignInResponse, which pairs
        // with the displaySignInActivity call made from this activity.
        ECAccountUtils.handleAccountSignInResponse(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyShpTheme()

        binding = ShpActivityRestrictedAdultSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            // Backing out sets no result, so the default RESULT_CANCELED applies and the caller
            // receives false.
            onBackPressed()
        }

        binding.btnLeave.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        binding.btnEnter.setOnClickListener {
            guid?.let {
                PreferenceUtil.setAgreeToRestrictedContentPolicy(it)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // This runs after the binding is inflated, because showLoadingIndicator and
        // updateViewBehavior both use it.
        checkUserAge()
    }

    /**
     * RESULT_OK maps to true and every other code maps to false; the Unit input is ignored.
     */
    class StartActivityContract : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(context: Context, input: Unit?): Intent {
            return Intent(context, RestrictedAdultSettingActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK;
        }
    }
}
