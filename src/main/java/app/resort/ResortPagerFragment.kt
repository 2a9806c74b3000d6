/*
 * Shows the ressorts as swipeable pages under a styled tab strip and loads a 300x250 Ad Manager ad
 * with targeting taken from the selected ressort. onCreateView builds the RessortPresenter.
 * onViewCreated then gives it this view, a fresh disposable container and its listeners and
 * observers, and onDestroyView removes them again. showResorts builds a new RessortPagerAdapter on
 * every call. containsResort, selectResort and onTabClick read that adapter's items, so they need
 * showResorts to have run first. The ad view is created once, and its failure and load callbacks
 * read the presenter's pending and selected tracking names to decide on retries and to record
 * shown screens.
 */
package app.resort

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.article.pager.SwitchObserver
import app.article.pager.UiChangeObserver
import app.article.paywall.ContentItem
import app.drawer.PropertyChangeRouter
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel
import app.quickmenu.QuickmenuCustomizeFragment
import app.ressort.ContentFetcher
import app.support.AppUtils
import app.support.ArticleReadStatus
import app.support.DeviceUtils
import com.elronex.ElroNex
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.AdModels
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.presentation.lib.ui.PagerSlidingTabStrip
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import de.shz.R
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections

// Displays the ressorts as pages of a view pager with a tab strip
class ResortPagerFragment : BaseFragment(), RessortView, ViewPager.OnPageChangeListener, View.OnClickListener,
    PagerSlidingTabStrip.TabStripListener {

    lateinit var viewPager: ViewPager

    lateinit var presenter: RessortPresenter

    /**
     * Replaced on each showResorts call and null until the first one. Members that use adapter!!
     * throw if they run before that.
     */
    @JvmField var adapter: RessortPagerAdapter? = null

    lateinit var tabStrip: PagerSlidingTabStrip

    lateinit var progressLayout: RelativeLayout

    lateinit var quickMenuButton: View

    /**
     * Created on the first loadInterstitialAd call that has a context, then reused by later calls
     * and by the retry from onAdFailedToLoad, so the listener is attached only once.
     */
    var adView: AdManagerAdView? = null

    @JvmField var contentFetcher: ContentFetcher? = null

    /**
     * Builds the request only when no load is in flight. Targeting comes from the first configured
     * ad, the ressort found by the title in name, the local edition and the cached customer type.
     * Exceptions while building or loading are printed and swallowed.
     */
    fun loadInterstitialAd(config: Config, name: String?) {
        val ads = config.ads
        // Only the first ad entry is used. With an empty list no ad is loaded.
        val ad: AdModels.GeneralAd = ads.firstOrNull() ?: return
        if (adView == null) {
            val activity: Context = context ?: return
            // This expression is evaluated and its value discarded.
            ad.interstitialContainer
            adView = AdManagerAdView(activity)
            adView!!.adUnitId = ad.interstitialContainer
            // A fixed 300x250 size is set, whatever the constant's name suggests.
            val smartBanner = AdSize(300, 250)
            adView!!.setAdSizes(smartBanner)
            //listen to ad loading
            adView!!.adListener = object : AdListener() {
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked()

                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed()

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Retry a few times while the user is still on the screen the ad was requested for
                    if (presenter.delayCounter++ <= 3
                        && presenter.selectedTrackingName.contentEquals(presenter.pendingTrackingName)
                    ) {
                        (presenter.view as ResortPagerFragment).loadInterstitialAd(
                            presenter.config,
                            presenter.pendingPageId
                        )
                    }
                }

                override fun onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression()
                }

                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded()
                    // A loaded ad counts only if the user is still on the screen it was requested
                    // for. That screen's tracking name is then added to the shared set, after a
                    // warning if the name was already there.
                    if (presenter.selectedTrackingName.contentEquals(presenter.pendingTrackingName)) {
                        val mainViewModel = presenter.appState
                        if (mainViewModel.stringSet.contains(presenter.pendingTrackingName)) {
                            Logger.forest.logWarning("Interstitial for this screen is not allowed to be shown more than once")
                        }
                        mainViewModel.stringSet.add(presenter.pendingTrackingName)
                    }
                }

                override fun onAdOpened() {
                    // Code to be executed when the ad displays an overlay that covers the screen.
                    super.onAdOpened()
                }

                override fun onAdSwipeGestureClicked() {
                    super.onAdSwipeGestureClicked()
                }
            }
        }
        try {
            //can not start new request during loading
            if (!adView!!.isLoading) {
                val ressortModel = AppUtils.findRessortByTitle(name,config.menuRessorts)
                val builder = AdManagerAdRequest.Builder()
                    .addCustomTargeting("zone", ad.zone)
                // The same local edition is looked up here and again below, so "issue" and
                // "nozmhn_publication" get the same pva value.
                val currentEdition = AppUtils.findLocalEdition(
                    config,
                    ArticleReadStatus.getLocalEditionId()
                )
                var adRequest = builder
                    .addCustomTargeting("issue", currentEdition?.pva)
                    .addCustomTargeting("department", ressortModel.department)
                    .addCustomTargeting("topic_id", ressortModel.topicId)
                    .addCustomTargeting("topic", ressortModel.topic)
                    .addCustomTargeting("oms", ressortModel.oms)
                    .addCustomTargeting("type", ressortModel.type)
                val publicationEdition = AppUtils.findLocalEdition(
                    config,
                    ArticleReadStatus.getLocalEditionId()
                )
                adRequest = adRequest
                    .addCustomTargeting("nozmhn_publication", publicationEdition?.pva)
                    .addCustomTargeting("nozmhn_zone", ad.nozmhnZone)

                // Stays empty if the preference is missing, null or throws on read, so the key is
                // always sent, possibly with an empty value.
                var nozmhnCustomertype = ""
                try {
                    val cachedCustomerType =  App.instance.applicationComponent.getSharedPreferencesModule().getStringSynchronously("piano_cached_customer_type", "")
                    if(cachedCustomerType!=null) {
                        nozmhnCustomertype = cachedCustomerType
                    }
                } catch (e:Exception) {
                    Logger.logError(e)
                }
                adRequest = adRequest
                    .addCustomTargeting("nozmhn_customertype", nozmhnCustomertype)


                // Per-ressort extra targeting is added last, one key-value pair at a time from
                // each map in the list. A null list adds nothing.
                val adTargetingList = ressortModel.adTargeting
                if (adTargetingList != null) {
                    for (adTargeting in adTargetingList) {
                        for ((key, value) in adTargeting) {
                            adRequest = adRequest
                                .addCustomTargeting(key, value)
                        }
                    }
                }
                val adRequestBuild = adRequest
                    .build()
                adView!!.loadAd(adRequestBuild)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * pair.first is expected to be a list of ContentItem and pair.second an optional info text.
     * The info text reaches the MainActivity tooltip even when the fragment is not added;
     * everything after the isAdded check is skipped in that case.
     */
    fun showResorts(pair: Pair<*, *>) {
        val items = pair.first
        val activity = activity
        if (activity is MainActivity)
        {
            val infoText = pair.second as String?
            infoText?.let { activity.tooltipInfoText.setText(it) }
        }
        if (!isAdded) {
            return
        }
        try {
            // Both adapters are null only on the first build for this view, so the first page
            // title is tracked once per view. An empty list, a null list or a blank title tracks
            // nothing, and cast errors are logged.
            if ((adapter == null) && (viewPager.adapter == null)) { //the case of construction of the Resort M screen
                //try and send screen tracking even
                if (items != null) {
                    if ((items as List<*>).size > 0) {
                        val firstScreen = items[0] as ContentItem
                        val itemTitle = firstScreen.title
                        if (itemTitle != null && !itemTitle.isEmpty()) {
                            trackPage(itemTitle, null)
                        }
                    }
                }

            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
        val resources = resources
        // Keeps every page alive once created, so swiping back does not rebuild child fragments.
        // The cost is holding all of them in memory.
        viewPager.offscreenPageLimit = Int.MAX_VALUE
        // 4dp converted to pixels for the current screen. For example, a density of 2.0 gives 8px,
        // and the result is truncated by toInt.
        viewPager.pageMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, resources.displayMetrics)
                .toInt()
        tabStrip.setSelectionToCenter(true)
        tabStrip.showDividers = true
        tabStrip.invalidate()
        tabStrip.setDividerColor(
            context!!.let {
                it.resources.getColor(
                    R.color.tabStrip_divider_color,
                    it.theme
                )
            }
        )
        tabStrip.showUnderline = false
        tabStrip.invalidate()
        tabStrip.indicatorHeight = 4
        tabStrip.setTabPaddingLeftRight(12)
        tabStrip.setIndicatorColor(
            context!!.let {
                it.resources.getColor(
                    R.color.psTabStrip_indicator_color,
                    it.theme
                )
            }
        )
        tabStrip.setTextColor(resources.getColorStateList(R.color.selector_main_tabs))
        tabStrip.textSize = 12
        tabStrip.setAllCaps(true)
        // The adapter gets the child fragment manager, so its page fragments belong to this
        // fragment.
        val adapter = RessortPagerAdapter(getChildFragmentManager(), presenter)
        this.adapter = adapter
        // The unchecked cast passes a null list through. A list of another element type fails
        // later, when items are read as ContentItem.
        @Suppress("UNCHECKED_CAST")
        adapter.items = items as MutableList<ContentItem>?
        viewPager.adapter = adapter
        // Attached after the pager has its adapter, so the strip can read the page titles.
        tabStrip.setViewPager(viewPager)
        tabStrip.visibility = View.VISIBLE
        tabStrip.setPagerSlidingTabStripListener(this)
    }

    /**
     * Linear scan over the current adapter items. It returns true on the first title that matches
     * exactly.
     */
    fun containsResort(resortTitle: String): Boolean {
        val items = Collections.unmodifiableList(adapter!!.items)
        for (item in items) {
            if (item.title.contentEquals(resortTitle)) {
                return true
            }
        }
        return false
    }

    /**
     * Every matching index triggers a smooth scroll, so with duplicate titles the last match
     * decides the page. With no match the pager stays where it is.
     */
    fun selectResort(resortTitle: String) {
        val items = Collections.unmodifiableList(adapter!!.items)
        for (index in items.indices) {
            if (items[index].title.contentEquals(resortTitle)) {
                viewPager.setCurrentItem(index, true)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Only the quick-menu button is handled. The tap is tracked, then the customize screen opens
     * in the main activity with a flag marking that it was opened from main.
     */
    override fun onClick(v: View) {
        val presenter = this.presenter
        val id = v.id
        if (id == R.id.circle_quickmenu) {
            (presenter.view as BaseFragment).trackEvent("menue_schnellnavigation", "menue", "schnellnavigation", "klick", "")
            val fragment = presenter.view as ResortPagerFragment
            val bundle = Bundle()
            bundle.putBoolean("arg_opened_from_main", true)
            val quickmenuFragment = QuickmenuCustomizeFragment()
            quickmenuFragment.arguments = bundle
            fragment.navigateInMainActivity(quickmenuFragment, QuickmenuCustomizeFragment::class.java.simpleName)
        }
    }

    /**
     * The presenter is created here rather than in onViewCreated. onViewCreated reads it right
     * away, and lateinit would throw if this order changed. The view lifecycle owner, not the
     * fragment itself, is what the presenter gets as its lifecycle owner.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(
            R.layout.fragment_resort_pager,
            container, false
        )
        viewPager = rootView.findViewById<ViewPager>(R.id.resort_viewpager)!!
        tabStrip = rootView.findViewById<View>(R.id.pager_tab_strip) as PagerSlidingTabStrip
        progressLayout = rootView.findViewById<View>(R.id.progress_layout) as RelativeLayout
        DeviceUtils.tintProgressBar(rootView.findViewById<View>(R.id.progressbar) as ProgressBar, R.color.hh_gray )
        quickMenuButton = rootView.findViewById<View>(R.id.circle_quickmenu)!!

        // This lookup and the one below return the same activity-scoped MainViewModel. Only the
        // second is passed on.
        val mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
         val viewLifeCycleScope =  viewLifecycleOwner
        val threadingModule =
            App.instance.applicationComponent.getThreadingModule()
        val configRessortUseCase = ConfigResortUseCase.create(App.instance)
        val audioRepository =
            App.instance.applicationComponent.getDataModule().getAudioRepository()
        val preferenceCache =
            App.instance.applicationComponent.getSharedPreferencesModule()

        val mainViewModel_ = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        val quickMenuViewModel = ViewModelProvider(requireActivity()).get(QuickMenuViewModel::class.java)

        val nexxPlayerService =
            App.instance.applicationComponent.getDataModule().getNexxPlayService(getActivity())

        presenter = RessortPresenter(
            viewLifeCycleScope,
            threadingModule,
            configRessortUseCase,
            audioRepository,
            preferenceCache,
            mainViewModel_,
            quickMenuViewModel,
            requireActivity()
        )

        return rootView
    }

    /**
     * Undoes the registrations made in onViewCreated. Without this, the property listener and the
     * selectedLocation observer would keep referring to the old presenter after the view is gone.
     */
    override fun onDestroyView() {
        val presenter = this.presenter
        presenter.authHelper.disposeSubscriptions()
        presenter.disposables.dispose()
        val mainViewModel = presenter.appState
        mainViewModel.propertyChangeSupport.removePropertyChangeListener(presenter.configLoader)
        mainViewModel.selectedLocation.removeObserver(presenter.ressortsObserver)
        super.onDestroyView()
    }

    /**
     * Matches onResume, so the page-change listener and click listener are added once per resume
     * and never stack up.
     */
    override fun onPause() {
        viewPager.removeOnPageChangeListener(this)
        quickMenuButton.setOnClickListener(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewPager.addOnPageChangeListener(this)
        quickMenuButton.setOnClickListener(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = this.presenter
        presenter.view = this
        // A new container is needed for each view, because onDestroyView disposes the old one, and
        // a disposed CompositeDisposable disposes anything added to it afterwards.
        presenter.disposables = CompositeDisposable()
        val mainViewModel = presenter.appState
        // The router and the observers get the presenter plus an integer selector. The listener
        // and the selectedLocation observer are kept on the presenter so onDestroyView can remove
        // them.
        val propertyChangeListener = PropertyChangeRouter(presenter, 1)
        presenter.configLoader = propertyChangeListener
        mainViewModel.propertyChangeSupport.addPropertyChangeListener(propertyChangeListener)
        val ressortsObserver = SwitchObserver(presenter, 4)
        presenter.ressortsObserver = ressortsObserver
        val lifecycleOwner = presenter.lifecycleOwner
        mainViewModel.selectedLocation.observe(lifecycleOwner, ressortsObserver)
        val quickMenuViewModel = presenter.navigationStore
        quickMenuViewModel.quickMenuRessorts.observe(lifecycleOwner, UiChangeObserver(presenter, 5))
        presenter.authHelper.attachView(this)
        // Requested after the quickMenuRessorts observer is registered, so the result reaches that
        // observer.
        quickMenuViewModel.fetchQuickMenuRessorts()
        App.instance.applicationComponent.getDataModule().getPushController()
        // Opens the notification settings once after a migration when no topics are subscribed
        try {
            val shouldTriggerMigration = App.instance.applicationComponent.getSharedPreferencesModule()
                .getBooleanSynchronously("should_trigger_migration_key", false)
            // A null preference makes the !! throw, and the outer catch logs it. The notification
            // screen opens only if the flag is set and no topics are subscribed.
            if (shouldTriggerMigration!!
                && ElroNex.getInstance(App.AppHolder.getInstance().applicationContext).subscriptionTopics.isEmpty()
            ) {
                try {
                    (activity as MainActivity).showFullViewFragment(NotificationFragment(), "NotificationFragment")
                } catch (e: Exception) {
                    Logger.logError(e)
                }
                // The flag is cleared in its own try, so it resets even when showing the fragment
                // failed. The screen is offered at most once per set flag.
                try {
                    App.instance.applicationComponent.getSharedPreferencesModule()
                        .putBooleanSynchronously("should_trigger_migration_key", false)
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * A position outside the item list, or a null adapter, ends up logged by the catch instead of
     * tracking a screen.
     */
    override fun onTabClick(position: Int) {
        try {
                    val item = Collections.unmodifiableList(adapter!!.items)[position] as ContentItem
                    val itemTitle = item.title
                    trackScreen(itemTitle)
            
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    companion object {

        const val INITIAL_INDEX = 0
    }
}
