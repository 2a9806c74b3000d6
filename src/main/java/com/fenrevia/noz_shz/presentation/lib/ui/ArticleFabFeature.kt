/*
 * A floating action button cluster for an article screen: a base button expands or collapses a
 * menu holding a push-topic button and a quick-menu button, with a dimming overlay behind it.
 * Construction inflates the layout and looks up the views. Attaching to a window fetches two view
 * models from the view tree, observes the FAB state to fill or hide each button, collapses the
 * menu at once and wires the click listeners. The shownToUser flag is state shared by
 * toggleFabMenu and the base button's listener, and both read it before it flips. A push click
 * goes through ViewStateObserver to a dialog built by showStickyAlert, while a quick-menu click
 * updates the quick menu and posts the ressort id back into the view model; detaching removes the
 * two observers.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.fenrevia.noz_shz.App
import de.shz.R
import app.logging.Logger
import app.support.ArticleReadStatus
import app.di.UrlUtils
import app.main.viewmodel.QuickMenuViewModel
import io.reactivex.disposables.CompositeDisposable

class ArticleFabFeature : FrameLayout {
    val attrs: AttributeSet?
    var viewModel: FabQuickMenuViewModel? = null
    /**
     * The base button that toggles the menu and rotates its icon; it is nullable, so every call on
     * it is skipped when the layout lacks it.
     */
    val baseFab: ExtendedFloatingActionButton?
    val pushFab: ExtendedFloatingActionButton?
    val quickMenuFab: ExtendedFloatingActionButton
    /**
     * Rotation animations for the base button's icon, loaded in the constructor; the fast pair is
     * used when toggleFabMenu skips animation.
     */
    var rotateForward: Animation? = null
    var rotateForwardFast: Animation? = null
    var rotateBackward: Animation? = null
    var rotateBackwardFast: Animation? = null
    /**
     * Container of the push and quick-menu buttons that animateMenu scales and fades; animateMenu
     * throws if it is missing.
     */
    val fabMenu: ViewGroup?
    val backgroundOverlay: ViewGroup?

    val stickyButtonState = MutableLiveData<Boolean>()
    val stickyQuickMenuRefresh = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    /**
     * Last FabState delivered by the state observer, null until the first delivery; the push click
     * reads it through ViewStateObserver and onQuickmenuButtonClicked reads it directly.
     */
    var viewCurrentState: FabQuickMenuViewModel.FabState? = null
    private var menuViewModel: QuickMenuViewModel? = null
    /**
     * Both observers are kept so that onDetachedFromWindow can remove exactly these instances.
     */
    private var containerObserver: Observer<FabQuickMenuViewModel.ArticleRessortContainer?>? = null
    private var fabStateObserver: Observer<FabQuickMenuViewModel.FabState>? = null
    /**
     * True while the menu counts as expanded: toggleFabMenu collapses when it is true, expands
     * when it is false, and then inverts it.
     */
    var shownToUser = true

    /**
     * JvmOverloads yields both a one-argument and a two-argument constructor, so the view can be
     * created in code or inflated from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.attrs = attrs
        // Inflates the layout as children of this view; the lookups below depend on it having run
        // first.
        View.inflate(getContext(), R.layout.layout_article_fab_feature, this)

        // While the view is not yet attached it has no parent, so rootView is this view itself and
        // these lookups search only the inflated children.
        backgroundOverlay = rootView.findViewById(R.id.fabBackgroundOverlay) as ViewGroup?
        fabMenu = rootView.findViewById(R.id.floatingActionButtons_menu) as ViewGroup?
        quickMenuFab =
            rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_quickmenu)!!
        // The quick-menu button above is required, because the !! throws if its id is absent; this
        // button and the base button are nullable, and every later use of them goes through a safe
        // call.
        pushFab =
            rootView.findViewById(R.id.floatingActionButton_push) as ExtendedFloatingActionButton?
        baseFab =
            rootView.findViewById(R.id.floatingActionButton_base) as ExtendedFloatingActionButton?

        rotateForward = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward)
        rotateForwardFast = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward_fast)
        rotateBackward = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward)
        rotateBackwardFast = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward_fast)

        val comp = App.instance.applicationComponent
        val configResortUseCase = comp.getDataModule().getConfigResortUseCase()

        val threadingModule = App.instance.applicationComponent.getThreadingModule()
        val sharedPreferencesModule =
            App.instance.applicationComponent.getSharedPreferencesModule()

        val articleReadStatus = ArticleReadStatus
    }

    /**
     * Expands the menu (350 ms, with overshoot on translation and scale) or collapses it (400 ms,
     * no overshoot) by playing translation, scale and alpha animators together.
     */
    fun animateMenu(expanded: Boolean, skipAnimation: Boolean) {
        val menu = fabMenu!!
        if (expanded) {
            // a skipped animation still runs, but only for 1 ms
            val duration = if (skipAnimation) 1L else 350L
            val animators = ArrayList<Animator>()

            // With a single value, the animator runs from the current translationY to 0, so any
            // offset is cleared.
            val translateAnimator =
                ObjectAnimator.ofFloat(menu, "translationY", 0f)
            translateAnimator.interpolator = OvershootInterpolator()
            translateAnimator.duration = duration
            animators.add(translateAnimator)

            // Scaling from 0 to 1 grows the menu out of the pivot set by createScaleXAnimator,
            // near its right end.
            val scaleXAnimator = createScaleXAnimator(menu, 0f, 1f, duration)
            scaleXAnimator.interpolator = OvershootInterpolator()
            animators.add(scaleXAnimator)

            val scaleYAnimator = createScaleYAnimator(menu, 0f, 1f, duration)
            scaleYAnimator.interpolator = OvershootInterpolator()
            animators.add(scaleYAnimator)

            val alphaAnimator = ObjectAnimator.ofFloat(menu, "alpha", 0f, 1f)
            alphaAnimator.duration = duration
            animators.add(alphaAnimator)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animators)
            animatorSet.addListener(VisibilityAnimatorListener(menu))
            animatorSet.start()
        } else {
            val duration = if (skipAnimation) 1L else 400L
            val animators = ArrayList<Animator>()

            val translateAnimator =
                ObjectAnimator.ofFloat(menu, "translationY", 0f)
            translateAnimator.duration = duration
            animators.add(translateAnimator)

            animators.add(createScaleXAnimator(menu, 1f, 0f, duration))
            animators.add(createScaleYAnimator(menu, 1f, 0f, duration))

            val alphaAnimator = ObjectAnimator.ofFloat(menu, "alpha", 1f, 0f)
            alphaAnimator.duration = duration
            animators.add(alphaAnimator)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animators)
            // Setting the menu GONE at the end keeps the collapsed, transparent menu from taking
            // layout space or touches.
            animatorSet.addListener(ViewHidingAnimatorListener(menu))
            animatorSet.start()
        }
    }


    /**
     * Worked case: after attach shownToUser is false, so a call fades the overlay in, expands the
     * menu, shows the close icon, enables both buttons and leaves shownToUser true; the next call
     * reverses all of this.
     */
    fun toggleFabMenu(skipAnimation: Boolean) {
        if (shownToUser) {
            backgroundOverlay?.apply {
                alpha = 1f
                // The end listener sets the overlay GONE once it has faded, so it stops covering
                // the screen.
                animate().alpha(0f).setDuration(300).setListener(ViewHidingAdapter(backgroundOverlay!!))
            }
            animateMenu(false, skipAnimation)
            if (skipAnimation) {
                baseFab?.startAnimation(rotateBackwardFast)
                baseFab?.setIconResource(R.drawable.ic_baseline_more_vert)
            } else {
                baseFab?.startAnimation(rotateBackward)
                baseFab?.setIconResource(R.drawable.ic_baseline_more_vert)
            }
            // Both buttons are disabled at once, so they take no clicks during the collapse,
            // before the menu turns GONE.
            quickMenuFab.isEnabled = false
            pushFab?.isEnabled = false
        } else {
            backgroundOverlay?.apply {
                setBackgroundColor(
                    ContextCompat.getColor(this@ArticleFabFeature.context, R.color.stickybutton_view_background_active)
                )
                // Alpha is reset to 0 and the overlay is made visible first, so the fade starts
                // from transparent even after an earlier fade-out left it GONE.
                alpha = 0f; visibility = View.VISIBLE;
                // Clearing the listener drops the hiding listener left by the fade-out; the view's
                // animator would otherwise run it again and hide the overlay after it fades in.
                animate().alpha(1f).setDuration(300).setListener(null)
            }
            animateMenu(true, skipAnimation)
            if (skipAnimation) {
                baseFab?.startAnimation(rotateForwardFast)
                baseFab?.setIconResource(R.drawable.ic_baseline_close)
            } else {
                baseFab?.startAnimation(rotateForward)
                baseFab?.setIconResource(R.drawable.ic_baseline_close)
            }
            quickMenuFab.isEnabled = true

            pushFab?.isEnabled = true
        }
        shownToUser = !shownToUser
    }

    /**
     * Both mirror the last visibility chosen by the state observer: fabVisible is true only with
     * VISIBLE, and visibilityState holds the View constant.
     */
    var fabVisible = false
    var visibilityState = 0
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Both view models come from the nearest ViewModelStoreOwner in the view tree, so this
        // view shares them with other code using that owner; the !! throws if no owner is set.
        viewModel = ViewModelProvider(findViewTreeViewModelStoreOwner()!!)
            .get(FabQuickMenuViewModel::class.java)
        menuViewModel = ViewModelProvider(findViewTreeViewModelStoreOwner()!!)
            .get(QuickMenuViewModel::class.java)

        // This observer only logs; the container itself is read on demand through
        // containerData.value, in the state observer and in the quick-menu click.
        viewModel?.containerData?.observe(findViewTreeLifecycleOwner()!!,
            object: Observer<FabQuickMenuViewModel.ArticleRessortContainer?> {
                override fun onChanged(value: FabQuickMenuViewModel.ArticleRessortContainer?) {
                    Logger.forest.logVerbose(
                        "Categorie: %s - Ressort: id=%s, title=%s - %s",
                        value?.article?.category ?: "null",
                        value?.configMenuRessort?.id ?: "null",
                        value?.configMenuRessort?.title ?: "null",
                        value?.article?.shareLink
                    )
                }
            }.also { containerObserver = it })

        // Each state recomputes both buttons. Example: a non-empty pushText with an empty
        // quickText shows only the push button and makes the whole view VISIBLE. When both are
        // empty the view becomes INVISIBLE and keeps its space, and a null ressortName also clears
        // both texts.
        viewModel?.fabStateData?.observe(findViewTreeLifecycleOwner()!!, object: Observer<FabQuickMenuViewModel.FabState> {
            override fun onChanged(value: FabQuickMenuViewModel.FabState) {
                viewCurrentState = value

                // Sticky buttons are switched off: hide the whole FAB
                if (!UrlUtils.stickyEnabled) {
                    // GONE, unlike the INVISIBLE cases below, gives up the view's layout space;
                    // this check runs before any button is touched.
                    visibility = View.GONE
                    visibilityState = View.GONE
                    fabVisible = false
                    return
                }

                val quickMenuFab1 = quickMenuFab
                val pushFab1 = pushFab
                if (value.ressortName != null) {
                    var pushVisible = 0
                    var quickMenuVisible = 0

                    if (!value.pushText.isNullOrEmpty()) {
                        pushFab1?.isEnabled = true
                        pushFab1?.alpha = 1f
                        pushFab1?.visibility = View.VISIBLE
                        pushFab1?.setText(value.pushText)
                        pushFab1?.setTextColor(ContextCompat.getColorStateList(context, value.pushTextColor)!!)
                        pushFab1?.backgroundTintList = ContextCompat.getColorStateList(
                            context, value.pushTextBackgroundColor)
                        pushVisible = 1
                    } else {
                        pushFab1?.setText("")
                        pushFab1?.visibility = View.GONE
                        pushFab1?.alpha = 0f
                        pushFab1?.isEnabled = false
                    }
                    val menuRessort = viewModel?.containerData?.value?.configMenuRessort
                    // The quick-menu button needs all four: a container ressort, neither openWeb
                    // nor openExtern, and a non-empty quickText. The ressort comes from the
                    // container, not from the state.
                    if (menuRessort != null && !menuRessort.openWeb
                        && !menuRessort.openExtern
                        && value.quickText != null && value.quickText.length > 0) {
                        quickMenuFab1.isEnabled = true
                        quickMenuFab1.visibility = View.VISIBLE
                        quickMenuFab1.alpha = 1f
                        quickMenuFab1.setText(value.quickText)
                        quickMenuFab1.setTextColor(ContextCompat.getColorStateList(context, value.quickTextColor)!!)
                        quickMenuFab1.backgroundTintList = ContextCompat.getColorStateList(
                            context, value.quickTextBackgroundColor)
                        quickMenuVisible = 1
                    } else {
                        quickMenuFab1.isEnabled = false
                        quickMenuFab1.visibility = View.GONE
                        quickMenuFab1.alpha = 0f
                    }
                    if (pushVisible == 0 && quickMenuVisible == 0) {
                        visibility = View.INVISIBLE
                        visibilityState = View.INVISIBLE
                        fabVisible = false
                    } else {
                        visibility = View.VISIBLE
                        visibilityState = View.VISIBLE
                        fabVisible = true
                    }
                } else {
                    visibility = View.INVISIBLE
                    visibilityState = View.INVISIBLE
                    fabVisible = false
                    quickMenuFab1.setText("")
                    pushFab1?.setText("")
                }
            }
        }.also { fabStateObserver = it })

        // Forcing true and then toggling with skipAnimation collapses the menu within 1 ms on
        // every attach, leaving shownToUser false.
        shownToUser = true
        toggleFabMenu(true)

        // The listener reads shownToUser before toggleFabMenu inverts it, so its overlay and
        // push-button changes match the direction of the toggle that follows; toggleFabMenu(false)
        // always plays the full animation.
        baseFab?.setOnClickListener {

            if (shownToUser) {
                backgroundOverlay?.run {
                    alpha = 1f
                    animate().alpha(0f).setDuration(300).setListener(ViewHidingAdapter(backgroundOverlay!!))
                }

                pushFab?.run {
                    pushFab!!.isEnabled = false
                }
            } else {
                backgroundOverlay?.run {
                    setBackgroundColor(
                        ContextCompat.getColor(this.context, R.color.stickybutton_view_background_active)
                    )
                    alpha = 0f
                    visibility = View.VISIBLE
                    animate().alpha(1f).setDuration(300).setListener(null)
                }

                pushFab?.run {
                    pushFab!!.isEnabled = true
                }
            }
            toggleFabMenu(false) }
        // A push click asks ViewStateObserver to check the topic for the current state; nothing
        // happens while no state or channel is set.
        pushFab?.setOnClickListener { ViewStateObserver(this).invoke(true) }
        quickMenuFab.setOnClickListener { onQuickmenuButtonClicked() }

    }

    /**
     * The stored observers are removed before super, so a later re-attach can register new ones
     * without leaving the old ones on the LiveData.
     */
    override fun onDetachedFromWindow() {
        containerObserver?.let { viewModel?.containerData?.removeObserver(it) }
        fabStateObserver?.let { viewModel?.fabStateData?.removeObserver(it) }
        containerObserver = null
        fabStateObserver = null
        super.onDetachedFromWindow()
    }

    private fun onQuickmenuButtonClicked() {
        // Past this check viewCurrentState and the ressort it was built from are non-null.
        if (viewCurrentState?.ressortName == null || viewCurrentState?.ressortId == null) return
        // Returns if the container has no ressort, so the calls below never receive a null
        // ressort.
        val ressort = viewModel?.containerData?.value?.configMenuRessort ?: return

        // Adds the ressort to the quick menu or removes it (as the quick-menu FAB of MainFragment
        // does), then reloads the ids so the button text follows.
        menuViewModel?.onFabQuickmenuClicked(ressort.id, ressort.title, ressort.openWeb)
        viewModel?.fetchQuickMenuRessorts()
        // postValue delivers later on the main thread and recomputes the FAB state.
        viewModel?.selectedIdData?.postValue(ressort.id)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // Asks on the main thread whether to activate or deactivate the push topic of a ressort
        @JvmStatic
        fun showStickyAlert(
            feature: ArticleFabFeature,
            subscribe: Boolean, ressortname: String,
            positiveClicked: () -> Unit,
            negativeClicked: () -> Unit
        ) {
            // With subscribe true the activate text is chosen, with false the deactivate text; the
            // ressort name fills the string's argument.
            val text = if (subscribe)
                feature
                    .resources
                    .getString(R.string.sticky_alert_description_activate, ressortname)
            else
                feature
                    .resources
                    .getString(R.string.sticky_alert_description_deactivate, ressortname)

            // The text is resolved on the calling thread, and only building and showing the dialog
            // is posted. Dismissing the dialog by back press or by touching outside runs neither
            // callback.
            Handler(Looper.getMainLooper()).post {
                AlertDialog.Builder(feature.context)
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, PositiveClickListener(positiveClicked))
                    .setNegativeButton(android.R.string.cancel) { _, _ -> negativeClicked.invoke() }
                    .show()
            }
        }

        /**
         * Pivots at the width minus half the height: for a 300x100 menu, pivotX is 250, the centre
         * of a height-sized circle at the right end. The sizes are read when the animator is
         * built, and the !! throws on a null target.
         */
        fun createScaleXAnimator(target: ViewGroup?, fromX: Float, toX: Float, duration: Long): ObjectAnimator {
            target!!.pivotX = target.width - target.height / 2f
            val animator = ObjectAnimator.ofFloat(target, "scaleX", fromX, toX)
            animator.duration = duration
            return animator
        }

        /**
         * Pivots at the vertical centre: a menu 100 px high gets pivotY 50.
         */
        fun createScaleYAnimator(target: ViewGroup?, fromY: Float, toY: Float, duration: Long): ObjectAnimator {
            target!!.pivotY = target.height / 2f
            val animator = ObjectAnimator.ofFloat(target, "scaleY", fromY, toY)
            animator.duration = duration
            return animator
        }
    }


}
