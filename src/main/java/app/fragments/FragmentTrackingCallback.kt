/*
 * When a fragment attaches, the tracker's observer starts watching its lifecycle if its tag was
 * pending in the tracker's tags. Its tag is removed from the tracker's fragments in either case.
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

class FragmentTrackingCallback(val tracker: TagTracker) : FragmentOnAttachListener {
    override fun onAttachFragment(fm: FragmentManager, fragment: Fragment) {
        // remove is true only if the tag was present, so each pending tag adds the observer once.
        if (tracker.tags.remove(fragment.tag)) {
            fragment.lifecycle.addObserver(tracker.observer)
        }
        tracker.fragments.remove(fragment.tag)
    }
}
