/*
 * Shows a bottom sheet of read statistics for one message: read percentage, read count and total
 * sent count, all taken from the fragment's argument bundle. onViewCreated attaches the view
 * binding, reads FragmentArgs, fills the three stat containers through initReadCount and
 * initUiContainer, and wires the close and analytics buttons. The binding must be attached before
 * any method reads `binding`; onDestroyView detaches it and clears the listener. The dialog and
 * the layout inflater both use the withTdsStyle context, so the inflated views resolve the same
 * theme.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators

internal class ReadAnalyticsFragment: BottomSheetDialogFragment(), ViewBindingHolder<ReadAnalyticsFragment.ViewBindingImpl> {
    /**
     * Holds the binding from attach to detach; the `binding` getter and both attach and detach
     * calls delegate here.
     */
    private val viewBindingHolder = DefaultViewBindingHolder<ViewBindingImpl>()
    /**
     * Cleared in onDestroyView, so a listener set before the view is recreated is gone afterwards
     * and must be set again.
     */
    private var listener: ReadAnalyticsActionListener? = null

    /**
     * Typed view over the argument bundle; the total sent count is derived as readCount plus
     * unReadCount rather than stored.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var readCount: Long by LongArg()
        var unReadCount: Long by LongArg()
        var message: TDSMessage? by ParcelableArg()
        var enableMetricsReports: Boolean by BooleanArg()
    }

    /**
     * Each stat container is expected to hold tds_subject and tds_summary text views, which
     * initUiContainer looks up inside it.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val closeBtn = get<ImageView>(R.id.tds_iv_fragment_header_close)
        val readPercentageContainer = get<View>(R.id.tds_read_percentage)
        val readCountContainer = get<View>(R.id.tds_read_count)
        val sendCountContainer = get<View>(R.id.tds_send_count)
        val readAnalyticsBtn: Button = get(R.id.tds_read_analytics_btn)

    }

    internal fun interface ReadAnalyticsActionListener {
        fun onReadAnalyticsClicked(message: TDSMessage)
    }

    /**
     * Truncates rather than rounds: 2 read of 3 total gives 66.66, shown as 66. With a total of 0
     * the float division yields NaN, and NaN.toInt() is 0.
     */
    private fun getReadPercentage(readCount: Long, totalCount: Long) =
        string(
            R.string.tds_read_analytics_dialog_read_percentage,
            (((readCount.toFloat() / totalCount.toFloat()) * 100).toInt()).toString()
        )

    private fun initReadCount(args: FragmentArgs) {
        val readCount = args.readCount
        val totalCount = readCount + args.unReadCount
        initUiContainer(
            getReadPercentage(readCount, totalCount),
            string(R.string.tds_read_analytics_dialog_read_percentage_text),
            binding.readPercentageContainer
        )
        initUiContainer(
            readCount.toReadCountText(),
            string(R.string.tds_read_analytics_dialog_read_count_text),
            binding.readCountContainer
        )
        initUiContainer(
            totalCount.toReadCountText(),
            string(R.string.tds_read_analytics_dialog_send_count_text),
            binding.sendCountContainer
        )
    }

    private fun initUiContainer(value: String, summary: String, container: View) {
        container.findViewById<TextView>(R.id.tds_subject).text = value
        container.findViewById<TextView>(R.id.tds_summary).text = summary
    }

    /**
     * Integer division drops the remainder: 12345 becomes "12K" and 10999 becomes "10K", while
     * 9999 keeps full digits with separators. A null from addThousandsSeparators shows as an empty
     * string.
     */
    private fun Long.toReadCountText() =
        when {
            // values above 9999 are shown in thousands
            this > 9999 -> "${this / 1000}K"
            else -> this.addThousandsSeparators() ?: ""
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(
            requireContext().withTdsStyle(),
            R.style.Widget_TripleDots_BottomSheetDialog
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.tds_fragment_read_analytics, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        detachViewBinding()
        listener = null
    }

    /**
     * Clones the inflater into the styled context so onCreateView inflates the layout with the
     * same theme as the dialog.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initReadCount and the listeners, which all read `binding`.
        attachViewBinding(ViewBindingImpl(view))

        val args = FragmentArgs(requireArguments())

        initReadCount(args)

        binding.closeBtn.setOnClickListener {
            dismiss()
        }

        // Captured once here; a click with no message in the arguments does nothing.
        val message = args.message
        binding.readAnalyticsBtn.setOnClickListener {
            message ?: return@setOnClickListener
            listener?.onReadAnalyticsClicked(message)
        }
        binding.readAnalyticsBtn.visibility = if (args.enableMetricsReports) View.VISIBLE else View.GONE
    }


    /**
     * Called only from the analytics button's click handler.
     */
    fun setReadAnalyticsActionListener(listener: ReadAnalyticsActionListener) {
        this.listener = listener
    }

    override fun attachViewBinding(viewBinding: ViewBindingImpl) {
        viewBindingHolder.attachViewBinding(viewBinding)
    }

    override fun detachViewBinding() {
        viewBindingHolder.detachViewBinding()
    }

    /**
     * Valid only between attachViewBinding in onViewCreated and detachViewBinding in
     * onDestroyView.
     */
    override val binding: ViewBindingImpl
        get() = viewBindingHolder.binding
}
