// Stand-in for androidx.emoji:emoji's EmojiTextView (not served by Maven Central): a TextView whose
// emoji are drawn by the platform's own emoji font.
package androidx.emoji.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class EmojiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
