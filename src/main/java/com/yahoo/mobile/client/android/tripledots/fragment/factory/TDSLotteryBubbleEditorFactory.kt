/*
 * Supplies the empty-editor case of TDSBubbleEditorFactory by building a LotteryEditFragment from
 * the config given to the constructor, and leaves editing an existing TDSLottery to subclasses.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.config.LotteryEditorConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSLotteryEditFragmentConfig
import com.yahoo.mobile.client.android.tripledots.fragment.LotteryEditFragment
import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

abstract class TDSLotteryBubbleEditorFactory(
    protected val config: TDSLotteryEditFragmentConfig
) : TDSBubbleEditorFactory {

    override fun create(): TDSBubbleEditorFragment {
        val fragment = LotteryEditFragment()
        // FragmentArgs is created reflectively, so it needs an accessible no-argument constructor;
        // otherwise newInstance throws.
        val args = LotteryEditFragment.FragmentArgs::class.java.newInstance()
        args.editorConfig = LotteryEditorConfig.create(config)
        fragment.arguments = args.bundle
        // The toast presenter factory is set on the fragment itself and is not part of the
        // arguments bundle.
        fragment.toastPresenterFactory = config.toastPresenterFactory
        return fragment
    }

    abstract fun create(lottery: TDSLottery): TDSBubbleEditorFragment
}
