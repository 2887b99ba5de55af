/*
 * Keeps one StringBuilder per thread and clears it on each obtain, so a second obtain on the same
 * thread wipes the first caller's text.
 */
package lib.log.engine.core.util

/**
 * One StringBuilder per thread for the log library's text building; obtain() hands it back empty.
 */
class StringBuilderProvider {
    companion object {
        private val builders = ThreadLocal.withInitial { StringBuilder(256) }

        fun obtain(): StringBuilder = builders.get().also { it.setLength(0) }
    }
}
