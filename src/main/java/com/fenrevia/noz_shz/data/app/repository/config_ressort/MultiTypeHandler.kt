package com.fenrevia.noz_shz.data.app.repository.config_ressort

import accessibility.TouchExplorationListener
import activityresult.ResultCallback
import android.graphics.Canvas
import android.text.InputType
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.session.d0_2
import androidx.media3.session.g0_2
import androidx.recyclerview.widget.LinearLayoutManager
import base.TrackedFragment
import callbacks.ArticleConfigConsumer
import com.elronex.NotificationOpenedResult
import com.elronex.listener.NotificationOpenedListenerBase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow
import com.fenrevia.noz_shz.data.app.model.config.TrackingScreen
import com.fenrevia.noz_shz.data.app.model.session.Sessions
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController
import com.fenrevia.noz_shz.widget.NOZWidgetService
import completable.ClearSubscription
import coroutines.Builders
import coroutines.DispatcherPool
import coroutines.Jobs
import coroutines.Scopes
import de.shz.R
import devicelimit.DeviceLimitFragment
import devicelimit.DeviceLimitItem
import devicelimit.DeviceLimitPresenter
import app.drawer.DrawerPresenter
import drm.DrmEvents
import events.EventSource
import extensions.ViewModels
import features.Features
import app.functional.Callback
import functions.CompletionAction
import app.functional.ThrowingConsumer
import handlers.LoggingConsumer
import home.HomePresenter
import images.ImageSizeResult
import limits.MaxObjectsPresenter
import listdialog.ListDialog
import local.LocalPresenter
import app.list.holders.LocalBoxHolder
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import observable.CreateObservable
import app.optout.OptOutFragment
import app.optout.OptOutPresenter
import paywall.PaywallPresenter
import picker.Picker
import player.Callbacks
import player.PlaybackState
import player.PlayerImpl
import playerutil.ListenerRegistry
import playerutil.ValueCallback
import playlist.PlaylistPresenter
import push.OpenUrlTask
import push.PushController
import reactive.OnCompletableSubscribe
import reactive.OnSubscribe
import ressort.RessortPresenter
import ressort.SearchConfigFunction
import app.ressort.RessortFragment
import ressortlist.RessortListPresenter
import app.audio.settings.AudioSettingsPresenter
import splash.SplashPresenter
import text.SubtitleCues
import util.Bundles
import util.LocationTitles
import viewcompat.ViewHelper

/**
 * Routes several small callbacks, chosen by [type], to the [target] they act on.
 */
class MultiTypeHandler(
        @JvmField val target: Any,
        @JvmField val type: Int
    ) : Callback, ListenerRegistry.Event, ListenerRegistry.FinishedEvent, ValueCallback, EventSource.Handler,
    g0_2.a_2, TouchExplorationListener, Deferred.DeferredHandler<CrashlyticsNativeComponent>,
    Continuation<Any?, Any?>, OnSubscribe, OnCompletableSubscribe, ResultCallback, ThrowingConsumer<Any?>,
    CompletionAction, Picker.Listener, ListDialog.Listener, NotificationOpenedListenerBase {

    /**
     * As the LocalBoxHolder's list dialog listener, this closes the dialog, reports a changed
     * selection and shows the chosen label.
     */
    override fun onItemSelected(position: Int) {
        val holder = target as LocalBoxHolder
        holder.dialog.dismiss()
        val model = holder.model
        // Picking the index that is already selected notifies nobody, but the label below is still
        // set.
        if (model != null && position != holder.selectedIndex) {
            val id = model.items[position].id
            val title = holder.model.items[position].title
            holder.model.listener.onSelected(id, title)
        }
        val sequence = holder.labels[position] as CharSequence?
        holder.textView.text = sequence
    }

    /**
     * The type decides both how target is cast and what o must hold. If target or o is of another
     * class, the cast throws ClassCastException.
     */
    override fun accept(o: Any?) {
        when (type) {
            3 -> {
                val exception = target as Exception
                (o as DrmEvents.Dispatcher).sessionManagerError(exception)
            }
            15 -> {
                val presenter = target as RessortPresenter
                presenter.config = o as Config?
                val useCase = presenter.configResortUseCase
                val ressortId = presenter.ressortId
                // The search ressort is reloaded with the saved search term, with each run of
                // whitespace turned into "+". For example, "new  york" becomes "new+york".
                if (ressortId != null && ressortId.contentEquals("suche")) {
                    val searchTerm = presenter.sharedPreferencesModule
                        .getStringSynchronously("search_term_key", "")
                        .replace(Regex("\\s+"), "+")
                    val observable = useCase.config.flatMap(SearchConfigFunction(presenter, searchTerm))
                    val threadingModule = presenter.threadingModule
                    // The config is fetched on the io scheduler, and the result is delivered on
                    // the main scheduler where the view is updated.
                    val scheduled = observable.subscribeOn(threadingModule.ioScheduler)
                        .observeOn(threadingModule.mainScheduler)
                    val view = presenter.view
                    scheduled.subscribe(androidx.core.app.b_2(view, 21), LoggingConsumer(27))
                } else {
                    val childId = presenter.childId
                    // A child ressort is loaded with its own id and title. Otherwise the ressort
                    // id is used.
                    if (childId != null) {
                        presenter.subscribeConfig(
                            useCase.config,
                            ArticleConfigConsumer(presenter, childId, presenter.childTitle, 2)
                        )
                    } else {
                        presenter.subscribeConfig(useCase.config, androidx.fragment.app.e_2(16, presenter, ressortId))
                    }
                }
            }
            16 -> {
                val presenter = target as PlaylistPresenter
                val model = o as PlaylistPostModel?
            }
            18 -> {
                val presenter = target as HomePresenter
                val config = o as Config?
                val navigationLoader = presenter.navigationLoader
                // Without a navigation loader, nothing happens.
                if (navigationLoader != null) {
                    navigationLoader.load(HomePresenter.ReadyCallback(presenter))
                }
            }
            19 -> {
                val presenter = target as LocalPresenter
                val config = o as Config?
                QuickmenuController.initQuickmenuList(presenter.quickmenuItems, config)
                // This is true only when the arguments exist and the splash flag is set. Missing
                // arguments count as not opened from splash.
                val presenterArguments = presenter.arguments
                val openedFromSplash = presenterArguments != null &&
                    presenterArguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false)
                // Push config is subscribed only when push is supported, the user has enabled it,
                // and the screen was opened from splash.
                if (Features.isPushAvailable && openedFromSplash) {
                    if (presenter.sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", false)) {
                        presenter.rxHelper.subscribeT(presenter.configUseCase.config, Callbacks(presenter, 19))
                    }
                }
                // When the screen was opened from the sidebar, the main screen is told to reload
                // its quick menu.
                if (!openedFromSplash) {
                    val fragment = presenter.view as LocalFragment
                    if (fragment.isFromSidebar()) {
                        val activity = fragment.activity
                        if (activity != null) {
                            (ViewModels.get(activity, MainViewModel::class.java) as MainViewModel).propertyChanges
                                .firePropertyChange("pcsReloadQuickmenuAction", null, null)
                        }
                    }
                }
                val localFragment = presenter.view as LocalFragment
                val fragmentArguments = localFragment.arguments
                val fromSidebar = localFragment.isFromSidebar()
                val fromSplash = fragmentArguments != null &&
                    fragmentArguments.getBoolean("arg_opened_from_splash_to_make_new_selection", false)
                val defaultTitle = LocationTitles.defaultTitle()
                val publicationTitle =
                    "acme " + LocationTitles.preferences.getStringSynchronously("locationTitle_key", defaultTitle)
                // If both flags are set, the section prefers "Sidebar", then "start", then
                // "onboarding". The action only tells sidebar apart from onboarding.
                localFragment.logEvent(
                    "publication_selection",
                    Bundles.of(
                        "location_selection_section",
                        if (fromSidebar) "Sidebar" else if (fromSplash) "start" else "onboarding",
                        "publication_title", publicationTitle,
                        "event_category", "publication_selection",
                        "event_action", if (!fromSidebar) "Onboarding" else "Sidebar",
                        "event_label", publicationTitle
                    )
                )
                // From the sidebar the fragment just closes. In onboarding without splash and with
                // push available, it moves on to the push screen. Otherwise onboarding is marked
                // done, the activity is finished, and main is opened.
                if (fromSidebar) {
                    localFragment.close()
                } else {
                    val destination: Int
                    if (!fromSplash && Features.isPushAvailable) {
                        destination = R.id.action_localFragment_to_pushFragment
                    } else {
                        // The onboarding flag is stored before the activity is finished.
                        App.instance.component().sharedPreferencesModule
                            .putBooleanSynchronously("onboarding_key", true)
                        localFragment.finishOnboarding()
                        // The !! throws if the fragment is no longer attached to an activity.
                        localFragment.activity!!.finish()
                        destination = R.id.mainActivity
                    }
                    localFragment.navigate(destination)
                }
            }
            20 -> {
                val presenter = target as SplashPresenter
                val result = o as Boolean
                // Only a false result continues startup. On true, nothing is done here.
                if (!result) {
                    (presenter.view as SplashFragment).continueStartup()
                }
            }
            21 -> {
                val presenter = target as OptOutPresenter
                val config = o as Config
                presenter.config = config
                val view = presenter.view as OptOutFragment
                // Only the first tracking entry and its first screen are shown. An empty list
                // throws IndexOutOfBoundsException.
                val screen: TrackingScreen = config.tracking[0].screen1[0]
                view.headline.text = screen.h1
                view.firstText.text = screen.txt1
                view.secondText.text = screen.txt2
                view.button.text = screen.btn1
                view.link.text = screen.lnk1
            }
            22 -> {
                val presenter = target as DeviceLimitPresenter
                val sessions = o as Sessions
                // The items are rebuilt from scratch on each call, one per session, in session
                // order.
                presenter.items = ArrayList()
                for (session in sessions.sessions) {
                    val trackingId = session.trackingId
                    presenter.items.add(DeviceLimitItem(session))
                }
                // The label is the session count as text, for example "3" for three sessions.
                val bundle = Bundles.of(
                    "event_category", "device_limit", "event_action", "shown", "event_label",
                    sessions.sessions.size.toString()
                )
                (presenter.view as TrackedFragment).logEvent("device_limit_shown", bundle)
                val items = presenter.items
                val fragment = presenter.view as DeviceLimitFragment
                // The adapter gets its own copy, so later changes to presenter.items do not reach
                // it.
                val list = ArrayList<Any?>()
                list.addAll(items)
                val adapter = ArticleAdapter(list, fragment.context, fragment)
                fragment.recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                fragment.recyclerView.adapter = adapter
            }
            24 -> {
                val presenter = target as RessortListPresenter
                val result = o as ImageSizeResult?
                val view = presenter.view
                // With no view, the result is dropped and no refresh happens.
                if (view != null) {
                    (view as RessortFragment).showImageSize(result)
                    presenter.refresh()
                }
            }

            else -> (target as NOZWidgetService.ArticleListFactory).items = o as List<Nothing>?
        }
    }

    /**
     * Type 0 saves the config into the cache and returns whatever save returns. Type 1 and every
     * other type map API models.
     */
    override fun apply(o: Any?): Any? = when (type) {
        0 -> (target as ConfigCache).save(o as Config)
        1 -> RessortCloud.transformArticle(target as RessortCloud, o as ApiArticle)
        else -> LoginCloud.mapAuth(target as LoginCloud, o as ApiAuth)
    }

    override fun onClosed() {
        (target as PaywallPresenter).onCloseRequested()
    }

    /**
     * The pending action runs whatever the result is: granted, denied or null.
     */
    override fun onResult(result: Any?) {
        val activity = target as BaseActivity
        val granted = result as Boolean?
        val pendingAction = activity.pendingAction
        if (pendingAction != null) {
            pendingAction.run()
        }
    }

    override fun subscribe(emitter: CreateObservable.Emitter) {
        ConfigCache.emitConfig(target as ConfigCache, emitter)
    }

    override fun e(controller: d0_2) {
        if (controller.isConnected) {
            throw NullPointerException()
        }
    }

    /**
     * The wrapping player, not this PlayerImpl, is passed as the source of the events.
     */
    override fun onIterationFinished(listener: Any?, flags: FlagSet) {
        val player = target as PlayerImpl
        val playerListener = listener as Player.Listener
        val events = Player.Events(flags)
        playerListener.onEvents(player.wrappingPlayer, events)
    }

    override fun subscribe(emitter: ClearSubscription.Emitter) {
        StoryCache.onClearSubscribe(target as StoryCache, emitter)
    }

    fun draw(canvas: Canvas) {
        MaskableFrameLayout.a(target as MaskableFrameLayout, canvas)
    }

    override fun handle(provider: Provider<CrashlyticsNativeComponent>) {
        CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    /**
     * Here target is the value being reported and listener is the receiver. Type 0 sends tracks, 2
     * sends cues, and any other type sends selection parameters.
     */
    override fun invoke(listener: Any?) {
        when (type) {
            0 -> {
                val playbackState = target as PlaybackState
                (listener as Player.Listener).onTracksChanged(playbackState.trackSelectorResult.tracks)
            }
            2 -> (listener as Player.Listener).onCues(target as SubtitleCues)
            else -> (listener as Player.Listener).onTrackSelectionParametersChanged(
                target as TrackSelectionParameters
            )
        }
    }

    override fun notificationOpened(result: NotificationOpenedResult) {
        val controller = target as PushController
        val tree = Logger.tree
        tree.prepare()
        tree.debug("notificationOpened called")
        // This is set before the URL task starts, so it is already on when the task runs.
        SnowPlow.shouldSkipEvents = true
        val url: String = result.notification.url
        // Each opened notification gets a new scope with its own job on the background dispatcher.
        Builders.launch(
            Scopes.create(Jobs.create()),
            DispatcherPool.background,
            null,
            OpenUrlTask(controller, url, null),
            2
        )
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val delegate = target as com.google.android.material.textfield.k_2
        val textView = delegate.h
        // Only fields whose input type is TYPE_NULL are changed, and their importance follows the
        // exploration state.
        if (textView != null && textView.inputType == InputType.TYPE_NULL) {
            val importance = if (enabled) 2 else 1
            ViewHelper.Api16.setImportantForAccessibility(delegate.d, importance)
        }
    }

    override fun run() {
        when (type) {
            17 -> {
                val presenter = target as DrawerPresenter
                val bundle = Bundles.of(
                    "event_category", "account", "event_action", "user_logout", "event_label", "success"
                )
                (presenter.view as TrackedFragment).logEvent("user_logout", bundle)
                // The logout event is logged before the session is cleared.
                presenter.clearSession()
            }
            26 -> {
                val presenter = target as AudioSettingsPresenter
                // The settings are reset before the screen closes.
                presenter.audioSettings.reset()
                (presenter.view as TrackedFragment).close()
            }
            else -> (target as MaxObjectsPresenter).confirm()
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return Utils.d(target as TaskCompletionSource<Any?>, task)
    }

}
