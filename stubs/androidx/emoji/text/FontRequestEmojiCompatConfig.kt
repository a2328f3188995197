// Stand-in for androidx.emoji:emoji's FontRequestEmojiCompatConfig (not served by Maven Central):
// the config that names the downloadable emoji font; the stand-in EmojiCompat keeps the platform font.
package androidx.emoji.text

import android.content.Context
import androidx.core.provider.FontRequest

class FontRequestEmojiCompatConfig(context: Context, val fontRequest: FontRequest) : EmojiCompat.Config()
