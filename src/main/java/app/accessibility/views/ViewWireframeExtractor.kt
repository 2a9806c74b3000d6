/*
 * Builds a wireframe view record for a live Android view by choosing a ViewHandler and calling
 * that handler's computeDrawOrder. The first handler in handlerRegistry whose viewClass the view
 * is an instance of is used; views with no match fall back to a group or leaf traverser. init
 * passes built-in handlers to d_2.J along with handlerRegistry, and a BridgeInterfaceListener adds
 * and drops bridge handlers as bridges come and go. extract also caches a class definition for
 * some unmatched view classes in classDefinitions. identifyFragmentType polls fragmentTypeHandlers
 * in order, and isInsidePopup picks which inner view of a window root to test.
 */
package app.accessibility.views

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.bridge.BridgeRegistry
import app.bridge.model.BridgeInterface
import app.view2.HandlerRegistry
import app.view.ViewHandler
import app.wireframe.Wireframe
import com.cisco.android.instrumentation.recording.wireframe.model.ClassDefinition
import com.google.android.play.core.appupdate.d_2
import kotlin.jvm.internal.j_2
import reflect.ClassResolver

/**
 * As a Kotlin object, the registry, caches and flag below are one shared instance, and init runs
 * once on first access.
 */
internal object ViewWireframeExtractor
{
    // If any of these is null, its branch in isInsidePopup's when can never equal a view's
    // non-null class, so those views take the else branch.
    private val popupDecorViewClass: Class<*>? =
        j_2.H("android.widget.PopupWindow\$PopupDecorView")
    private val popupBackgroundViewClass: Class<*>? =
        j_2.H("android.widget.PopupWindow\$PopupBackgroundView")
    private val decorViewClass: Class<*>? =
        j_2.H("com.android.internal.policy.DecorView")
    private val implPhoneWindowDecorClass: Class<*>? =
        j_2.H("com.android.internal.policy.impl.PhoneWindow\$DecorView")
    private val phoneWindowDecorClass: Class<*>? =
        j_2.H("com.android.internal.policy.PhoneWindow\$DecorView")
    // Strips one trailing build suffix, e.g. "com.example.app.debug" becomes "com.example.app";
    // the $ anchor leaves a suffix in the middle untouched.
    private val packageSuffixPattern =
        Regex("\\.(?>debug|release|alpha|beta|dev|prod)$")
    private val locationBuffer = IntArray(2)
    // Set to true on every addition the registry reports; removals leave it unchanged and nothing
    // in this object clears it.
    var handlersChanged = false
    // Keyed by fully qualified class name, so each view class is described at most once for the
    // life of the object.
    private val classDefinitions = HashMap<String, ClassDefinition>()
    // Fallbacks used by extract when no registered handler matches: the group traverser for
    // ViewGroups, this plain handler for everything else.
    private val leafViewHandler = ViewHandler()
    private val groupViewHandler = app.view.ViewGroupTraverser()
    private val handlerList = ArrayList<ViewHandler>()
    private val handlerRegistry =
        HandlerRegistry(handlerList, HandlerRegistryListener())
    // Polled in list order by identifyFragmentType; the first non-null answer wins.
    private val fragmentTypeHandlers = ArrayList<ClassResolver>()

    // Returns true as soon as j_2.y accepts the view itself; otherwise, for popup and window decor
    // roots, it tests one inner view instead of the root.
    @JvmStatic
    fun isInsidePopup(view: View): Boolean
    {
        if (j_2.y(view))
        {
            return true
        }
        // A non-group view has no children to look into, so only the view itself is tested.
        if (view !is ViewGroup)
        {
            return j_2.y(view)
        }
        return when (view.javaClass)
        {
            // PopupDecorView wraps its content, sometimes inside a PopupBackgroundView; e.g.
            // PopupDecorView → PopupBackgroundView → X tests X, while PopupDecorView → Y (any
            // other class) tests Y.
            popupDecorViewClass -> {
                val child = view.getChildAt(0)
                if (child != null && child is ViewGroup &&
                    child.javaClass == popupBackgroundViewClass
                )
                {
                    val inner = child.getChildAt(0)
                    if (inner != null)
                    {
                        j_2.y(inner)
                    }
                    else
                    {
                        false
                    }
                }
                else if (child != null)
                {
                    j_2.y(child)
                }
                else
                {
                    false
                }
            }

            // All three DecorView class names are handled the same way: the android.R.id.content
            // view is tested, and a missing content view yields false.
            decorViewClass, implPhoneWindowDecorClass, phoneWindowDecorClass -> {
                val content = view.findViewById<View>(android.R.id.content)
                if (content != null)
                {
                    j_2.y(content)
                }
                else
                {
                    false
                }
            }

            else -> j_2.y(view)
        }
    }

    // Takes the window and parent rectangles, scale and horizontal offset, and passes them
    // unchanged to the chosen handler, which returns the finished view record.
    fun extract(
        view: View,
        contentRect: Rect,
        parentRect: Rect,
        scale: Float,
        xOffset: Float
    ): Wireframe.Frame.Scene.Window.View
    {
        // Matching uses isInstance, not exact class, so the first handler in the registry's order
        // that covers any superclass wins; a handler with a null viewClass never matches.
        val handler = handlerRegistry.firstOrNull { handler ->
            val cls = handler.viewClass
            cls?.isInstance(view) == true
        } ?: (if (view is ViewGroup) groupViewHandler else leafViewHandler)
        // Record the class hierarchy of views that no handler matches by their exact class
        if (view.javaClass != handler.viewClass &&
            (handler.javaClass != ViewHandler::class.java && view.javaClass != View::class.java ||
                handler.javaClass == app.view.ViewGroupTraverser::class.java)
        )
        {
            // Reached when the view's exact class differs from the handler's viewClass and either
            // a non-plain handler matched a non-plain view or the group fallback was used; an
            // unmatched leaf view handled by leafViewHandler is never recorded.
            val className = view.javaClass.name
            // Skips the package and superclass walk for a class already described.
            if (!classDefinitions.containsKey(className))
            {
                val packageName = view.context.packageName
                // Debug and release builds of one app then share the same package prefix for the
                // internal-class test below.
                val strippedPackage = packageSuffixPattern.replace(packageName, "")
                var cls: Class<*>? = view.javaClass
                val ancestorClasses = ArrayList<String>()
                while (true)
                {
                    // Walk starts at the direct superclass and stops before Object, e.g. a class
                    // extending FrameLayout gives [android.widget.FrameLayout,
                    // android.view.ViewGroup, android.view.View].
                    cls = cls?.superclass
                    if (cls == null || cls == Any::class.java)
                    {
                        break
                    }
                    ancestorClasses.add(cls.name)
                }
                // With package "com.example.app.debug", class "com.example.app.ui.MyLayout" counts
                // as internal and "android.widget.FrameLayout" does not.
                val isInternalClass = className.startsWith(strippedPackage)
                classDefinitions[className] =
                    ClassDefinition(className, ancestorClasses, isInternalClass)
            }
        }
        // Passing extract and identifyFragmentType as callbacks lets the handler run the same
        // handler matching on other views and look up fragment types without referring to this
        // object directly.
        return handler.computeDrawOrder(
            view,
            contentRect,
            parentRect,
            scale,
            xOffset,
            ::extract,
            ::identifyFragmentType
        )
    }

    // Returns null when the list is empty or every resolver returns null for this class.
    fun identifyFragmentType(fragmentClass: Class<*>): Wireframe.Frame.Scene.Window.View.Type?
    {
        for (resolver in fragmentTypeHandlers)
        {
            val result = resolver.resolve(fragmentClass)
            if (result != null)
            {
                return result
            }
        }
        return null
    }

    // Only additions matter here; the empty onRemoved means removing a handler does not set
    // handlersChanged.
    private class HandlerRegistryListener : HandlerRegistry.HandlerRegistryListener<ViewHandler>
    {
        override fun onAdded(handler: ViewHandler)
        {
            handlersChanged = true
        }

        override fun onRemoved(handler: ViewHandler)
        {
        }
    }

    private class BridgeInterfaceListener : BridgeRegistry.BridgeListener
    {
        override fun onBridgeInterfaceAdded(bridge: BridgeInterface)
        {
            // Each view class a bridge lists gets its own BridgeViewHandler, all sharing that
            // bridge instance.
            val classes = bridge.viewClasses
            for (cls in classes)
            {
                d_2.J(BridgeViewHandler(cls, bridge), handlerRegistry)
            }
        }

        override fun onBridgeInterfaceRemoved(bridge: BridgeInterface)
        {
            val classes = bridge.viewClasses
            // Removes every bridge handler whose class the bridge lists; built-in handlers for the
            // same class stay.
            handlerRegistry.removeAll {
                val cls = it.viewClass
                it is BridgeViewHandler && cls != null && classes.contains(cls)
            }
        }
    }

    // Order here matters for extract's firstOrNull: a handler for a subclass must come ahead of
    // one for its superclass, such as HorizontalBarChartHandler before BarChartBaseHandler, or
    // AppCompatSeekBarHandler before SeekBarBaseHandler.
    init
    {
        d_2.J(RegisteredHandler01(), handlerRegistry)
        d_2.J(RegisteredHandler02(), handlerRegistry)
        d_2.J(AndroidViewHolderHandler(), handlerRegistry)
        d_2.J(AndroidViewsHandlerMatcher(), handlerRegistry)
        d_2.J(RegisteredHandler03(), handlerRegistry)
        d_2.J(RegisteredHandler04(), handlerRegistry)
        d_2.J(RegisteredHandler05(), handlerRegistry)
        d_2.J(RegisteredHandler06(), handlerRegistry)
        d_2.J(RegisteredHandler07(), handlerRegistry)
        d_2.J(RegisteredHandler08(), handlerRegistry)
        d_2.J(RegisteredHandler09(), handlerRegistry)
        d_2.J(RegisteredHandler10(), handlerRegistry)
        d_2.J(RegisteredHandler11(), handlerRegistry)
        d_2.J(RegisteredHandler12(), handlerRegistry)
        d_2.J(RegisteredHandler13(), handlerRegistry)
        d_2.J(RegisteredHandler14(), handlerRegistry)
        d_2.J(HorizontalBarChartHandler(), handlerRegistry)
        d_2.J(BarChartBaseHandler(), handlerRegistry)
        d_2.J(RegisteredHandler15(), handlerRegistry)
        d_2.J(BarChartHandler(), handlerRegistry)
        d_2.J(RegisteredHandler16(), handlerRegistry)
        d_2.J(MaterialCardViewHandler(), handlerRegistry)
        d_2.J(RegisteredHandler17(), handlerRegistry)
        d_2.J(RegisteredHandler18(), handlerRegistry)
        d_2.J(RegisteredHandler19(), handlerRegistry)
        d_2.J(RegisteredHandler20(), handlerRegistry)
        d_2.J(RegisteredHandler21(), handlerRegistry)
        d_2.J(AudioLanguageCloseListener(), handlerRegistry)
        d_2.J(RegisteredHandler22(), handlerRegistry)
        d_2.J(FixedDrawerLayoutHandler(), handlerRegistry)
        d_2.J(SceneCloseListener(), handlerRegistry)
        d_2.J(RegisteredHandler23(), handlerRegistry)
        d_2.J(RegisteredHandler24(), handlerRegistry)
        d_2.J(RegisteredHandler25(), handlerRegistry)
        d_2.J(ActionBarContainerBounds(), handlerRegistry)
        d_2.J(BottomNavItemBounds(), handlerRegistry)
        d_2.J(BaselineLayoutHandler(), handlerRegistry)
        d_2.J(FlexboxLayoutMatcher(), handlerRegistry)
        d_2.J(CircleImageViewHandler(), handlerRegistry)
        d_2.J(RegisteredHandler26(), handlerRegistry)
        d_2.J(RegisteredHandler27(), handlerRegistry)
        d_2.J(RegisteredHandler28(), handlerRegistry)
        d_2.J(RegisteredHandler29(), handlerRegistry)
        d_2.J(RegisteredHandler30(), handlerRegistry)
        d_2.J(RegisteredHandler31(), handlerRegistry)
        d_2.J(RegisteredHandler32(), handlerRegistry)
        d_2.J(SnackbarContentLayoutHandler(), handlerRegistry)
        d_2.J(SnackbarLayoutMatcher(), handlerRegistry)
        d_2.J(RegisteredHandler33(), handlerRegistry)
        d_2.J(SeekForwardClickListener(), handlerRegistry)
        d_2.J(DialogTitleMatcher(), handlerRegistry)
        d_2.J(ButtonBarLayoutMatcher(), handlerRegistry)
        d_2.J(RegisteredHandler34(), handlerRegistry)
        d_2.J(RegisteredHandler35(), handlerRegistry)
        d_2.J(ListMenuItemViewHandler(), handlerRegistry)
        d_2.J(OverflowMenuButtonHandler(), handlerRegistry)
        d_2.J(RegisteredHandler36(), handlerRegistry)
        d_2.J(RegisteredHandler37(), handlerRegistry)
        d_2.J(RegisteredHandler38(), handlerRegistry)
        d_2.J(RegisteredHandler39(), handlerRegistry)
        d_2.J(PopupBackgroundViewMatcher(), handlerRegistry)
        d_2.J(RegisteredHandler40(), handlerRegistry)
        d_2.J(RegisteredHandler41(), handlerRegistry)
        d_2.J(RegisteredHandler42(), handlerRegistry)
        d_2.J(NavigationMenuItemViewHandler(), handlerRegistry)
        d_2.J(RegisteredHandler43(), handlerRegistry)
        d_2.J(RegisteredHandler44(), handlerRegistry)
        d_2.J(RegisteredHandler45(), handlerRegistry)
        d_2.J(RegisteredHandler46(), handlerRegistry)
        d_2.J(WireframeViewHandlerBase(), handlerRegistry)
        d_2.J(RegisteredHandler47(), handlerRegistry)
        d_2.J(ActionMenuViewMatcher(), handlerRegistry)
        d_2.J(LinearLayoutCompatMatcher(), handlerRegistry)
        d_2.J(RegisteredHandler48(), handlerRegistry)
        d_2.J(TabViewHandler(), handlerRegistry)
        d_2.J(RegisteredHandler49(), handlerRegistry)
        d_2.J(RegisteredHandler50(), handlerRegistry)
        d_2.J(OverlayCloseListener(), handlerRegistry)
        d_2.J(RegisteredHandler51(), handlerRegistry)
        d_2.J(RatingBarBounds(), handlerRegistry)
        d_2.J(SwitchMaterialMatcher(), handlerRegistry)
        d_2.J(MaterialButtonHandler(), handlerRegistry)
        d_2.J(AppCompatButtonHandler(), handlerRegistry)
        d_2.J(RegisteredHandler52(), handlerRegistry)
        d_2.J(RegisteredHandler53(), handlerRegistry)
        d_2.J(DrawerTabsHelper(), handlerRegistry)
        d_2.J(RegisteredHandler54(), handlerRegistry)
        d_2.J(RegisteredHandler55(), handlerRegistry)
        d_2.J(AppCompatSeekBarHandler(), handlerRegistry)
        d_2.J(SeekBarBaseHandler(), handlerRegistry)
        d_2.J(RegisteredHandler56(), handlerRegistry)
        d_2.J(RegisteredHandler57(), handlerRegistry)
        d_2.J(AppCompatToggleButtonSpec(), handlerRegistry)
        d_2.J(ToggleBaseHandler(), handlerRegistry)
        d_2.J(RegisteredHandler58(), handlerRegistry)
        d_2.J(OverflowBaseHandler(), handlerRegistry)
        d_2.J(AppCompatImageButtonHandler(), handlerRegistry)
        d_2.J(ImageButtonBaseHandler(), handlerRegistry)
        d_2.J(TextInputEditTextHandler(), handlerRegistry)
        d_2.J(EditTextBaseHandler(), handlerRegistry)
        d_2.J(ProgressDrawingDelegate(), handlerRegistry)
        d_2.J(DrawerBaseHandler(), handlerRegistry)
        d_2.J(CoordinatorLayoutHandler(), handlerRegistry)
        d_2.J(RadialTimePickerViewHandler(), handlerRegistry)
        d_2.J(ViewPager2Handler(), handlerRegistry)
        d_2.J(RegisteredHandler59(), handlerRegistry)
        d_2.J(RegisteredHandler60(), handlerRegistry)
        d_2.J(ComposeViewHandler(), handlerRegistry)
        d_2.J(RegisteredHandler61(), handlerRegistry)
        d_2.J(RegisteredHandler62(), handlerRegistry)
        d_2.J(RegisteredHandler63(), handlerRegistry)
        d_2.J(RegisteredHandler64(), handlerRegistry)
        d_2.J(PlayerControls(), handlerRegistry)
        d_2.J(ControllerClickListener(), handlerRegistry)
        d_2.J(RegisteredHandler65(), handlerRegistry)
        d_2.J(ContentFrameLayoutMatcher(), handlerRegistry)
        d_2.J(DecorViewHandler(), handlerRegistry)
        d_2.J(ConstraintLayoutHandler(), handlerRegistry)
        d_2.J(RegisteredHandler66(), handlerRegistry)
        d_2.J(RegisteredHandler67(), handlerRegistry)
        d_2.J(ViewGroupBounds(), handlerRegistry)
        d_2.J(MenuItemBaseHandler(), handlerRegistry)
        d_2.J(RegisteredHandler68(), handlerRegistry)
        d_2.J(RegisteredHandler69(), handlerRegistry)
        d_2.J(RegisteredHandler70(), handlerRegistry)
        d_2.J(RegisteredHandler71(), handlerRegistry)
        d_2.J(RegisteredHandler72(), handlerRegistry)
        d_2.J(ProgressTimerTask(), handlerRegistry)
        d_2.J(TextureViewRule(), handlerRegistry)
        d_2.J(VideoViewHandler(), handlerRegistry)
        d_2.J(RegisteredHandler73(), handlerRegistry)
        d_2.J(CalendarViewHandler(), handlerRegistry)
        d_2.J(NestedScrollViewBounds(), handlerRegistry)
        d_2.J(PlaylistUpdateReceiver(), handlerRegistry)
        d_2.J(RegisteredHandler74(), handlerRegistry)
        d_2.J(TextViewBounds(), handlerRegistry)
        d_2.J(ScrollingViewMatcher(), handlerRegistry)
        d_2.J(ItemActionCallback(), handlerRegistry)
        d_2.J(PlayerFinishedReceiver(), handlerRegistry)
        d_2.J(RegisteredHandler75(), handlerRegistry)
        d_2.J(SwitchHandler(), handlerRegistry)
        d_2.J(SwitchBaseHandler(), handlerRegistry)
        d_2.J(ButtonBaseHandler(), handlerRegistry)
        d_2.J(TextViewHandler(), handlerRegistry)
        d_2.J(ImageViewBounds(), handlerRegistry)
        d_2.J(RegisteredHandler76(), handlerRegistry)
        // The only fragment resolver used here, so identifyFragmentType's answer comes from
        // MapFragmentTypeResolver alone unless more are added elsewhere.
        d_2.J(MapFragmentTypeResolver(), fragmentTypeHandlers)

        // Called last, after the built-in handlers are passed in, so bridge handlers come after
        // all of them.
        d_2.J(BridgeInterfaceListener(), BridgeRegistry.registry)
    }
}
