/*
 * Keeps ad views under string keys, each paired with an Int, and drops every entry whose key
 * begins with a given id followed by a hyphen.
 */
package app.cache

import com.google.android.gms.ads.admanager.AdManagerAdView

class RessortCache2 {
    @JvmField
    val cache = HashMap<String, Pair<Int, AdManagerAdView>>()

    fun removeRessortEntries(ressortId: String) {
        val map = cache
        // Keys are gathered first because removing from the HashMap while iterating its key set
        // would throw ConcurrentModificationException.
        val keysToRemove = ArrayList<String>()
        val prefix = "$ressortId-"
        val keySet = map.keys
        for (it in keySet) {
            if (it.startsWith(prefix)) {
                keysToRemove.add(it)
            }
        }
        for (key in keysToRemove) {
            map.remove(key)
        }
    }
}
