/*
 * Keeps one process-wide table of host URLs keyed by name, with a failure count and a listener per
 * key. Callers register a host through updateHostMap, and BaseCallback reports each failed request
 * URL through updateHostErrorCount. Both methods synchronize on the same instance, so the three
 * maps stay consistent with each other.
 */
package com.tortenor.mobile.http

class SwitchHostUtils private constructor() {
    private val hostMap: MutableMap<String, String>
    private val hostErrorCountMap: MutableMap<String, Int>
    private val hostListenerMap: MutableMap<String, SwitchHostListener>

    companion object {
        // Number of failures after which a host's listener fires; with 3, the third failed request
        // for a host triggers the switch.
        const val FAIL_COUNT = 3

        @Volatile
        private var mInstance: SwitchHostUtils? = null

        // Lazy singleton using double-checked locking; @Volatile makes the instance written inside
        // the lock visible to threads that take the unlocked first check.
        fun get(): SwitchHostUtils {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) mInstance =
                        SwitchHostUtils()
                }
            }
            return mInstance!!
        }
    }

    init {
        hostMap = LinkedHashMap()
        hostErrorCountMap = LinkedHashMap()
        hostListenerMap = LinkedHashMap()
    }

    @Synchronized
    fun updateHostMap(hostKey: String, hostUrl: String, listener: SwitchHostListener) {
        hostMap[hostKey] = hostUrl
        // Registering a key again replaces its URL and listener and resets its failure count to
        // zero.
        hostErrorCountMap[hostKey] = 0
        hostListenerMap[hostKey] = listener
    }

    @Synchronized
    fun updateHostErrorCount(hostUrl: String) {
        for ((key, value) in hostMap) {
            if (hostUrl.contains(value)) {
                // A key with no count ends the whole method, not just this entry, so later hosts
                // are not counted.
                if (hostErrorCountMap[key] == null) return
                hostErrorCountMap[key] = hostErrorCountMap[key]!! + 1
                // The count is never reset here, so once it reaches FAIL_COUNT every further
                // failure calls the listener again, while the lock is still held.
                if (hostErrorCountMap[key]!! < FAIL_COUNT) continue
                val listener = hostListenerMap[key]
                listener?.switchHost(key)
            }
        }
    }
}
