/*
 * DisplayObserver is a lazily created singleton that caches facts about the display and the player
 * view: size, density, orientation, layout direction, theme, reduced motion, HDR, notch, rounded
 * corners and fold state. init() must run first; until then the getters return their field
 * defaults. Orientation changes and WindowInfoTracker layout callbacks refresh the cached values
 * after init. setPlayerView and the orientation listener feed updateViewDimensions, which notifies
 * the registered listeners only when the view size actually changes. The fold-state callbacks run
 * on the main thread through MyExecutor.
 */
package tv.calbeto.android.play.device

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Pair
import android.util.TypedValue
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets

import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo

import java.util.concurrent.Executor

import tv.calbeto.android.play.R
import tv.calbeto.android.play.util.InternalUtils
import tv.calbeto.android.play.util.Utils

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class DisplayObserver private constructor() {

    /**
     * Kept for the dp and px conversions; it stays null until init runs and is replaced on each
     * orientation change.
     */
    private var metrics: DisplayMetrics? = null

    private var playerView: View? = null
    /**
     * Holds the one-shot layout listener that updateViewDimensions registers while the player view
     * is not yet laid out.
     */
    private var playerViewOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var layoutTracker: WindowInfoTrackerCallbackAdapter? = null
    private val layoutStateChangeCallback = LayoutStateChangeCallback()

    /**
     * Guards start and stop so that layoutStateChangeCallback is registered at most once at a
     * time.
     */
    private var isMonitoring = false

    private var hasNotch = false
    private var hasCutOutNotch = false
    private var hasHDR = false
    private var hasRoundedCorners = false

    private var isFoldable = false

    /**
     * Stays 1 on TV devices, because init counts displays only on other devices.
     */
    private var displayCount = 1
    private var screenDensity = 0F
    private var screenOrientation = Configuration.ORIENTATION_UNDEFINED
    /**
     * Set from a resource boolean in init, not from the configuration's layout direction.
     */
    private var layoutOrientation = Configuration.SCREENLAYOUT_LAYOUTDIR_UNDEFINED
    private var densityScaling = 0
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Player view size. It falls back to the screen size whenever the view is missing or not laid
     * out.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var prefersReducedMotion = false

    /**
     * "wh" or "dm"; isInDarkmode compares against "dm".
     */
    private var theme = "wh"

    private val viewDimensionsChangeListeners = ArrayList<ViewDimensionsChangeListener>()

    interface ViewDimensionsChangeListener {
        fun onChange(dimensions: Pair<Int, Int>)
    }

    /**
     * Each instance creates its own main-looper Handler and posts every runnable to it, so the
     * work runs later on the UI thread.
     */
    inner class MyExecutor : Executor {

        private val handler = Handler(Looper.getMainLooper())

        override fun execute(runnable: Runnable) {
            handler.post(runnable)
        }
    }

    /**
     * Compares against the size captured before the update, so listeners hear nothing when neither
     * dimension changed. Each listener gets a fresh Pair.
     */
    private fun notifyViewDimensionsChangeListeners(prevViewWidth: Int, prevViewHeight: Int) {
        if (prevViewWidth != viewWidth || prevViewHeight != viewHeight) {
            viewDimensionsChangeListeners.forEach { it.onChange(getViewDimensions()) }
        }
    }

    fun init() {
        InternalUtils.getAppContext().resources.also { res ->
            // get Android specific values
            screenOrientation = res.configuration.orientation
            // Layout direction comes from the app's is_right_to_left resource rather than the
            // system configuration.
            layoutOrientation = if (InternalUtils.getAppContext().resources.getBoolean(R.bool.is_right_to_left))
                Configuration.SCREENLAYOUT_LAYOUTDIR_RTL else Configuration.SCREENLAYOUT_LAYOUTDIR_LTR
            res.displayMetrics.also {
                metrics = it
                screenWidth = it.widthPixels
                viewWidth = screenWidth
                screenHeight = it.heightPixels
                viewHeight = screenHeight
                screenDensity = it.density
                densityScaling = it.densityDpi

                Utils.log(TAG, "INITIAL DISPLAY: $screenWidth/$screenHeight ($screenDensity)")
            }

            initTheme()

            initReducedMotion()

            if (!DeviceManager.getInstance().isTV()) {
                (InternalUtils.getAppContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).also { ds ->
                    displayCount = ds.displays.size
                    Utils.log(TAG, "FOUND DISPLAYS: " + displayCount)
                }
            }

            // HDR and posture detection run only on API 24 and higher; on older versions hasHDR
            // and isFoldable stay false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (InternalUtils.getAppContext() as Activity).windowManager.also { wm ->
                    if (wm.defaultDisplay != null
                        && wm.defaultDisplay.hdrCapabilities != null
                        && wm.defaultDisplay.hdrCapabilities.supportedHdrTypes.size > 0
                    ) hasHDR = true

                    Utils.log(
                        TAG,
                        "DEVICE ${if (!hasHDR) "DOES NOT SUPPORT" else "SUPPORTS"} HDR"
                    )

                    // Posture tracking is set up only on mobile devices, and monitoring starts
                    // immediately.
                    if (DeviceManager.getInstance().isMobileDevice()) {
                        WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(InternalUtils.getAppContext())).also {
                            layoutTracker = it
                            startPostureMonitoring()
                        }
                    }
                }
            }

            if (DeviceManager.getInstance().isMobileDevice())
            // check for device orientation changes
                object : OrientationEventListener(InternalUtils.getAppContext()) {
                    override fun onOrientationChanged(i: Int) {
                        // The listener fires on every change of the sensor angle, so it refreshes
                        // only when the configuration orientation really differs. It then
                        // recomputes the view dimensions against the new screen height.
                        if (screenOrientation != res.configuration.orientation) {
                            screenOrientation = res.configuration.orientation

                            res.displayMetrics.also {
                                metrics = it
                                screenWidth = it.widthPixels
                                screenHeight = it.heightPixels
                                Utils.log(
                                    TAG,
                                    "UPDATING ORIENTATION: $screenOrientation ($screenWidth/$screenHeight)"
                                )

                                updateViewDimensions()
                            }
                        }
                    }
                }.also { if (it.canDetectOrientation()) it.enable() }
        }
    }

    /**
     * Receives WindowLayoutInfo from the tracker, on the main thread through MyExecutor, and hands
     * it to updateFoldable.
     */
    inner class LayoutStateChangeCallback : Consumer<WindowLayoutInfo> {
        override fun accept(layoutInfo: WindowLayoutInfo) {
            updateFoldable(layoutInfo)
        }
    }

    companion object {
        private const val TAG = "DisplayObserver"

        private var instance: DisplayObserver? = null

        @JvmStatic
        fun getInstance(): DisplayObserver {
            // Created on the first call; later calls return the same object.
            if (instance == null) {
                instance = DisplayObserver()
            }
            return instance!!
        }
    }

    // ------------------------------------------------------------------------

    fun addViewDimensionsChangeListener(l: ViewDimensionsChangeListener) {
        viewDimensionsChangeListeners.add(l)
    }

    /**
     * Removes only the listeners; the cached display values stay as they are.
     */
    fun clear() = viewDimensionsChangeListeners.clear()

    fun getDensity() = screenDensity

    fun getDensityScaling() = densityScaling

    fun getDimensions() = Pair(screenWidth, screenHeight)

    fun getOrientation() = screenOrientation

    fun getScreenCount() = displayCount

    fun getTheme() = theme

    fun getViewDimensions() = Pair(viewWidth, viewHeight)

    fun hasCutOutNotch() = hasCutOutNotch

    fun hasHDR() = hasHDR

    fun hasNotch() = hasNotch

    fun hasRoundedCorners() = hasRoundedCorners

    fun isFoldable() = isFoldable

    fun isInDarkmode() = "dm" == theme

    fun isInPortrait() = Configuration.ORIENTATION_PORTRAIT == screenOrientation

    fun layoutInRTL() = Configuration.SCREENLAYOUT_LAYOUTDIR_RTL == layoutOrientation

    /**
     * Converts dp to pixels with the cached metrics. For example, 16 dp at density 2.0 gives 32
     * px. It depends on init having set metrics.
     */
    fun pixelsToNativePixels(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

    /**
     * COMPLEX_UNIT_PX returns the value unchanged, so 16 gives 16.
     */
    fun pixelsToPixels(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, metrics)

    fun prefersReducedMotion() = prefersReducedMotion

    // executor that runs tasks on the UI thread
    fun runOnUiThreadExecutor(): Executor = MyExecutor()

    /**
     * The size updates immediately. Passing null makes the view dimensions fall back to the screen
     * size.
     */
    fun setPlayerView(view: View?) {
        playerView = view
        updateViewDimensions()
    }

    // ------------------------------------------------------------------------

    private fun initReducedMotion() {
        val durationScale = android.provider.Settings.Global.getFloat(
            InternalUtils.getAppContext().contentResolver,
            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        )
                val transitionScale = android.provider.Settings.Global.getFloat(
            InternalUtils.getAppContext().contentResolver,
            android.provider.Settings.Global.TRANSITION_ANIMATION_SCALE, 1f
        )

        // Either scale below 1, including 0 when animations are off, counts as a preference. For
        // example, a duration scale of 0.5 gives true, and both at 1 give false.
        prefersReducedMotion = (durationScale < 1 || transitionScale < 1)

        Utils.log(
            TAG, "DEVICE ${if (prefersReducedMotion) "PREFERS" else "DOES NOT PREFER"} REDUCED MOTION"
        )
    }

    private fun initTheme() {
        // uiMode is masked to its night bits. Only UI_MODE_NIGHT_NO yields "wh"; both NIGHT_YES
        // and NIGHT_UNDEFINED yield "dm".
        theme = if (Configuration.UI_MODE_NIGHT_NO == (InternalUtils.getAppContext().resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK)
        ) "wh" else "dm"

        Utils.log(TAG, "DEVICE IS IN ${if (isInDarkmode()) "DARKMODE" else "WHITEMODE"}")
    }

    /**
     * Update foldable status for app.
     *
     * @param layoutInfo [DisplayFeature]
     */
    private fun onFoldableLayout(layoutInfo: DisplayFeature) {
        // Finding a fold stops monitoring, so later layout changes no longer update isFoldable and
        // it stays true.
        if (layoutInfo is FoldingFeature) {
            isFoldable = true
            Utils.log(TAG, "DEVICE IS FOLDABLE")

            stopPostureMonitoring()

        } else {
            isFoldable = false
            Utils.log(TAG, "DEVICE IS NOT FOLDABLE")
        }
    }

    /**
     * Start monitoring foldable state of the device.
     */
    fun startPostureMonitoring() {
        layoutTracker?.let {
            if (!isMonitoring) {
                Utils.log(TAG, "START POSTURE MONITORING")

                isMonitoring = true

                // Monitor foldable status
                it.addWindowLayoutInfoListener(
                    InternalUtils.getActivity(InternalUtils.getAppContext()),
                    runOnUiThreadExecutor(),
                    layoutStateChangeCallback
                )
            }
        }
    }

    /**
     * Stop monitoring foldable state of the device.
     */
    fun stopPostureMonitoring() {
        layoutTracker?.let {
            if (isMonitoring) {
                Utils.log(TAG, "STOP POSTURE MONITORING")

                // Stop monitoring foldable status
                it.removeWindowLayoutInfoListener(layoutStateChangeCallback)

                isMonitoring = false
            }
        }
    }

    /**
     * Handle a layout information object
     */
    fun updateFoldable(layoutInfo: WindowLayoutInfo) {
        Utils.log(TAG, "UPDATING FOLDABLE DETAILS")
        layoutInfo.displayFeatures.also {
            if (it.isNotEmpty()) {
                // Features are processed in order, and each one overwrites isFoldable, so the last
                // feature decides the result.
                it.forEach { feature -> onFoldableLayout(feature) }
            } else {
                isFoldable = false
                Utils.log(TAG, "DEVICE IS NOT FOLDABLE")
            }
        }
    }

    /**
     * Check if a device has a notched display.
     *
     * @param view [View] to check for rounded corners
     * @param insets [WindowInsets] to check for cutout
     */
    fun updateNotch(view: View, insets: WindowInsets?) {
        // Once a notch has been recorded, every later call returns at once, which also skips the
        // rounded-corner check. Below API 28 nothing is detected.
        if (!hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Utils.log(TAG, "UPDATING NOTCH")

            insets?.displayCutout?.also {
                Utils.log(TAG, "FOUND NOTCHES: " + it.boundingRects.size)

                it.boundingRects[0]?.also { cutout ->
                    Utils.log(
                        TAG,
                        "FOUND NOTCH WITH SIZE: ${cutout.width()}/${cutout.height()}"
                    )

                    // A cutout no larger than 200 px on both sides counts as a cut-out. For
                    // example, 100x80 sets hasCutOutNotch, while 1080x120 only sets hasNotch.
                    if (cutout.width() <= 200
                        && cutout.height() <= 200
                    ) {
                        hasCutOutNotch = true
                        Utils.log(TAG, "NOTCH IS PROBABLY ONLY CUT-OUT")
                    }

                    hasNotch = true
                }
            } ?: Utils.log(TAG, "NO NOTCH FOUND")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Only the top-left corner is checked; any rounded corner there sets
                // hasRoundedCorners.
                view.rootWindowInsets?.also {
                    it.getRoundedCorner(android.view.RoundedCorner.POSITION_TOP_LEFT)?.also {
                        Utils.log(TAG, "DISPLAY HAS ROUNDED CORNERS")
                        hasRoundedCorners = true
                    }
                }
            }
        }
    }

    fun updateViewDimensions() {
        val prevViewWidth = viewWidth
        val prevViewHeight = viewHeight

        playerView?.also {
            // For a laid-out view whose height exceeds the screen height, width and height are
            // swapped. For example, a 1080x2340 view on a 2340x1080 landscape screen becomes
            // 2340x1080.
            if (ViewCompat.isLaidOut(it)) {
                viewWidth = it.width
                viewHeight = it.height
                if (viewHeight > screenHeight) {
                    viewWidth = viewHeight
                    viewHeight = it.width
                }

                Utils.log(TAG, "UPDATING VIEW DIMENSIONS TO $viewWidth/$viewHeight")
                notifyViewDimensionsChangeListeners(prevViewWidth, prevViewHeight)
                return
            }
        }
        // For a view that is not laid out, the listener removes itself on the next global layout
        // and calls this method again. Until then the view size is set to the screen size, and
        // listeners are notified if that changes it.
        playerView?.also {
            playerViewOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateViewDimensions()
                }
            }
            it.viewTreeObserver.addOnGlobalLayoutListener(playerViewOnGlobalLayoutListener)
        }

        viewWidth = screenWidth
        viewHeight = screenHeight

        notifyViewDimensionsChangeListeners(prevViewWidth, prevViewHeight)
    }
}
