/*
 * Lays out a vertical section whose title is hidden when empty and shown otherwise, then keeps a
 * list of its direct SpecCluster children by listening for child views being added and removed.
 * Clearing, default-checking and the checked query are passed on to every tracked cluster, so the
 * section acts as one SpecViewParent over them.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecshopping.core.R

class SpecSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    title: String
) : LinearLayout(context, attrs, defStyleAttr), SpecViewParent, ViewGroup.OnHierarchyChangeListener {

    private val titleTextView: TextView
    /**
     * Filled only by the hierarchy callbacks below, so it holds direct children only and keeps
     * their order of addition.
     */
    private val specClusters : MutableList<SpecCluster> = mutableListOf()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.shp_spec_section, this)
        titleTextView = findViewById(R.id.title)
        if (title.isEmpty()) {
            titleTextView.visibility = GONE
        } else {
            titleTextView.visibility = VISIBLE
            titleTextView.text = title
        }
        // Registered after the inflate, so only children added from here on are seen by the
        // callbacks and tracked.
        setOnHierarchyChangeListener(this)
    }

    override fun clearCheck() {
        specClusters.forEach { it.clearCheck() }
    }

    override fun isChecked(): Boolean {
        // True when there are no clusters, because all() on an empty list returns true.
        return specClusters.all(SpecCluster::isChecked)
    }

    override fun onChildViewAdded(parent: View, child: View) {
        if (child is SpecCluster) {
            specClusters.add(child)
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        if (child is SpecCluster) {
            specClusters.remove(child)
        }
    }

    override fun setDefaultChecked() {
        specClusters.forEach(SpecCluster::setDefaultChecked)
    }
}
