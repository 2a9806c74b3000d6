/*
 * Holds injected threading, config, preferences and two view models. It reads the app start count
 * and the push-prompt flag from preferences once, at construction. handleEvent dispatches each
 * property name to its own branch, and names it does not know are ignored. The audio branches run
 * only when AudioRepository.HAS_AUDIO_FEATURE is set. The observers from this package read view,
 * threading, configResort and disposables back from the presenter, so view must be assigned before
 * any event or observer callback runs.
 */
package app.main

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.article.pager.PropertyListener
import app.article.pager.SwitchObserver
import app.audio.player.AudioPlayerFragment
import app.audio.player.AudioWidgetAction
import app.audio.settings.AudioSettingsFragment
import app.di.UrlUtils
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel
import paywall.PaywallFragment
import app.paywall.PaywallMonthpassFragment
import app.piano.AuthService
import app.quickmenu.QuickmenuCustomizeFragment
import app.ressort.RessortFragment
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.SnowPlowUtil
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import java.beans.PropertyChangeEvent
import javax.inject.Inject
import mvp.Presenter
import app.article.presenter.ArticlePaywallPresenter
import contract.CompositeTask
import io.reactivex.disposables.CompositeDisposable

/**
 * Routes named property-change events to navigation and UI actions. Every branch casts view to
 * MainFragment, so another MainFragmentListener would throw ClassCastException.
 */
class MainFragmentPresenter @Inject constructor(
    @JvmField val threading: ThreadingModule,
    @JvmField val configResort: ConfigResortUseCase,
    @JvmField val preferences: SharedPreferencesModule,
    @JvmField val ressortViewModel: MainViewModel,
    @JvmField val mainViewModel: QuickMenuViewModel
) : Presenter<MainFragmentListener> {
    /**
     * This is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException. ActionObserver reads it as well.
     */
    lateinit var view: MainFragmentListener
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * None of these observer fields is assigned here. Each must be set from outside before it is
     * read; subscriptionQueue, for example, is read by the audio paywall test branch.
     */
    lateinit var ressortDisposables: LiveDataObserver
    lateinit var ressortObserver: ActionObserver
    lateinit var audioObserver: ActionObserver
    lateinit var pageObserver: PushNavigationObserver
    lateinit var errorObserver: PushNavigationObserver
    lateinit var audioWidgetState: SwitchObserver
    lateinit var articleObserver: FullscreenObserver
    lateinit var drawerHolder: LiveDataObserver
    lateinit var paywallObserver: ActionObserver
    lateinit var settingsHolder: LiveDataObserver
    lateinit var ressortChangeObserver: FullscreenObserver
    lateinit var audioWidgetHolder: PropertyListener
    lateinit var navigation: PropertyChangeDispatcher
    lateinit var subscriptionQueue: ArticlePaywallPresenter

    @JvmField
    val disposables = CompositeDisposable()

    @JvmField
    val appStartCount: Int = preferences.getIntSynchronously("app_start_count_key", 0)

    @JvmField
    var askedForPushEnabling: Boolean = preferences.getBooleanSynchronously("hasAskedForPushEnabling_key", false)

    fun handleEvent(event: PropertyChangeEvent) {
        val propertyName = event.propertyName
        when (propertyName) {
            "pcsLoginPageClosedAction" -> {
                // newValue must be a non-null Boolean. When it is true, the open fragment is
                // closed. The content is made visible in either case.
                if (event.newValue as Boolean) {
                    val mainFragment = view as MainFragment
                    try {
                        if (mainFragment.currentFragment != null) {
                            mainFragment.close()
                            mainFragment.currentFragment = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mainFragment.currentFragment = null
                    }
                }
                (view as MainFragment).setContentVisible(true)
            }
            "pcsShowAudioPlayerWidgetAction" -> {
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    val value = event.newValue as Boolean
                    var isOpen = false
                    val activity = (view as MainFragment).getActivity()
                    if (activity is MainActivity) {
                        val drawerLayout = activity.drawerLayout
                        val drawerContainer = activity.drawerContainer
                        // The widget is shown only when it is requested and the drawer is closed.
                        // For example, true with the drawer open gives show = false.
                        if (drawerLayout.isDrawerOpen(drawerContainer)) {
                            isOpen = true
                        }
                    }
                    var show = value && !isOpen
                    val mainActivity = (view as MainFragment).let { mainF ->
                        mainF.getActivity() as? MainActivity
                    }
                    // If the activity is not a MainActivity, the safe calls make this do nothing.
                    mainActivity?.audioPlayerWidget?.setVisibilityGloballyEnabled(show)
                }
            }
            "pcsOpenAudioPlayerAction" -> {
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    val fragment = AudioPlayerFragment()
                    // newValue may be null, in which case the player gets no arguments.
                    fragment.arguments = event.newValue as Bundle?
                    (view as MainFragment).navigateInMainActivity(fragment, AudioPlayerFragment::class.java.simpleName)
                }
            }
            "pcsOpenAudioSettingsAction" -> {
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    val fragment = AudioSettingsFragment()
                    fragment.arguments = Bundle()
                    (view as MainFragment).navigateInMainActivity(fragment, AudioSettingsFragment::class.java.simpleName)
                }
            }
            "pcsOpenUrlFragmentAction" -> {
                val value = event.newValue as Bundle
                // Without the flag, this event is ignored. It uses the ArticlePagerFragment from
                // article.pager, which is a different class from the imported one used by
                // pcsOpenArticlePagerAction.
                if (value.getBoolean("open_in_article_container", false)) {
                    val fragment = article.pager.ArticlePagerFragment()
                    fragment.arguments = event.newValue as Bundle?
                    (view as MainFragment).navigateInMainActivity(fragment, article.pager.ArticlePagerFragment::class.java.simpleName)
                }
            }
            "pcsCloseFabFeatureAction" -> {
                val mainFragment = view as MainFragment
                if (mainFragment.menuOpen) {
                    mainFragment.toggleFabMenu()
                }
            }
            "pcsMayReloadCurrentRessortInPagerAction" -> {
                try {
                    // When the current page is not a RessortFragment, the refresh event carries an
                    // empty string. Exceptions on the way are logged.
                    var ressortId: String? = ""
                    val currentFragment = (view as MainFragment).mainContentFragment.adapter?.currentFragment
                    if (currentFragment is RessortFragment) {
                        ressortId = currentFragment.ressortId
                    }
                    (view as MainFragment).articleViewModel.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAndScrollTopAction", null, ressortId)
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
            "pcsTrackCurrentRessortAction" -> {
                // A page view is tracked only for a RessortFragment with a non-empty id, using the
                // name SnowPlowUtil maps it to.
                var fragment = (view as MainFragment).mainContentFragment.adapter?.currentFragment
                if (fragment is RessortFragment) {
                    val ressortId = (fragment as RessortFragment?)?.ressortId
                    if (!ressortId.isNullOrEmpty()) {
                        (view as MainFragment).trackPage(SnowPlowUtil.getTrackingNameById(ressortId), null)
                    }
                }
            }
            "pcsTestPaywallForAudioWidget" -> {
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    var action = AudioWidgetAction(this, 1)
                    // The task has a supplier that yields null, an action that runs
                    // AudioWidgetAction(this, 1), and a condition that is always false.
                    var fragment2 = CompositeTask({ null }, { action.invoke() }, { false })
                    this.subscriptionQueue!!.reportPaywallEvent(fragment2)
                }
            }
            "pcsPaywallCanceledAction" -> {
                try {
                    // The frontpage is selected only if it exists. pcsSwitchToTopNewsRessortAction
                    // does the same, and any failure is logged.
                    if ((view as MainFragment).mainContentFragment.containsResort("ece_frontpage")) {
                        (view as MainFragment).mainContentFragment.selectResort("ece_frontpage")
                    }
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
            "pcsCloseDrawerAction" -> {
                (view as MainFragment).closeDrawer()
            }
            "pcsSwitchToTopNewsRessortAction" -> {
                try {
                    if ((view as MainFragment).mainContentFragment.containsResort("ece_frontpage")) {
                        (view as MainFragment).mainContentFragment.selectResort("ece_frontpage")
                    }
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
            "pcsOpenQuickmenuCustomizeAction" -> {
                val args = Bundle()
                args.putBoolean("arg_opened_from_main", true)
                val fragment = QuickmenuCustomizeFragment()
                fragment.arguments = args
                (view as MainFragment).navigateInMainActivity(fragment, QuickmenuCustomizeFragment::class.java.simpleName)
            }
            "pcsReloadQuickmenuAction" -> {
                (view as MainFragment).mainContentFragment.presenter.loadConfig(false)
            }
            "pcsOpenLinkedPaidArticleAction" -> {
                // This branch decides between opening a linked article directly and showing a
                // paywall. A null bundle, or an empty URL or article id, does nothing.
                var bundle = event.newValue as Bundle?
                if (bundle != null) {
                    var url = bundle.getString("argLinkArticleUrl", "")
                    var articleId = bundle.getString("argLinkArticleId", "")

                    if (!url.isEmpty() && !articleId.isEmpty()) {
                        var openable = (view as MainFragment).authTracker
                        var fragmentSupplier = ShareUrlLauncher(view as MainFragment, url)
                        // The prefix match is case-sensitive. URLs outside BASE_URL skip every
                        // paywall check and open at the end of the branch.
                        val isBaseUrl = url.startsWith(UrlUtils.BASE_URL, false)

                        if (isBaseUrl) {
                            var authStatus = false
                            var paywallEnabled = UrlUtils.PAYWALL_ENABLED

                            // With the paywall disabled, even BASE_URL links open directly.
                            if (!paywallEnabled) {
                                fragmentSupplier.openFragment()
                                return
                            }

                            var billingHelper = com.fenrevia.noz_shz.App.instance.applicationComponent.billingHelper
                            // Subscribers skip this block and reach openFragment at the end of the
                            // branch.
                            if (!billingHelper.isUserSubscriber) {
                                var sharedPreferences = preferences
                                // The stored login flag defaults to false when absent.
                                var loggedIn = sharedPreferences.getBooleanSynchronously("is_user_logged_in_key", authStatus)

                                if (!loggedIn) {
                                    // Users who are not logged in get the PaywallFragment. Storing
                                    // it in currentFragment lets pcsLoginPageClosedAction close it
                                    // later.
                                    var paywallFrag = PaywallFragment.newInstance(articleId, false, authStatus)
                                    var mainFrag = view as MainFragment
                                    mainFrag.currentFragment = paywallFrag
                                    mainFrag.navigateInMainActivity(paywallFrag, paywallFrag.javaClass.simpleName)
                                    return
                                }

                                var authVm = androidx.lifecycle.ViewModelProvider((view as MainFragment).requireActivity()).get(com.fenrevia.noz_shz.auth.AuthViewModel::class.java)
                                // Only a checkStatus result of 200 counts as logged in, and it
                                // replaces the stored flag.
                                loggedIn = AuthService.checkStatus() == 200

                                if (loggedIn) {
                                    fragmentSupplier.openFragment()
                                    return
                                }

                                var pwMode = UrlUtils.paywallMode
                                // The mode is compared by identity, which is sufficient for an
                                // enum constant.
                                var isFreemium = (pwMode === UrlUtils.PaywallMode.FREEMIUM)

                                if (isFreemium) {
                                    // In freemium mode, a user with no filtered external ids sees
                                    // the month pass. Anyone else opens the article.
                                    var externalIds = authVm.getFilteredExternalIds()
                                    if (externalIds.isEmpty()) {
                                        var pwFrag = PaywallMonthpassFragment.newInstance(articleId, false)
                                        var mainFrag = view as MainFragment
                                        mainFrag.currentFragment = pwFrag
                                        mainFrag.navigateInMainActivity(pwFrag, pwFrag.javaClass.simpleName)
                                        return
                                    }
                                    fragmentSupplier.openFragment()
                                    return
                                }

                                // In any other mode, a logged-in non-subscriber whose status check
                                // failed gets the month-pass paywall.
                                var pwFrag = PaywallMonthpassFragment.newInstance(articleId, false)
                                var mainFrag = view as MainFragment
                                mainFrag.currentFragment = pwFrag
                                mainFrag.navigateInMainActivity(pwFrag, pwFrag.javaClass.simpleName)
                                return
                            }
                        }
                        // This is reached for links outside BASE_URL and for subscribers.
                        fragmentSupplier.openFragment()
                    }
                }
            }
            "pcsOpenArticlePagerAction" -> {
                var bundle = event.newValue as Bundle?
                val fragment = ArticlePagerFragment()
                fragment.arguments = bundle
                (view as MainFragment).navigateInMainActivity(fragment, ArticlePagerFragment::class.java.simpleName)
            }
        }
    }
}
