/*
 * Shows one PostItemSpec row and its PostItemSpecOption rows in a single list, and the class of
 * each item picks its row kind. Each view holder subscribes to its edit texts once, at creation,
 * and adds those subscriptions to the shared CompositeDisposable, which the owner must dispose.
 * Binding first clears the holder's item, then fills the fields, then sets the item again, so text
 * written during binding is never reported as a user edit. Edits reach the data only through the
 * listener; the adapter changes no item itself.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMainpostSpecListNormBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMainpostSpecListOptionsBinding
import com.yahoo.mobile.client.android.ecauction.models.PostItemSpec
import com.yahoo.mobile.client.android.ecauction.models.PostItemSpecOption
import io.reactivex.disposables.CompositeDisposable

/**
 * The rows of the post specification page: the specification's title ("norm", with delete-all),
 * then one row per option with its name and quantity. Edits go to [listener]; an option kept
 * from the listing being edited has a fixed name in edit mode.
 */
class PostSpecListAdapter(
    private val isInEditMode: Boolean,
    private val listener: EventListener,
    private val compositeDisposable: CompositeDisposable
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    interface EventListener {
        fun onNormTitleChanged(title: String)
        fun onDeleteAllClicked()
        fun onOptionTitleChanged(option: PostItemSpecOption, title: String)
        fun onOptionQuantityChanged(option: PostItemSpecOption, quantity: Int)
        fun onOptionDeleteClicked(option: PostItemSpecOption)
    }

    /**
     * Any item that is not a PostItemSpec is taken as an option row.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is PostItemSpec) TYPE_NORM else TYPE_OPTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_NORM) {
            NormViewHolder(AucMainpostSpecListNormBinding.inflate(inflater, parent, false))
        } else {
            OptionViewHolder(AucMainpostSpecListOptionsBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The spec row gets the row count less one as its option count. Example: a spec and 3
        // options gives 4 - 1 = 3. An option's label is its adapter position, so with the spec in
        // the first row the first option reads 1.
        when (holder) {
            is NormViewHolder -> holder.bind(getItem(position) as PostItemSpec, currentList.size - 1)
            is OptionViewHolder -> holder.bind(getItem(position) as PostItemSpecOption, position)
        }
    }

    inner class NormViewHolder(private val binding: AucMainpostSpecListNormBinding) : RecyclerView.ViewHolder(binding.root) {
        private var spec: PostItemSpec? = null

        init {
            // skipInitialValue drops the value emitted on subscribing, and the null check drops
            // the setText calls made inside bind.
            compositeDisposable.add(binding.etNorm.textChanges().skipInitialValue().subscribe {
                if (spec != null) listener.onNormTitleChanged(it.toString())
            })
            binding.tvDeleteAll.setOnClickListener { listener.onDeleteAllClicked() }
        }

        fun bind(spec: PostItemSpec, optionCount: Int) {
            this.spec = null
            // setText runs only when the text differs, so rebinding an unchanged row leaves the
            // field alone and emits no change.
            if (binding.etNorm.text.toString() != spec.title.orEmpty()) binding.etNorm.setText(spec.title)
            // The error message is the text of the field's own title label.
            binding.etNorm.error = if (spec.isTitleError) binding.tvNormTitle.text else null
            binding.tvNormCount.text = optionCount.toString()
            this.spec = spec
        }
    }

    inner class OptionViewHolder(private val binding: AucMainpostSpecListOptionsBinding) : RecyclerView.ViewHolder(binding.root) {
        private var option: PostItemSpecOption? = null

        init {
            compositeDisposable.add(binding.etItemName.textChanges().skipInitialValue().subscribe { text ->
                option?.let { listener.onOptionTitleChanged(it, text.toString()) }
            })
            // A quantity that does not parse as an Int is reported as 0, for example an empty
            // field or "12a".
            compositeDisposable.add(binding.etItemQuantity.textChanges().skipInitialValue().subscribe { text ->
                option?.let { listener.onOptionQuantityChanged(it, text.toString().toIntOrNull() ?: 0) }
            })
            binding.tvDelete.setOnClickListener { option?.let(listener::onOptionDeleteClicked) }
        }

        fun bind(option: PostItemSpecOption, position: Int) {
            this.option = null
            binding.tvItemTitle.text = position.toString()
            if (binding.etItemName.text.toString() != option.title.orEmpty()) binding.etItemName.setText(option.title)
            // A quantity of 0 or less shows an empty field instead of "0".
            val quantity = if (option.quantity > 0) option.quantity.toString() else ""
            if (binding.etItemQuantity.text.toString() != quantity) binding.etItemQuantity.setText(quantity)
            // In edit mode an option kept from the listing cannot be renamed, and its delete
            // button is hidden below.
            binding.etItemName.isEnabled = !(isInEditMode && option.isModifyKeep)
            binding.etItemName.error = if (option.isTitleError) binding.tvItemNameTitle.text else null
            binding.etItemQuantity.error = if (option.isQuantityError) binding.tvItemQuantityTitle.text else null
            // Counts the characters of the stored title, so it follows the field only after the
            // row is bound again.
            binding.tvItemNameCount.text = option.title.orEmpty().length.toString()
            binding.tvDelete.isVisible = !(isInEditMode && option.isModifyKeep)
            this.option = option
        }
    }

    private companion object {
        const val TYPE_NORM = 0
        const val TYPE_OPTION = 1

        /**
         * Rows are the spec and its options themselves: the same object is the same row. Every
         * submitted list is drawn again, since the presenter changes the objects in place (their
         * error marks).
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem === newItem

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false
        }
    }
}
