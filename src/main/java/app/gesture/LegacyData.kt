/*
 * Builds a LegacyData record for a touched view, or for the root view when no view is given. The
 * factory collects four things in one pass: the activity class name, the view's global visible
 * rectangle, a name string and the view's simple class name. The name comes from a fallback chain:
 * a tag lookup, then a cached name, then the XML onClick method name read by reflection, then a
 * built description of a TabLayout tab. Each reflected Field is stored in ViewClickCache on its
 * first lookup, so later calls skip the search.
 */
package app.gesture

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import com.google.android.material.tabs.TabLayout
import reflection.FieldAccess
import viewinfo.ViewClickCache
import viewutil.ReflectionUtils
import viewutil.ViewTagIds

data class LegacyData(
    val activityName: String,
    val viewFrame: Rect,
    val viewId: String,
    val viewName: String
) {
    internal object LegacyDataFactory {
        /**
         * When view is null, the activity name is empty, the frame is the root's visible
         * rectangle, viewId is "-" and viewName is the root's class name.
         */
        fun create(rootView: View, view: View?): LegacyData {
            val decorStart = view?.let(ViewTagIds::findActivity)?.javaClass?.simpleName ?: ""

            val frame = Rect()
            if (view != null) {
                // The Boolean visibility result is ignored; only the filled rectangle is kept.
                view.getGlobalVisibleRect(frame)
            } else {
                rootView.getGlobalVisibleRect(frame)
            }

            // Each source is tried only when the earlier ones gave null, so the first non-null
            // name wins.
            fun getIdForName(): String? {
                var name: String? = null
                if (view == null) return name
                name = ViewTagIds.findTag(view)
                if (name == null) {
                    name = ViewClickCache.cachedName(view)
                    if (name == null) {
                        // Method name of a click handler declared in XML (android:onClick)
                        name = if (view.hasOnClickListeners()) {
                            // Walks mListenerInfo, then mOnClickListener, then mMethodName; a null
                            // link gives null, and a missing field or wrong receiver is caught and
                            // treated as no name.
                            try {
                                val listenerInfoField = ViewClickCache.listenerInfoField
                                    ?: ReflectionUtils.findField(view.javaClass, "mListenerInfo")
                                        .also { ViewClickCache.listenerInfoField = it }
                                val listenerInfo = FieldAccess.read(view, listenerInfoField)
                                if (listenerInfo != null) {
                                    val onClickListenerField = ViewClickCache.onClickListenerField
                                        ?: ReflectionUtils.findField(listenerInfo.javaClass, "mOnClickListener")
                                            .also { ViewClickCache.onClickListenerField = it }
                                    val onClickListener = FieldAccess.read(listenerInfo, onClickListenerField)
                                    if (onClickListener != null) {
                                        val methodNameField = ViewClickCache.methodNameField
                                            ?: ReflectionUtils.findField(onClickListener.javaClass, "mMethodName")
                                                .also { ViewClickCache.methodNameField = it }
                                        FieldAccess.read(onClickListener, methodNameField) as String?
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } catch (e: NoSuchFieldException) {
                                null
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        } else {
                            null
                        }
                        // Runs only when the view's class is exactly ViewClickCache.tabClass, not
                        // a subclass.
                        if (name == null && view.javaClass == ViewClickCache.tabClass) {
                            var tab: TabLayout.Tab? = null
                            try {
                                val tabField = ViewClickCache.tabField
                                    ?: ReflectionUtils.findField(view.javaClass, "tab")
                                        .also { ViewClickCache.tabField = it }
                                // A missing tab field leaves tab null, which prints as "-" below.
                                tab = FieldAccess.read(view, tabField) as TabLayout.Tab?
                            } catch (e: NoSuchFieldException) {
                            }
                            val parent: ViewParent? = view.parent
                            val parentView = if (parent is View) parent else null
                            val tabLayout = if (parentView is TabLayout) parentView else null
                            // Example: a tab at position 2 whose parent TabLayout has no cached
                            // name gives "TabLayout position=[2] tag=[-]"; the tag slot is always
                            // "-".
                            name = "%s position=[%s] tag=[%s]".format(
                                tabLayout?.let { ViewClickCache.cachedName(it) } ?: "TabLayout",
                                tab?.position ?: "-",
                                "-"
                            )
                        }
                    }
                }
                return name
            }

            return LegacyData(
                activityName = decorStart,
                viewFrame = frame,
                viewId = getIdForName() ?: "-",
                viewName = (view ?: rootView).javaClass.simpleName
            )
        }
    }
}
