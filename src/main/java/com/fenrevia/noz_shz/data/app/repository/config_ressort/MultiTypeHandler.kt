/*
 * Carries out the work behind several callbacks, picked by the type number fixed at construction.
 * accept receives a delivered value such as a config, a boolean, a session list or widget items,
 * while run reacts to a completion that has no value. Each handled case casts target to the one
 * presenter, controller or factory it expects, so a target that does not match its type fails with
 * ClassCastException. Most cases reach into the target's view to log analytics events, fill a
 * list, close a screen or navigate.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.session.Sessions
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.audio.DispatchMapper
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController
import com.fenrevia.noz_shz.widget.NOZWidgetService
import de.shz.R
import devicelimit.DeviceLimitFragment
import devicelimit.DeviceLimitPresenter
import devicelimit.SessionListItem
import app.article.pager.ArticlePagerPresenter
import app.audio.player.PlaylistManager
import app.base.BaseFragment
import app.core.MultiCallback
import app.di.UrlUtils
import app.drawer.DrawerPresenter
import app.functional.Callback
import app.functional.ThrowingConsumer
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import app.presenter.StartupPresenter
import paywall.PaywallPresenter
import app.splash.SplashController
import app.support.AppUtils
import app.support.ArticleReadStatus
import app.audio.settings.AudioSettingsPresenter
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Routes several small callbacks, chosen by [type], to the [target] they act on.
 */
class MultiTypeHandler(
        @JvmField val target: Any,
        @JvmField val type: Int
    ) : Callback, ThrowingConsumer<Any?> {

    override fun accept(o: Any?) {
        when (type) {
            15 -> {
                val presenter = target as ArticlePagerPresenter
                // The delivered config is stored on the presenter first, but both loads below
                // still fetch their own config from the use case.
                presenter.config = o as Config?
                val useCase = presenter.configResortUseCase
                val ressortId = presenter.ressortId
                // The search ressort is reloaded with the saved search term, with each run of
                // whitespace turned into one space, which SearchRepository encodes as "+". For
                // example, "new  york" is sent as "new+york".
                if (ressortId != null && ressortId.contentEquals("suche")) {
                    val searchTerm = presenter.sharedPreferencesModule
                        .getStringSynchronously("search_term_key", "")
                        .replace(Regex("\\s+"), " ")
                    // As ConfigSearchMapper: the config and the search result are zipped into the
                    // pager state by the presenter's subscriptionListener.
                    @Suppress("UNCHECKED_CAST")
                    val observable = useCase.config.flatMap { config ->
                        io.reactivex.Observable.zip(
                            useCase.config, presenter.searchRepository.searchFor(config, searchTerm),
                            presenter.subscriptionListener as io.reactivex.functions.BiFunction<Config, Any?, Any?>
                        )
                    }
                    val threadingModule = presenter.threadingModule
                    // The search runs on the io scheduler and its result is delivered on the main
                    // scheduler, where the view is updated.
                    val scheduled = observable.subscribeOn(threadingModule.ioScheduler)
                        .observeOn(threadingModule.mainScheduler)
                    val view = presenter.view
                    presenter.subscribe(scheduled, MultiCallback(view, 14))
                } else {
                    // The ressort's teaser list is loaded and turned into the pager state, which
                    // the view then shows.
                    presenter.subscribe(useCase.config, io.reactivex.functions.Consumer<Config> { config ->
                        val ressort = AppUtils.findRessortById(ressortId, config.menuRessorts)
                        // An id that is missing from the menu gives a null ressort, and the list
                        // is then requested with an empty url.
                        val url = if (ressort != null) ressort.url else ""
                        presenter.subscribe(
                            useCase.getRessortList(AppUtils.getFroomleListParam(ressort, true), DataSourceStrategy.DEFAULT, url)
                                .map(DispatchMapper(2, presenter, config)),
                            MultiCallback(presenter.view, 14)
                        )
                    })
                }
            }
            16 -> {
                val presenter = target as PlaylistManager
                val model = o as PlaylistPostModel?
            }
            19 -> {
                val presenter = target as StartupPresenter
                val config = o as Config
                // The quick menu list is rebuilt from the new config in every case, before any
                // navigation happens.
                QuickmenuController.initQuickmenuList(presenter.scheduler, config)
                val presenterArguments = presenter.args
                // The same key is read twice: here from the presenter's args, and as fromSplash
                // below from the fragment's own arguments.
                val openedFromSplash = presenterArguments != null &&
                    presenterArguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false)
                // The config is subscribed again only when push is available, the screen was
                // opened from the splash, and the pushEnabled preference is already true.
                if (UrlUtils.pushAvailable && openedFromSplash) {
                    if (presenter.preferencesModule.getBooleanSynchronously("pushEnabled_key", false)) {
                        presenter.subscribeComponent.subscribeT(presenter.resortUseCase.config, MultiCallback(presenter, 19))
                    }
                }
                if (!openedFromSplash) {
                    val fragment = presenter.view as LocalFragment
                    // When opened from the drawer, the quick menu reload is signalled through the
                    // activity's MainViewModel; if the fragment has no activity, this step is
                    // skipped.
                    if (fragment.isOpenedFromDrawer()) {
                        val activity = fragment.activity
                        if (activity != null) {
                            ViewModelProvider(activity).get(MainViewModel::class.java).propertyChangeSupport
                                .firePropertyChange("pcsReloadQuickmenuAction", null, null)
                        }
                    }
                }
                val localFragment = presenter.view as LocalFragment
                val fragmentArguments = localFragment.arguments
                val fromSidebar = localFragment.isOpenedFromDrawer()
                val fromSplash = fragmentArguments != null &&
                    fragmentArguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false)
                val publicationTitle = "acme " + ArticleReadStatus.getPublicationTitle()
                // The drawer takes precedence over the splash flag: opened from the drawer with
                // the splash flag set, the section is "Sidebar". With neither flag set it is
                // "onboarding". The action is "Sidebar" only from the drawer, and "Onboarding"
                // otherwise.
                localFragment.logEvent(
                    "publication_selection",
                    bundleOf(
                        "location_selection_section" to
                        if (fromSidebar) "Sidebar" else if (fromSplash) "start" else "onboarding",
                        "publication_title" to publicationTitle,
                        "event_category" to "publication_selection",
                        "event_action" to if (!fromSidebar) "Onboarding" else "Sidebar",
                        "event_label" to publicationTitle
                    )
                )
                // From the drawer, the screen just closes. Otherwise the push screen follows when
                // push is available and the splash flag is unset. In every other case onboarding
                // is marked done, the activity finishes and the main activity opens.
                if (fromSidebar) {
                    localFragment.close()
                } else {
                    val destination: Int
                    if (!fromSplash && UrlUtils.pushAvailable) {
                        destination = R.id.action_localFragment_to_pushFragment
                    } else {
                        App.instance.applicationComponent.getSharedPreferencesModule()
                            .putBooleanSynchronously("onboarding_key", true)
                        // The fragment must still be attached here, because activity!! throws
                        // otherwise.
                        localFragment.activity!!.finish()
                        destination = R.id.mainActivity
                    }
                    localFragment.navigateTo(destination)
                }
            }
            20 -> {
                val presenter = target as SplashController
                val result = o as Boolean
                // Only false continues startup; true leaves the splash screen as it is.
                if (!result) {
                    (presenter.view as SplashFragment).continueStartup()
                }
            }
            22 -> {
                val presenter = target as DeviceLimitPresenter
                val sessions = o as Sessions
                val items = ArrayList<ArticleAdapter.AdapterItem<*>>()
                // One list item is made per session, in the order given. An empty session list
                // gives no items and the event label "0".
                for (session in sessions.sessions) {
                    items.add(SessionListItem(session))
                }
                presenter.sessions = items
                // The label is the session count as text; for example, three sessions log "3".
                val bundle = bundleOf(
                    "event_category" to "device_limit", "event_action" to "shown", "event_label" to
                    sessions.sessions.size.toString()
                )
                val fragment = presenter.view as DeviceLimitFragment
                fragment.logEvent("device_limit_shown", bundle)
                // The adapter gets its own copy, so later changes to the items do not reach it.
                val list = ArrayList<ArticleAdapter.AdapterItem<*>>()
                list.addAll(items)
                val adapter = ArticleAdapter(list, fragment.context, fragment)
                // The default LinearLayoutManager lays the session items out as a vertical list.
                fragment.recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                fragment.recyclerView.adapter = adapter
            }

            else -> {
                // Every other type ends here, including 17 and 26, which have their own branches
                // only in run. Target is then treated as the widget's article list factory, and
                // because the list cast is unchecked, the element type is not verified.
                @Suppress("UNCHECKED_CAST")
                (target as NOZWidgetService.ArticleListFactory).items = o as List<Nothing>?
            }
        }
    }

    /**
     * Types without a branch here do nothing, whereas accept sends unknown types to its widget
     * branch.
     */
    override fun run() {
        when (type) {
            17 -> {
                val presenter = target as DrawerPresenter
                // The logout event is logged through the presenter's view before clearSession
                // runs.
                val bundle = bundleOf(
                    "event_category" to "account", "event_action" to "user_logout", "event_label" to "success"
                )
                (presenter.view as BaseFragment).logEvent("user_logout", bundle)
                presenter.clearSession()
            }
            26 -> {
                val presenter = target as AudioSettingsPresenter
                // Pending changes are dropped, not applied, before the settings screen closes.
                presenter.pendingChanges.clear()
                (presenter.view as BaseFragment).close()
            }
            // No other type has a run action in the build (the source's MaxObjectsPresenter exists
            // nowhere).
            else -> {}
        }
    }

    /**
     * As the paywall's purchase callback (type 23): the purchase screen was closed, so the
     * paywall presenter releases its purchase session and closes.
     */
    fun onClosed() {
        (target as PaywallPresenter).onCloseRequested()
    }

}
