/*
 * Builds a speech-recognition request for free-form speech in the zh_TW locale. The caller's query
 * is shown as the prompt. The raw ActivityResult is handed back unparsed, so the caller must read
 * the recognized text from the result intent itself.
 */
package com.yahoo.mobile.client.android.ecstore.search

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

import java.util.Locale

class VoiceSearchActivityResultContract : ActivityResultContract<VoiceSearchRequest, ActivityResult>() {

    override fun createIntent(context: Context, input: VoiceSearchRequest?): Intent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                Locale.TAIWAN.toString()
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.TAIWAN.toString()
            )
            // A null request gives a null prompt extra.
            putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                input?.query
            )
            // Only the single best recognition result is requested.
            putExtra(
                RecognizerIntent.EXTRA_MAX_RESULTS,
                1
            )
        }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
        ActivityResult(resultCode, intent)
}
