/*
 * Runs the side navigation drawer: it loads the menu config, reacts to taps on drawer entries and
 * handles the drawer's search field. attachView must run first, because it sets the lateinit view
 * and disposables that every later call uses, and it ends by loading the config. The config
 * arrives on an IO scheduler, is stored in config and is shown through the fragment on the main
 * scheduler. Taps go to onDrawerItemClick, which dispatches first by view id and then by item
 * type; ressort entries are opened through the paywall presenter. Closing the drawer is requested
 * by firing "pcsCloseDrawerAction" on the shared view model. onTextChanged saves the search term
 * to preferences, and onEditorAction reads it back when the search key is pressed.
 */
package app.drawer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import action.ValueAction
import app.audio.settings.AudioSettingsFragment
import app.base.BaseFragment
import app.di.UrlUtils
import ui.epaper.EpaperFragment
import app.imagesize.ImageSizeFragment
import app.logging.Logger
import app.login.LoginFragment
import app.ui.drawer.ExpandableRessortItem
import app.ui.drawer.LogoutItem
import app.ui.drawer.MetaLinkItem
import app.ui.drawer.RessortLeafItem
import app.ui.drawer.RessortNode
import app.ui.drawer.SettingItem
import app.optout.OptOutFragment
import app.player.ui.PlaylistActionCallback
import app.player.ui.ValueSupplier
import app.article.presenter.ArticlePaywallPresenter
import app.quickmenu.QuickmenuCustomizeFragment
import io.reactivex.disposables.CompositeDisposable
import ui.ressort.RessortFragment
import app.support.AppUtils
import systeminfo.SystemInfoFragment
import app.main.viewmodel.MainViewModel

import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler
import com.fenrevia.noz_shz.froomle.FroomePageType
import com.fenrevia.noz_shz.froomle.FroomleService
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab

import de.shz.R

import mvp.Presenter
import mvp.ViewClickEvent

class DrawerPresenter(
    val threadingModule: ThreadingModule,
    val configResortUseCase: ConfigResortUseCase,
    val sharedPreferences: SharedPreferencesModule,
    val drawerViewModel: MainViewModel,
    val authViewModel: AuthViewModel
) : Presenter<DrawerCallbacks>, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Each attachView replaces this container, and loadConfig adds to it. Calling loadConfig
     * before attachView therefore throws UninitializedPropertyAccessException.
     */
    lateinit var disposables: CompositeDisposable
    /**
     * attachView creates a new router and adds it to the view model's listeners. Nothing here
     * removes a router, so each attach adds one more.
     */
    lateinit var drawerListener: PropertyChangeRouter
    val menuPresenter = ArticlePaywallPresenter(authViewModel)
    /**
     * Declared as DrawerCallbacks, but the methods below cast it to DrawerFragment or
     * BaseFragment. Any other implementation throws ClassCastException at the first cast.
     */
    lateinit var view: DrawerCallbacks
    /**
     * Stays null until the first config load succeeds. The register branch dereferences it with
     * !!, so that branch needs a loaded config whose paywall list has at least one entry.
     */
    var config: Config? = null

    /**
     * The view must be set before loadConfig, because loadConfig's success callback casts it. The
     * disposables must exist before loadConfig adds its subscription.
     */
    fun attachView(viewCallbacks: DrawerCallbacks) {
        this.view = viewCallbacks
        disposables = CompositeDisposable()

        drawerListener = PropertyChangeRouter(this, 0)

        drawerViewModel.propertyChangeSupport.addPropertyChangeListener(drawerListener)


        menuPresenter.attachView(viewCallbacks)

        loadConfig()
    }

    /**
     * Does not navigate itself. It wraps the ressort in a ValueSupplier and a
     * PlaylistActionCallback that points back at this presenter, then hands the resulting
     * ValueAction to the paywall presenter.
     */
    fun openRessort(currentRessort: ConfigMenuRessort) {
        val handler = PlaylistActionCallback(1, this, currentRessort)
        val valueAction = ValueAction(
            ValueSupplier(currentRessort, 1), handler
        )
        menuPresenter.onViewAction(valueAction)
    }

    /**
     * After a logout the drawer loads the config again, so its items follow the logged-out state.
     */
    fun clearSession() {
        loadConfig()
    }

    /**
     * Subscribes on the IO scheduler and observes on the main scheduler, so showMenu runs on the
     * main thread. config is stored before showMenu, so click handlers read the same config the
     * menu was built from. On error the throwable is only logged, and the previously shown menu
     * stays.
     */
    fun loadConfig() {
        disposables.add(
            configResortUseCase.config
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(
                    { config ->
                        this@DrawerPresenter.config = config
                        (view as DrawerFragment).showMenu(config)
                    },
                    { t -> Logger.logError(t) })
        )
    }

    /**
     * A single label fills four of the bundle's keys. For example, trackingName "x" gives
     * settings_topic, settings_selection, event_action and event_label all equal to "x", with
     * navigation_bar "sidebar" and event_category "settings".
     */
    fun trackSettingsChange(item: SettingItem) {
        val label = item.setting.trackingName

        val bundle = AppUtils.createBundle(
            "settings_topic", label,
            "settings_selection", label,
            "navigation_bar", "sidebar",
            "event_category", "settings",
            "event_action", label,
            "event_label", label
        )
        (view as BaseFragment).logEvent("settings_change", bundle)
    }

    /**
     * The soft keyboard is hidden before any dispatch, so a keyboard left open by the search field
     * closes whichever entry was tapped.
     */
    fun onDrawerItemClick(viewClickEvent: ViewClickEvent) {
        // close keyboard if opened from menu
        val activity = (view as DrawerFragment).activity
        // The activity is null when the fragment is not attached; the keyboard step is then
        // skipped.
        if (activity != null) {
            val currentFocus = activity.currentFocus
            if (currentFocus != null) {
                val imm = activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }

        val item = viewClickEvent.target
        val viewId = viewClickEvent.id
        val model = this.drawerViewModel
        // A match on view id wins over the item's type. These three ids return before the type
        // chain is reached.
        when (viewId) {
            R.id.drawer_login_text -> {
                val loginFragment = LoginFragment()
                val loginBundle = Bundle()
                loginFragment.arguments = loginBundle
                (view as BaseFragment).navigateInMainActivity(loginFragment, LoginFragment::class.java.simpleName)
                // PropertyChangeSupport fires an event whenever the old or the new value is null.
                // Passing null for both therefore always delivers the close request.
                model.propertyChangeSupport.firePropertyChange("pcsCloseDrawerAction", null, null)
                return
            }

            R.id.drawer_register_text -> {
                val bundle = AppUtils.createBundle(
                    "event_category", "account",
                    "navigation_bar", "Sidebar",
                    "event_action", "sign_up_begin",
                    "event_label", "Sidebar"
                )
                (view as BaseFragment).logEvent("sign_up_begin", bundle)
                model.propertyChangeSupport.firePropertyChange("pcsCloseDrawerAction", null, null)


                (view as DrawerFragment).openWebView(config!!.paywall[0].registerUrl, "Registrierung")
                return
            }

            R.id.drawer_close -> {
                // Closing only sets an empty page title; it does not fire "pcsCloseDrawerAction".
                model.pageTitleEvents.value = ""
                return
            }
        }

        // Finds the adapter entry by title, and the first match wins. That entry is replaced at
        // its stored position by a copy with the expanded flag flipped. For example, a collapsed
        // group at position 3 is removed from index 3, and an expanded copy is inserted at index
        // 3. This relies on position equalling the entry's index in the list.
        if (item is ExpandableRessortItem) {
            (view as BaseFragment).trackEvent("menue_navigation", "menue", "navigation", item.ressort.trackingName, "menue")
            val ressortAdapter = (view as DrawerFragment).ressortsAdapter
            val items: MutableList<ArticleAdapter.AdapterItem<*>>? = ressortAdapter.items
            if (items != null && items.isNotEmpty()) {
                var foundItem: ExpandableRessortItem? = null
                for (it in items) {
                    if (it is ExpandableRessortItem
                        && it.ressort.title == item.ressort.title
                    ) {
                        foundItem = it
                        break
                    }
                }
                if (foundItem != null) {
                    items.removeAt(foundItem.position)
                    items.add(foundItem.position, ExpandableRessortItem(foundItem, !foundItem.expanded))
                }
            }
            // refresh runs even when the list was null or empty.
            ressortAdapter.refresh()
        } else if (item is RessortNode) {
            // A node with children only toggles its expansion. A node without children falls
            // through to tracking and opening the ressort.
            if (item.children != null) {
                val title: String? = item.ressort.title
                val ressortAdapter = (view as DrawerFragment).ressortsAdapter
                val items: List<ArticleAdapter.AdapterItem<*>>? = ressortAdapter.items
                if (items != null && items.isNotEmpty()) {
                    val childId = item.ressort.id
                    // The outer label stops both loops at the first child whose id matches.
                    outer@ for (it in items) {
                        if (it is ExpandableRessortItem) {
                            for (node in it.children) {
                                if (node.ressort.id == childId) {
                                    val nodes: MutableList<RessortNode> = it.children
                                    // Removing the node and reinserting it at the same index keeps
                                    // the sibling order. The node itself is changed in place.
                                    val index = nodes.indexOf(node)
                                    if (index >= 0) {
                                        nodes.remove(node)
                                        node.expanded = !node.expanded
                                        nodes.add(index, node)
                                        break@outer
                                    } else {
                                        Logger.forest.logWarning("Index cannot be a negative integer.")
                                        break@outer
                                    }
                                }
                            }
                        }
                    }
                }
                ressortAdapter.refresh()
                // Returns here, so toggling a group neither tracks navigation nor closes the
                // drawer.
                return
            } else {
                val name: String? = item.ressort.title
                // The page-visit event is sent only when consent is given, and always with page
                // type HOME, whichever ressort was tapped.
                if (AppUtils.isFroomleConsentGiven()) {
                    FroomleService.sendPageVisitEvent(FroomePageType.HOME)
                }
            }
            (view as BaseFragment).trackEvent("menue_navigation", "menue", "navigation", item.ressort.trackingName, "menue")
            // The ressort branches return or end without firing "pcsCloseDrawerAction"; only
            // openRessort follows the tracking.
            openRessort(item.ressort)
            return
        } else if (item is ConfigMenuRessort) {
            if (AppUtils.isFroomleConsentGiven() && item != null) {
                FroomleService.sendPageVisitEvent(FroomePageType.HOME)
            }
            (view as BaseFragment).trackEvent("menue_navigation", "menue", "navigation", item.trackingName, "menue")
            openRessort(item)
            return
        } else if (item is RessortLeafItem) {
            val temp = item.ressort
            if (AppUtils.isFroomleConsentGiven()) {
                FroomleService.sendPageVisitEvent(FroomePageType.HOME)
            }
            (view as BaseFragment).trackEvent("menue_navigation", "menue", "navigation", temp.trackingName, "menue")
            openRessort(temp)
        } else if (item is MetaLinkItem) {
            (view as BaseFragment).trackEvent("menue_navigation", "menue", "navigation", item.metaLink.trackingName, "menue")
            // Dispatches by link id: feedback mail, epaper screen, tracking opt-out, or otherwise
            // a web view of the link's URL. Every branch ends by closing the drawer.
            if (item.metaLink.id.contentEquals("feedback")) {
                (view as BaseFragment).trackPage(item.metaLink.trackingName, null)

                val feedbackText = (view as BaseFragment).buildFeedbackBody(config)
                (view as BaseFragment).sendEmail(item.metaLink.mail, item.metaLink.subject, feedbackText, item.metaLink.cc)
            } else if (item.metaLink.id.contentEquals("epaperApp")) {
                // The tracking name is overwritten on the shared link object before trackPage. The
                // trackEvent above still used the old name, and later taps use the new one.
                item.metaLink.trackingName = "newsapp/epaper_app"
                (view as BaseFragment).trackPage(item.metaLink.trackingName, "epaper")

                val arguments = Bundle()
                val epaperFragment = EpaperFragment()
                epaperFragment.arguments = arguments
                (view as DrawerFragment).navigateInMainActivity(epaperFragment, EpaperFragment::class.java.simpleName)
            } else if (item.metaLink.id.contentEquals("trackingOptOut")) {
                (view as BaseFragment).trackPage(item.metaLink.trackingName, null)

                // The flag chooses between the consent library's privacy manager and the in-app
                // OptOutFragment.
                if (UrlUtils.useConsentLib) {
                    try {
                        // The cast sits inside the outer try, so a null activity or one that is
                        // not a BaseActivity is logged rather than thrown.
                        val baseActivity: BaseActivity = (view as DrawerFragment).activity as BaseActivity
                        try {
                            baseActivity.finishedAction = null
                            baseActivity.errorAction = null
                            // The consent library is created only when it is absent. The !! below
                            // relies on initConsentLib having set it.
                            if (baseActivity.consentLib == null) {
                                baseActivity.initConsentLib()
                            }
                            baseActivity.consentLib!!.loadPrivacyManager(UrlUtils.privacyManagerId, PMTab.PURPOSES, CampaignType.GDPR)
                        } catch (ex: Exception) {
                            Logger.logError(ex)
                        }
                    } catch (e: Exception) {
                        Logger.logError(e)
                    }
                } else {
                    val arguments = Bundle()
                    val optOutFragment = OptOutFragment()
                    optOutFragment.arguments = arguments

                    (view as DrawerFragment).navigateInMainActivity(optOutFragment, OptOutFragment::class.java.simpleName)
                }
            } else {
               (view as DrawerFragment).openWebView(item.metaLink.url, item.metaLink.title)
            }
            // Reached by every meta-link branch, including the consent path after an error was
            // logged.
            model.propertyChangeSupport.firePropertyChange("pcsCloseDrawerAction", null, null)
            return
        } else if (item is LogoutItem) {
            // Logout takes a MultiTypeHandler built with this presenter. The drawer is not closed
            // here.
            authViewModel.logout(MultiTypeHandler(this, 17))
        } else if (item is SettingItem) {
            val setting: ConfigMenuSetting = item.setting
            (view as BaseFragment).trackEvent("menue_navigation", "menue", "navigation", item.setting.trackingName, "menue")

            // Dispatches by the setting's id. An id with no case does nothing, but the drawer
            // still closes below.
            when (setting.id) {
                "push" -> {
                    trackSettingsSelection(item)
                    (view as DrawerFragment).navigateInMainActivity(NotificationFragment(), "NotificationFragment")
                }
                "audio" -> {
                    trackSettingsSelection(item)

                    val arguments = Bundle()
                    val audioFragment = AudioSettingsFragment()
                    audioFragment.arguments = arguments

                    (view as DrawerFragment).navigateInMainActivity(audioFragment, AudioSettingsFragment::class.java.simpleName)
                }
                "systemInfo" -> {
                    trackSettingsSelection(item)
                    val arguments = Bundle()
                    val systemInfoFragment = SystemInfoFragment()
                    systemInfoFragment.arguments = arguments

                    (view as DrawerFragment).navigateInMainActivity(systemInfoFragment, SystemInfoFragment::class.java.simpleName)
                }
                "localEdition" -> {
                    trackSettingsSelection(item)
                    val localArguments = Bundle()
                    localArguments.putBoolean("arg_opened_from_drawer", true)
                    val localFragment = LocalFragment()
                    localFragment.arguments = localArguments

                    (view as DrawerFragment).navigateInMainActivity(localFragment, "LocalFragment")
                }
                "teaserSize" -> {
                    // The tracking name on the shared setting is overwritten before tracking. The
                    // trackEvent above has already sent the previous name.
                    val newTrackingName = "newsapp/einstellung/bilder"
                    item.setting.trackingName = newTrackingName
                    trackSettingsSelection(item)

                    val caller1 = Bundle()
                    val imageSizeFragment = ImageSizeFragment()
                    imageSizeFragment.arguments = caller1

                    (view as DrawerFragment).navigateInMainActivity(imageSizeFragment, ImageSizeFragment::class.java.simpleName)
                }
                "quickMenu" -> {
                    val newTrackingName = "newsapp/einstellungen/schnellnavigation"
                    item.setting.trackingName = newTrackingName
                    // Only the change event is logged here; unlike the other cases, no page is
                    // tracked.
                    trackSettingsChange(item)

                    val caller2 = Bundle()
                    caller2.putBoolean("arg_opened_from_main", false)
                    val quickmenuFragment = QuickmenuCustomizeFragment()
                    quickmenuFragment.arguments = caller2

                    (view as DrawerFragment).navigateInMainActivity(quickmenuFragment, QuickmenuCustomizeFragment::class.java.simpleName)
                }
                "appstore-abo" -> {
                    trackSettingsSelection(item)
                    val context = (view as DrawerFragment).context
                    if (context != null) {
                        // This opens an external activity instead of a fragment. If no activity
                        // handles it, the exception message is shown in a toast. With no context,
                        // nothing happens.
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
                        try {
                            (view as DrawerFragment).startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                "abo" -> {
                    trackSettingsSelection(item)
                    (view as DrawerFragment).openWebView(setting.url, setting.title)
                }
                else -> {}
            }
            // Every setting, including one with an unknown id, closes the drawer.
            model.propertyChangeSupport.firePropertyChange("pcsCloseDrawerAction", null, null)
        }
    }

    /**
     * Tracks a page under "einstellungen", then logs the settings_change event for the same item.
     */
    fun trackSettingsSelection(item: SettingItem) {
        (view as BaseFragment).trackPage(item.setting.trackingName, "einstellungen")
        trackSettingsChange(item)
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Saves the term only when the changed text's hash code equals that of the drawer's search
     * field text, which ties the update to that field. A null s is skipped by the let.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val input = (view as DrawerFragment).searchInput
        var searchItemHash = 0
        if (input != null && input.text != null) {
            searchItemHash = input.text.hashCode()
        }
        if (searchItemHash == s.hashCode()) {
            s?.let {
                // The synchronous write lets onEditorAction read the latest term as soon as the
                // search key is pressed.
                sharedPreferences.putStringSynchronously("search_term_key", s.toString())
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed (true). Other actions return false, so default
        // handling continues.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A constant to switch to prod
            var query = sharedPreferences.getStringSynchronously("search_term_key", "")
            // Two exact query strings flip the "use_live_test_config" flag and ask for a restart
            // instead of searching.
            if (query.contentEquals("switchToDebugConfig")) {
                sharedPreferences.putBooleanSynchronously("use_live_test_config", true)
                (view as BaseFragment).showToast("Enable Debug Config. Please restart App")
            } else if (query.contentEquals("switchToLiveConfig")) {
                sharedPreferences.putBooleanSynchronously("use_live_test_config", false)
                (view as BaseFragment).showToast("Enable Live Config. Please restart App")
            } else {
                (view as BaseFragment).logEvent(
                        "search", AppUtils.createBundle(
                    "search_bar", "Main Navigation",
                    "search_term", query,
                    "event_category", "search",
                    "event_action", "Main Navigation"))
                var drawerFrag =(view as DrawerFragment)
                var main =drawerFrag.drawerView
              // The search screen opens only when drawerView is set, which is then used as a
              // MainFragment.
              if(main!= null) {
                  // Results open as a RessortFragment with the fixed url argument "suche" and
                  // title "Suche: ". The bundle carries no query.
                  val ressortFragment = RessortFragment()
                  val arguments = Bundle()
                  arguments.putBoolean("arg_allowed_to_show_fab_sticky", false)
                  arguments.putString("arg_url", "suche")
                  arguments.putString("arg_title", "Suche: ")
                  ressortFragment.arguments = arguments
                  (main as MainFragment).navigateInMainActivity(
                      ressortFragment, RessortFragment::class.java.simpleName
                  )
                  (drawerFrag.drawerView as MainFragment).closeDrawer()
              }
            }
            // The keyboard is hidden after every search action, including the two config switches.
            val activity = (view as DrawerFragment).activity
            if (activity != null) {
                val currentFocus = activity.currentFocus
                if(currentFocus != null) {
                    val imm = activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
            return true
        }
        return false
    }
}
