/*
 * Shows a subscribe dialogue when an Event of BroadcastSubscribeDialogData delivers content, and
 * keeps it in the delegate's dialogue field. Texts come from string resources in the data, and
 * button clicks go to a SubscribeDialogButtonListener that reaches the delegate back through this
 * observer. Nothing is shown without a context and fragment manager, or while the stored
 * dialogue's dialog is still on screen.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeDialogData
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event

class SubscribeDialogObserver<T>(
    val delegate: TripleDotsChannelDelegate
) : Observer<Any> {
    override fun onChanged(t: Any) {
        // The untyped onChanged casts its value and forwards to the typed overload; a value that
        // is not an Event makes the cast throw.
        onChanged(t as Event<BroadcastSubscribeDialogData?>?)
    }

    fun onChanged(eventData: Event<BroadcastSubscribeDialogData?>?) {
        // The guards are nested, so a missing context, fragment manager or event content skips the
        // dialogue without any error.
        delegate.context?.also { context ->
            delegate.fragmentManager?.also { fragmentManager ->
                eventData?.contentIfNotHandled?.also { data ->
                    // Skip when a subscribe dialogue is already on screen
                    if (delegate.dialogue?.dialog?.isShowing != true) {
                        delegate.dialogue = DialogueFactory.newDialogueBuilderInstance(context)
                            .setTitle(
                                if (data.titleStringRes != 0) {
                                    context.getString(data.titleStringRes)
                                } else {
                                    null
                                }
                            )
                            .setSubtitle(
                                context.getString(data.descStringRes)
                            )
                            .setPositiveButtonText(
                                context.getString(data.posBtnTextStringRes)
                            )
                            .setNegativeButtonText(
                                if (data.negBtnTextStringRes != 0) {
                                    context.getString(
                                        data.negBtnTextStringRes
                                    )
                                } else {
                                    null
                                }
                            )
                            .setCancellable(true)
                            .setGroupActionButtonClickListener(
                                SubscribeDialogButtonListener(
                                    data,
                                    this,
                                    context,
                                    fragmentManager
                                )
                            )
                            .build()
                        // The newly stored dialogue is shown under TripleDotsChannelDelegate.TAG
                        // and becomes the one the isShowing check tests next time.
                        delegate.dialogue?.show(fragmentManager, TripleDotsChannelDelegate.TAG)
                        // The screen is logged only when a dialogue was actually shown, never for
                        // skipped events.
                        delegate.tripleDotsChannelViewModel?.also { channelViewModel ->
                            channelViewModel.logSubscribeDialogScreen(data)
                        }
                    }
                }
            }
        }
    }

}
