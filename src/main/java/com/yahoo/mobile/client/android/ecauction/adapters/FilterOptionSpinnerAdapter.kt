package com.yahoo.mobile.client.android.ecauction.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * The options of a FilterOptionSpinner, one text each: the spinner shows the chosen one with the
 * arrow that the spinner turns as it opens and closes; the drop-down marks the chosen row.
 */
open class FilterOptionSpinnerAdapter(
    context: Context,
    private val options: List<String>
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getCount(): Int = options.size

    override fun getItem(position: Int): String = options[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.auc_spinner_filter_option, parent, false)
        view.findViewById<TextView>(R.id.tv_spinner_filter_option).text = getItem(position)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView ?: inflater.inflate(R.layout.auc_spinner_filter_option_dropdown, parent, false)) as TextView
        view.text = getItem(position)
        view.isSelected = position == selectedPosition
        return view
    }
}
