/*
 * Predicate that accepts ad entries whose tag equals the given tag; a null tag matches only
 * entries with a null tag.
 */
package app.fragments

import app.ads.AdEntry

class TagMatcher(val tag: String?) : (AdEntry) -> Boolean {
    override fun invoke(entry: AdEntry): Boolean {
        return entry.tag == tag
    }
}
