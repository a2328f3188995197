/*
 * Supplies shared plumbing for cards built inside a parent ViewGroup, which provides their
 * Context, inflater and strings. Two theme colors are resolved once at construction. Subclasses
 * supply their view through getView and can build record rows, setting up each row's holder
 * through a receiver lambda before the row is returned. eventSubject carries string-keyed pairs,
 * and subscriptions gathers disposables.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.util.Pair

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

abstract class BasicCard(val parent: ViewGroup) {

    var subscriptions = CompositeDisposable()
    var eventSubject = PublishSubject.create<Pair<String, *>>()

    /**
     * These are resolved once from the parent's theme when the card is built. context is a getter
     * over parent, so it can be used here even though it is declared below.
     */
    protected val colorTextPrice = context.getStyledAttrs().getColor(R.attr.aucTextPrice)
    protected val colorLinkActive = context.getStyledAttrs().getColor(R.attr.aucLinkActive)

    abstract fun getView(): View?

    val context: Context
        get() = parent.context

    val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    fun getString(@StringRes stringRes: Int): String {
        return parent.context.getString(stringRes)
    }

    fun createRecordRow(parent: ViewGroup, block: RecordRowViewHolder.() -> Unit = {}): View {
        val view = layoutInflater.inflate(
            R.layout.auc_listitem_my_order_detail_general_item_row,
            parent,
            false
        )
        val holder = RecordRowViewHolder(view)
        block.invoke(holder)

        return view
    }

    fun createRecordRowWithCopyButton(
        parent: ViewGroup,
        block: RecordRowWithCopyButtonViewHolder.() -> Unit = {}
    ): View {
        val view = layoutInflater.inflate(
            R.layout.auc_listitem_my_order_detail_general_item_row_with_copy_button,
            parent,
            false
        )
        val holder = RecordRowWithCopyButtonViewHolder(view)
        block.invoke(holder)

        // This is deferred with post so the copy button has been laid out and getHitRect returns
        // its real bounds. Run at once, it could yield an empty rect.
        holder.view.post {
            val rect = Rect()
            val extraSpace = view.context.resources.getDimensionPixelSize(R.dimen.common_space_12)

            // Extend the copy button's hit area.
            holder.copyButton.getHitRect(rect)
            // Each edge grows by extraSpace. With 12 px, a 40×40 button's touch area becomes
            // 64×64.
            rect.top -= extraSpace
            rect.right += extraSpace
            rect.bottom += extraSpace
            rect.left -= extraSpace
            view.touchDelegate = TouchDelegate(rect, holder.copyButton)
        }

        return view
    }
}
