/*
 * Builds and hosts the main screen. In onCreate it creates a MainFragmentPresenter from
 * application-wide modules and the activity-scoped MainViewModel and QuickMenuViewModel, then
 * either starts OnboardingActivity or stacks a SplashFragment over the full view. onCreateView
 * inflates the layout, binds the floating-action-button menu and wires LiveData observers back to
 * this fragment. onViewCreated gives the presenter its view and lifecycle owner, registers the
 * presenter's listeners on both view models, starts the config subscription and installs a
 * ResortPagerFragment as child content. onDestroyView removes exactly the listener instances
 * stored on the presenter, so registration and removal must be changed together.
 */
package com.fenrevia.noz_shz.presentation.page.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import app.base.BaseFragment

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.presentation.lib.ui.PositiveClickListener
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment

import app.core.MultiCallback

import de.shz.R

import app.bundle.BundleDecoder

import app.ressort.ContentFetcher

import locator.ComponentLocator

import app.logging.Logger

import app.main.ActionObserver
import app.main.FabTouchListener
import app.main.FullscreenObserver
import app.main.HideOnEndListener
import app.main.LiveDataObserver
import app.main.MainFragmentListener
import app.main.MainFragmentObserver
import app.main.MainFragmentPresenter
import app.main.OpenLinkAction
import app.main.BackStackListener
import app.main.MainActivityActionRunnable
import app.main.StringSupplier
import app.main.PropertyChangeDispatcher
import app.main.PushNavigationObserver
import app.main.ShowOnStartListener

import app.article.pager.SwitchObserver2
import app.article.pager.UiChangeObserver
import app.article.pager.PropertyListener
import app.article.pager.SwitchObserver

import app.article.presenter.ArticlePaywallPresenter

import push.PushView

import ui.ressort.RessortFragment

import app.resort.ResortPagerFragment

import contract.CompositeTask
import app.push.FlagPushed

import app.support.ArticleReadStatus
import app.support.DeviceUtils

import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel

/**
 * Besides being a fragment it is the click listener for the drawer icon, the ContentFetcher handed
 * to the resort pager in onViewCreated, and the PushView registered with the push controller on
 * every resume.
 */
open class MainFragment : BaseFragment(), MainFragmentListener, View.OnClickListener, ContentFetcher, PushView {

    /**
     * The lateinit view fields below are bound in onCreateView; touching any of them earlier, for
     * example through toggleFabMenu or showProgress, throws UninitializedPropertyAccessException.
     */
    lateinit var baseFab: ExtendedFloatingActionButton
    lateinit var pushFab: ExtendedFloatingActionButton
    lateinit var quickMenuFab: ExtendedFloatingActionButton
    lateinit var fabMenu: ViewGroup
    lateinit var progressLayout: RelativeLayout
    /**
     * Both view models come from ViewModelProvider(requireActivity()), so they are the same
     * activity-scoped instances the presenter receives in onCreate.
     */
    lateinit var articleViewModel: MainViewModel
    lateinit var ressortViewModel: QuickMenuViewModel

    /**
     * True while the FAB menu is expanded; toggleFabMenu picks the open or close branch from it
     * and flips it, and onCreateView resets it so a recreated view starts closed.
     */
    @JvmField var menuOpen = false

    @JvmField var currentFragment: Fragment? = null

    lateinit var mainContentFragment: ResortPagerFragment
    lateinit var floatingActionButtons: ConstraintLayout
    @JvmField var fabMenuReady = false
    lateinit var ressortFabContainer: FrameLayout
    lateinit var fabFeatureOverlay: View

    lateinit var presenter: MainFragmentPresenter
    /**
     * Points at the ArticleReadStatus object; openRessort reads the local edition id through it.
     */
    val articleReadStatus = ArticleReadStatus
    /**
     * Rebuilt for every view in onCreateView, handed to the presenter as subscriptionQueue,
     * attached in onViewCreated and disposed in onDestroyView.
     */
    lateinit var authTracker: ArticlePaywallPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment instance, so the presenter outlives individual views;
        // requireActivity is usable here because the fragment is attached before onCreate runs.
        presenter = MainFragmentPresenter(
            App.instance.applicationComponent.threadingModule,
            ConfigResortUseCase.create(App.instance),
            App.instance.applicationComponent.sharedPreferencesModule,
            ViewModelProvider(requireActivity()).get(MainViewModel::class.java),
            ViewModelProvider(requireActivity()).get(QuickMenuViewModel::class.java)
        )

        // Read synchronously on the calling thread; a missing value counts as onboarding not done.
        val onboardingDone = App.instance
            .applicationComponent
            .sharedPreferencesModule
            .getBooleanSynchronously("onboarding_key", false)

        if (!onboardingDone) {
            // Only the onboarding activity is started in this branch, no splash fragment is added,
            // and the rest of the fragment setup still runs.
            startActivity(Intent(requireContext(), OnboardingActivity::class.java))
        } else {
            try {
                // The cast throws when the host is not a MainActivity or is null; the outer catch
                // logs that and the splash is simply skipped.
                val activity = getActivity() as MainActivity
                try {
                    val fragmentManager = activity.supportFragmentManager
                    val splashFragment = SplashFragment()
                    val splashFragmentName = SplashFragment::class.java.name
                    // The splash is added on top of fullview_fragment_container and pushed to the
                    // back stack under its class name, so a back press pops it and reveals the
                    // main screen.
                    fragmentManager.beginTransaction()
                        .add(R.id.fullview_fragment_container, splashFragment, splashFragmentName)
                        .addToBackStack(splashFragmentName)
                        .commit()
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        resetFontScale(activity)
        val rootView = inflater.inflate(R.layout.fragment_main, container, false)

        fabMenuReady = false

        // The !! makes a layout lacking one of these ids fail here with a NullPointerException
        // instead of later on first use.
        ressortFabContainer = rootView.findViewById<FrameLayout>(R.id.ressortFabFeature)!!
        fabFeatureOverlay = rootView.findViewById<View>(R.id.fab_feature_overlay)!!
        floatingActionButtons = rootView.findViewById<ConstraintLayout>(R.id.floatingActionButtons)!!
        baseFab = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_base)!!
        fabMenu = rootView.findViewById<ViewGroup>(R.id.floatingActionButtons_menu)!!
        pushFab = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_push)!!
        quickMenuFab = rootView.findViewById<ExtendedFloatingActionButton>(R.id.floatingActionButton_quickmenu)!!

        // The closed state has to agree with what is shown: both the overlay and the menu start
        // invisible, matching menuOpen = false.
        menuOpen = false
        fabFeatureOverlay.visibility = View.INVISIBLE
        fabMenu.visibility = View.INVISIBLE

        articleViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        ressortViewModel = ViewModelProvider(requireActivity()).get(QuickMenuViewModel::class.java)

        // These observers use viewLifecycleOwner, so LiveData drops them when the view is
        // destroyed and onDestroyView need not remove them.
        ressortViewModel.pushChannelState.observe(viewLifecycleOwner, MainFragmentObserver(this, 0))
        ressortViewModel.fabStateLive.observe(viewLifecycleOwner, SwitchObserver(this, 2))
        ressortViewModel.fabVisibleLive.observe(viewLifecycleOwner, UiChangeObserver(this, 4))
        articleViewModel.audioPlayerVisible.observe(viewLifecycleOwner, app.article.pager.ActionObserver(this, 3))
        // fabVisibleLive is observed a second time here in addition to the UiChangeObserver above,
        // so both observers receive every change.
        ressortViewModel.fabVisibleLive.observe(viewLifecycleOwner, SwitchObserver2(this, 2))

        progressLayout = rootView.findViewById<RelativeLayout>(R.id.progress_layout)!!

        DeviceUtils.tintProgressBar(rootView.findViewById<ProgressBar>(R.id.progressbar), R.color.hh_gray)
        ressortViewModel.pushLoading.observe(viewLifecycleOwner, MainFragmentObserver(this, 1))

        // The touch listener covers the whole FAB container, not only the base button.
        floatingActionButtons.setOnTouchListener(FabTouchListener(this))
        baseFab.setOnClickListener { v: View -> toggleFabMenu() }
        // Does nothing when no resort is selected or the selected one has no push channel.
        // Otherwise asks pushDialogMessage; OK subscribes or unsubscribes the channel.
        pushFab.setOnClickListener { v: View ->
            ressortViewModel.selectedRessort.value?.pushChannel?.let {
                AlertDialog.Builder(requireContext())
                    .setMessage(ressortViewModel.pushDialogMessage)
                    .setPositiveButton(android.R.string.ok, PositiveClickListener(ressortViewModel::togglePushChannel))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }
        // Taps are ignored unless the view lifecycle is at least RESUMED, for example while a
        // transition pauses the fragment; a null selected resort is ignored as well.
        quickMenuFab.setOnClickListener { v: View ->
            val lifecycle = viewLifecycleOwner.lifecycle
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@setOnClickListener
            }
            ressortViewModel.selectedRessort.value?.let { ressort ->
                ressortViewModel.onFabQuickmenuClicked(ressort.id, ressort.title, ressort.openWeb)
            }
        }

        // A new ArticlePaywallPresenter is needed for each view because onDestroyView disposes the
        // previous one's subscriptions.
        val authViewModel = ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)
        authTracker = ArticlePaywallPresenter(authViewModel)
        presenter.subscriptionQueue = authTracker
        return rootView
    }

    override fun onDestroyView() {
        // PropertyChangeSupport listeners are not tied to a lifecycle, so without these removals a
        // recreated view would register a second listener and every change would be dispatched
        // twice; the LiveData removals release the same stored instances explicitly.
        val mainViewModel = presenter.mainViewModel
        val ressortViewModel = presenter.ressortViewModel
        mainViewModel.propertyChangeSupport.removePropertyChangeListener(presenter.navigation)
        ressortViewModel.propertyChangeSupport.removePropertyChangeListener(presenter.audioWidgetHolder)
        mainViewModel.fabPushAllowed.removeObserver(presenter.ressortChangeObserver)
        ressortViewModel.subscriptionEvents.removeObserver(presenter.ressortDisposables)
        ressortViewModel.menuEvents.removeObserver(presenter.ressortObserver)
        ressortViewModel.pageTitleEvents.removeObserver(presenter.errorObserver)
        ressortViewModel.navigationEvents.removeObserver(presenter.audioWidgetState)
        ressortViewModel.shareEvents.removeObserver(presenter.articleObserver)
        ressortViewModel.sessionEvents.removeObserver(presenter.drawerHolder)
        ressortViewModel.downloadEvents.removeObserver(presenter.paywallObserver)
        ressortViewModel.refreshEvents.removeObserver(presenter.settingsHolder)
        ressortViewModel.ressortEvents.removeObserver(presenter.audioObserver)
        ressortViewModel.loginEvents.removeObserver(presenter.pageObserver)
        // Disposed before super.onDestroyView, while the view is still present.
        authTracker.disposeSubscriptions()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the push controller always refers to the most recently resumed
        // instance of this fragment.
        App.instance
            .applicationComponent
            .dataModule
            .pushController
            .pushView = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lifecycleOwner = viewLifecycleOwner
        // The presenter must have its lifecycle owner and view before the listeners below are
        // created, because each listener receives the presenter.
        presenter.lifecycleOwner =  lifecycleOwner
        presenter.view = this

        val mainViewModel = presenter.mainViewModel
        val ressortViewModel = presenter.ressortViewModel

        // Each listener is stored on the presenter before it is registered, so onDestroyView can
        // remove the same instance; removing a freshly created object would remove nothing.
        presenter.navigation = PropertyChangeDispatcher(presenter, 0)
        mainViewModel.propertyChangeSupport.addPropertyChangeListener(presenter.navigation)
        presenter.audioWidgetHolder = PropertyListener(presenter, 1)
        ressortViewModel.propertyChangeSupport.addPropertyChangeListener(presenter.audioWidgetHolder)

        val ressortChangeObserver = FullscreenObserver(presenter, 0)
        presenter.ressortChangeObserver = ressortChangeObserver
        mainViewModel.fabPushAllowed.observe(lifecycleOwner, ressortChangeObserver)
        presenter.ressortDisposables = LiveDataObserver(presenter, 1)
        ressortViewModel.subscriptionEvents.observe(lifecycleOwner, presenter.ressortDisposables)
        presenter.ressortObserver = ActionObserver(presenter, 1)
        ressortViewModel.menuEvents.observe(lifecycleOwner, presenter.ressortObserver)
        presenter.errorObserver = PushNavigationObserver(presenter, 1)
        ressortViewModel.pageTitleEvents.observe(lifecycleOwner, presenter.errorObserver)
        presenter.audioWidgetState = SwitchObserver(presenter, 3)
        ressortViewModel.navigationEvents.observe(lifecycleOwner, presenter.audioWidgetState)
        presenter.articleObserver = FullscreenObserver(presenter, 1)
        ressortViewModel.shareEvents.observe(lifecycleOwner, presenter.articleObserver)
        presenter.drawerHolder = LiveDataObserver(presenter, 2)
        ressortViewModel.sessionEvents.observe(lifecycleOwner, presenter.drawerHolder)
        presenter.paywallObserver = ActionObserver(presenter, 2)
        ressortViewModel.downloadEvents.observe(lifecycleOwner, presenter.paywallObserver)
        presenter.settingsHolder = LiveDataObserver(presenter, 0)
        ressortViewModel.refreshEvents.observe(lifecycleOwner, presenter.settingsHolder)
        presenter.audioObserver = ActionObserver(presenter, 0)
        ressortViewModel.ressortEvents.observe(lifecycleOwner, presenter.audioObserver)
        presenter.pageObserver = PushNavigationObserver(presenter, 0)
        ressortViewModel.loginEvents.observe(lifecycleOwner, presenter.pageObserver)

        // The config stream is subscribed on the IO scheduler and delivered on the main scheduler;
        // the first callback receives each value and the second receives any error.
        val subscription = presenter.configResort.config.subscribeOn(presenter.threading.ioScheduler).observeOn(presenter.threading.mainScheduler).subscribe(MultiCallback(presenter, 18), BundleDecoder(27))
        // The disposable is kept in the presenter's composite, which lives as long as the
        // presenter rather than the view.
        presenter.disposables.add(subscription)

        // Attached only after presenter.subscriptionQueue was set in onCreateView.
        authTracker.attachView(this)

        // The pager replaces whatever is in main_container under tag "md.b"; commit is
        // asynchronous, so contentFetcher is assigned below before the child is actually attached.
        val fragment = ResortPagerFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.main_container, fragment, "md.b")
            .commit()

        mainContentFragment = fragment
        mainContentFragment.contentFetcher = this

        // Observed with the activity as owner, so this observer stays registered across view
        // recreations until the activity is destroyed.
        articleViewModel.isBusy.observe(requireActivity(), MainFragmentObserver(this, 2))

        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val intent = fragmentActivity.intent
            // The widget extra is read and then removed from the intent, so a later onViewCreated
            // with the same activity intent does not replay it; the value is passed on through
            // errorEvents.
            if (intent != null && intent.hasExtra("widget_article_data")) {
                val widgetData = intent.getStringExtra("widget_article_data")
                intent.removeExtra("widget_article_data")
                fragmentActivity.intent = intent
                try {
                    val viewModel = ViewModelProvider(fragmentActivity).get(MainViewModel::class.java)
                    viewModel.errorEvents.value = widgetData
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        }

        // Handle Wear arguments
        val currentActivity = activity
        if (currentActivity != null) {
            val intent = currentActivity.intent
            // Same one-shot pattern as the widget block, but the value goes to searchEvents.
            if (intent != null && intent.hasExtra("wear_article_data")) {
                val wearData = intent.getStringExtra("wear_article_data")
                intent.removeExtra("wear_article_data")
                currentActivity.intent = intent
                try {
                    val viewModel = ViewModelProvider(currentActivity).get(MainViewModel::class.java)
                    viewModel.searchEvents.value = wearData
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        }

        try {
            // A new BackStackListener is added on each view creation; a host that is not a
            // MainActivity makes the cast throw and the exception is only logged.
            val fragmentManager = (getActivity() as MainActivity).supportFragmentManager
            val playerFinishedReceiver = BackStackListener()

            fragmentManager.addOnBackStackChangedListener(playerFinishedReceiver)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(view: View) {
        val presenter = this.presenter
        val viewId = view.id
        view.tag
        // Only the hh_icon view is handled; clicks on any other view do nothing.
        if (viewId == R.id.hh_icon) {
            val activity = (presenter.view as MainFragment).activity
            if (activity is MainActivity) {
                activity.toggleDrawer()
            }
        }
    }

    /**
     * Shows or hides the resort pager in main_container: hidden while a paywall is shown in
     * main_fullscreen, shown again when the login page closes.
     */
    fun setContentVisible(visible: Boolean) {
        // Does nothing when there is no view, that is before onCreateView or after onDestroyView;
        // GONE also frees the container's layout space.
        view?.findViewById<View>(R.id.main_container)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showProgress(show: Boolean) {
        progressLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun closeDrawer() {
        val activity = getActivity()
        if (activity is MainActivity) {
            // Has no effect when the host is not a MainActivity.
            activity.drawerLayout.closeDrawers()
        }
    }

    /**
     * Toggles the animated FAB menu open/closed and updates the base FAB icon.
     * Also checks if the push FAB should be visible based on the selected resort's push channel.
     */
    fun toggleFabMenu() {
        // The fetch is started on every toggle, but the push button visibility below uses the
        // currently selected resort, not the result of that fetch.
        ressortViewModel.fetchSubscribedPushChannels()

        val currentResort = ressortViewModel.selectedRessort.value
        val pushChannel = currentResort?.pushChannel
        // Push button visibility is reapplied on both opening and closing, so it follows the
        // resort selected at the moment of the tap.
        pushFab.visibility = if (pushChannel != null) View.VISIBLE else View.GONE

        val animation: AnimatorSet
        if (!menuOpen) {
            // Open Menu
            baseFab.setIconResource(R.drawable.ic_baseline_close)
            val rotateAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_forward)
            baseFab.startAnimation(rotateAnim)

            // Animate menu buttons expanding
            createShowAnimation(fabMenu, -resources.getDimension(R.dimen.fab_translation_menu), false).start()
            // Animate the overlay appearing
            animation = createShowAnimation(fabFeatureOverlay, 0f, true)
        } else {
            // Close Menu
            baseFab.setIconResource(R.drawable.ic_baseline_more_vert)
            val rotateAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_backward)
            baseFab.startAnimation(rotateAnim)

            // Animate menu buttons collapsing
            createHideAnimation(fabMenu).start()
            // Animate the overlay disappearing
            animation = createHideAnimation(fabFeatureOverlay)
        }

        // Start the overlay animation
        animation.start()

        // Toggle state
        menuOpen = !menuOpen
    }

    fun subscribePush(channel: String?) {
        // The channel, possibly null, goes unchanged into both the StringSupplier and the
        // OpenLinkAction; the three tasks are bundled into one CompositeTask and passed to
        // authTracker.
        val openLinkAction = OpenLinkAction(this, channel)
        val pushController = StringSupplier(channel, 1)
        val flagPushed = FlagPushed.INSTANCE
        val compositeTask = CompositeTask(pushController, openLinkAction, flagPushed)

        authTracker.reportPaywallEvent(compositeTask)
    }

    fun openRessort(menuRessort: ConfigMenuRessort) {
        var ressortId = menuRessort.id

        // When the menu resort is the stored local edition, it is looked up under the key
        // "lokales". For example, local id "abc" with menu id "abc" becomes "lokales", menu id
        // "sport" stays "sport", and a null or empty local id never remaps.
        val localRessortId = articleReadStatus.getLocalEditionId()

        if (!(localRessortId.isNullOrEmpty())) {
            if (localRessortId == menuRessort.id) {
                ressortId = "lokales"
            }
        }

        // Resorts known to the pager are selected in place; the others open either as a web page
        // or as a separate RessortFragment.
        if (mainContentFragment.containsResort(ressortId)) {
            // Only one child back stack entry is popped, and only while this fragment is visible.
            if (isVisible()) {
                val fm: FragmentManager = getChildFragmentManager()
                fm.popBackStack()
            }
            mainContentFragment.selectResort(ressortId)

            val activity = getActivity()

            if (activity is MainActivity) {
                val menuItem = activity.ressortMenuItem

                if (menuItem != null) {
                    val bottomNavigationView = activity.bottomNavigationView

                    // The bottom navigation is changed only when its selection differs, which
                    // avoids reselecting the current item.
                    if (bottomNavigationView != null && menuItem != activity.selectedMenuItem) {
                        bottomNavigationView.selectedItemId = menuItem.getItemId()
                    }
                }

                // The runnable runs 400 ms later on the main looper and keeps a reference to the
                // activity until then.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    MainActivityActionRunnable(activity, 4),
                    400L
                )
            }
        } else {
            val openWeb = menuRessort.openWeb
            if (openWeb) {
                val url = menuRessort.url
                val title = menuRessort.title
                val share = menuRessort.share

                // This branch is reached only when openWeb is true, so arg_open_web and
                // arg_ressort_open_web are always true here.
                val bundle = Bundle()
                bundle.putBoolean("arg_open_web", openWeb)
                bundle.putBoolean("arg_check_additional_paywall", true)
                bundle.putBoolean("arg_ressort_open_web", openWeb)
                bundle.putString("arg_url", url)
                bundle.putString("arg_title", title)
                bundle.putBoolean("arg_explicit_no_browser", true)
                bundle.putBoolean("arg_is_sharing_allowed", share)

                val viewModel =
                    ComponentLocator.get(getActivity(), MainViewModel::class.java)
                viewModel.openUrlFragment(bundle)
            } else {
                navigateInMainActivity(RessortFragment.newInstance(menuRessort), RessortFragment::class.java.simpleName)
            }
        }
    }

    /**
     * Shows or hides the ressort fab feature.
     *
     *
     * If hidden, the drawer lock mode is set to locked closed, if visible
     * to unlocked.
     */
    fun setRessortFabVisible(visible: Boolean) {
        // The method acts only when the drawer container's visibility actually changes, so
        // repeated calls with the same value do nothing and the remembered drawer state is not
        // overwritten.
        val activity = getActivity()

        if (activity is MainActivity) {
            if (visible) {
                if (activity.drawerContainer.visibility != View.VISIBLE) {
                    activity.drawerContainer.visibility = View.VISIBLE

                    // Restore the drawer state remembered when the container was hidden
                    if (activity.featureFlag) {
                        val drawerLayout = activity.drawerLayout
                        // The drawer is reopened on the right edge without animation, and only if
                        // it was open when the container was last hidden.
                        drawerLayout.openDrawer(Gravity.RIGHT, false)
                    }
                    activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            } else {
                if (activity.drawerContainer.visibility != View.GONE) {
                    // Remember the drawer state before hiding its container
                    val drawerLayout = activity.drawerLayout
                    val drawerView = activity.drawerContainer
                    // Whether the drawer was open is stored in activity.featureFlag before it is
                    // closed, so a later show call can restore it.
                    activity.featureFlag = drawerLayout.isDrawerOpen(drawerView)

                    activity.drawerContainer.visibility = View.GONE

                    val drawerLayout2 = activity.drawerLayout
                    drawerLayout2.closeDrawer(Gravity.RIGHT, false)
                    activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
            }
        }
    }

    /**
     * Öffnet den Artikel mit der übergebenen URL in einem Artikelviewer.
     *
     * @param url        URL des Artikels, der dargestellt werden soll
     * @param urls       Null oder String List aller Artikel URLs
     * @param isPushed   Kommt der Artikel durch Push?
     * @param isDeeplink Wurde der Artikel per Deeplink geöffnet?
     */
    override fun openArticle(
        url: String?, urls: java.util.ArrayList<String>?, isPushed: Boolean,
        isDeeplink: Boolean
    ) {
        // Nothing happens once the fragment is detached from its activity.
        if (getActivity() == null) {
            return
        }

        val bundle = Bundle()
        bundle.putString("arg_article_url", url)
        bundle.putStringArrayList("arg_article_urls", urls)
        bundle.putBoolean("arg_is_pushed", isPushed)
        bundle.putBoolean("arg_is_deeplink", isDeeplink)

        // Because the old value is null, firePropertyChange always notifies the listeners, even
        // when the same bundle contents are sent twice.
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
            .propertyChangeSupport.firePropertyChange(
                "pcsOpenArticlePagerAction", null, bundle
            )
    }

    // View Animation ................................................................................

    /**
     * Returns showing animation.
     *
     * @param view        The view that should be shown.
     * @param translation Translation on the y axis.
     * @param illustrate  `true` for the shorter duration.
     */
    fun createShowAnimation(view: View, translation: Float, illustrate: Boolean): AnimatorSet {
        // Duration example: illustrate true gives 200 ms, false gives 350 ms; translation, both
        // scales and alpha all run together for that time, with overshoot on translation and scale
        // but not on alpha.
        val animators: MutableList<android.animation.Animator> = java.util.ArrayList()

        val duration = (if (illustrate) 200 else 350).toLong()

        // Given a single target value, the animator starts from the view's current translationY.
        val translationAnimation = ObjectAnimator.ofFloat(view, "translationY", translation)
        translationAnimation.interpolator = OvershootInterpolator()
        translationAnimation.setDuration(duration)

        animators.add(translationAnimation)
        animators.add(createScaleXAnimator(view, 0f, 1f, duration).apply { interpolator = OvershootInterpolator() })
        animators.add(createScaleYAnimator(view, 0f, 1f, duration).apply { interpolator = OvershootInterpolator() })

        val transparentAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        transparentAnimation.setDuration(duration)

        animators.add(transparentAnimation)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)

        // The listener receives the set's start and end events for this view.
        animatorSet.addListener(ShowOnStartListener(view))

        return animatorSet
    }

    /**
     * Returns hiding animation.
     *
     * @param view The view that should be hidden.
     */
    fun createHideAnimation(view: View): AnimatorSet {
        val animators: MutableList<android.animation.Animator> = java.util.ArrayList()

        val duration: Long = 400

        // Starts from the current translationY and returns the view to 0.
        val translationAnimation = ObjectAnimator.ofFloat(view, "translationY", 0f)
        translationAnimation.setDuration(duration)
        animators.add(translationAnimation)

        animators.add(createScaleXAnimator(view, 1f, 0f, duration))
        animators.add(createScaleYAnimator(view, 1f, 0f, duration))

        val transparentAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        transparentAnimation.setDuration(duration)

        animators.add(transparentAnimation)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        // The listener receives the set's end event, when scale and alpha have reached 0.
        animatorSet.addListener(HideOnEndListener(view))

        return animatorSet
    }

    /**
     * Creates animator for scale X axis.
     *
     * @param view     The view to scale.
     * @param from     Start scale value.
     * @param to       End scale value.
     * @param duration Duration of the animation.
     */
    fun createScaleXAnimator(view: View, from: Float, to: Float, duration: Long): ObjectAnimator {
        // The pivot is the bottom-right corner, so the view grows from and shrinks toward that
        // corner; on an unmeasured view, width and height are 0 and the pivot falls on the
        // top-left corner.
        view.pivotX = view.width.toFloat()
        view.pivotY = view.height.toFloat()

        val scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", from, to)
        scaleXAnimation.setDuration(duration)

        return scaleXAnimation
    }

    /**
     * Creates animator for scale Y axis.
     *
     * @param view     The view to scale.
     * @param from     Start scale value.
     * @param to       End scale value.
     * @param duration Duration of the animation.
     */
    fun createScaleYAnimator(view: View, from: Float, to: Float, duration: Long): ObjectAnimator {
        // Sets the same pivot as createScaleXAnimator, so the two scale animators agree whichever
        // is created first.
        view.pivotX = view.width.toFloat()
        view.pivotY = view.height.toFloat()

        val scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", from, to)
        scaleYAnimation.setDuration(duration)

        return scaleYAnimation
    }

    companion object {
        const val ZERO = 0
    }
}
