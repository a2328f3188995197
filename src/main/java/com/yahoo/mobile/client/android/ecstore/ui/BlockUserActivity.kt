/*
 * Shows a full-screen notice with a title and a description that come from a Bundle placed in the
 * intent by createIntent. If that Bundle is missing, the activity finishes at once. Pressing back
 * closes this activity and every activity below it in the same task.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityBolckUserBinding

class BlockUserActivity : ECBaseActivity() {

    private var _binding: StoActivityBolckUserBinding? = null
    private val binding get() = _binding!!

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also closes the activities below this one, so back does not return to the
        // screen that was blocked.
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShouldCheckGDPRByDefault(false)
        _binding = StoActivityBolckUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var maintenanceTitle: String?
        var maintenanceDescription: String?

        intent?.apply {
            val content = getParcelableExtra<Bundle>(EXTRA_CONTENT)
            if (content != null) {
                maintenanceTitle = content.getString(EXTRA_CONTENT_TITLE)
                maintenanceDescription = content.getString(EXTRA_CONTENT_DESCRIPTION)

                // set title
                if (!maintenanceTitle.isNullOrEmpty()) {
                    binding.maintenanceTitle.text = maintenanceTitle
                }

                // set description
                val desc = if (maintenanceDescription?.isNotBlank() == true) {
                    maintenanceDescription
                } else {
                    getString(R.string.sto_error_maintenance_description)
                }
                binding.maintenanceDescription.text = desc
                // apply is inline, so this return leaves onCreate and skips the finish() below
                // when content was present.
                return
            }
        }

        // invalid maintenance information
        finish()
    }

    companion object {
        const val EXTRA_CONTENT = "content"
        const val EXTRA_CONTENT_TITLE = "content_title"
        const val EXTRA_CONTENT_DESCRIPTION = "content_description"

        @JvmStatic
        fun createIntent(
            context: Context,
            data: Bundle?
        ): Intent {
            val intent = Intent(context, BlockUserActivity::class.java)
            intent.putExtra(EXTRA_CONTENT, data)
            // With SINGLE_TOP, an instance already at the top of the task is reused instead of a
            // second one being started.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }
}
