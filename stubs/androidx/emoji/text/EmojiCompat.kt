// Stand-in for androidx.emoji:emoji's EmojiCompat (not served by Maven Central). No emoji font is
// downloaded: the platform's own emoji font draws emoji, so init() reports success to the callbacks
// of its config at once.
package androidx.emoji.text

class EmojiCompat private constructor(val config: Config) {

    abstract class InitCallback {
        open fun onInitialized() {}
        open fun onFailed(throwable: Throwable?) {}
    }

    abstract class Config {
        internal val initCallbacks = mutableListOf<InitCallback>()
        var replaceAll = false
            private set

        fun setReplaceAll(replaceAll: Boolean): Config = apply { this.replaceAll = replaceAll }

        fun registerInitCallback(initCallback: InitCallback): Config = apply { initCallbacks += initCallback }
    }

    companion object {
        @Volatile
        private var instance: EmojiCompat? = null

        /** The first call sets the process-wide instance; later calls return it unchanged. */
        @JvmStatic
        fun init(config: Config): EmojiCompat = synchronized(this) {
            instance ?: EmojiCompat(config).also { created ->
                instance = created
                config.initCallbacks.forEach { it.onInitialized() }
            }
        }
    }
}
