/*
 * Builds and loads the teaser list of one ressort page. load picks a data path from pageType, and
 * execute runs each Rx call on the I/O scheduler and hands the result to a consumer on the main
 * scheduler. buildContent puts root stories, an update tooltip and a regional switch at the top,
 * then calls buildTeasers. buildTeasers adds ressort headers and sized article teasers, then
 * splices ads and iframes in at configured teaser positions. disposables must be set before any
 * load, because execute, loadStories and loadAudioState all use it with !!. pendingPosition and
 * shouldScrollToTop are one-shot values that restoreScroll and scrollToTop reset after use.
 */
package app.ressort

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.JsonModule
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories
import com.fenrevia.noz_shz.data.app.model.config.AdModels
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.Iframe
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.model.resort.Ressort
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import article.ArticleList
import app.article.presenter.ArticlePaywallPresenter
import mvp.Presenter
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel
import app.di.UrlUtils
import app.support.AppUtils
import app.support.ArticleReadStatus
import app.navigation.MenuBottomHelper
import app.main.PropertyChangeDispatcher
import app.article.pager.ActionObserver
import app.article.pager.SwitchObserver2
import contract.CompositeTask
import app.push.FlagPushed
import items.AdItem
import items.ToolTipItem
import items.TitleItem
import items.HeaderItem
import items.IframeItem
import items.LocalEditionItem
import items.LocalEditionGridItem
import items.RegioSwitchItem
import items.RootStoriesItem
import items.ConfigItem
import items.ToolTipBannerItem
import items.ArticleArgs
import app.mapping.ResultMapper
import app.teaser.BigTeaserMapper
import app.dispatch3.CallbackDispatcher
import app.dispatch3.DispatchCallback
import app.core.ErrorHandler
import app.dispatch3.MultiActionCallback
import app.dispatch3.MultiTypeCallback
import app.support.PlayerCallbacks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.AbstractMap
import java.util.Comparator
import java.util.stream.Collectors
import java.util.stream.IntStream

/**
 * Presenter for RessortFragment
 */
class TeaserListPresenter (

    @JvmField val threadingModule: ThreadingModule,
    @JvmField val configUseCase: ConfigResortUseCase,
    @JvmField val searchRepository: SearchRepository,
    @JvmField val audioRepository: AudioRepository,
    @JvmField val sharedPreferences: SharedPreferencesModule,
    @JvmField val jsonModule: JsonModule,

    @JvmField val sectionId: String?,
    @JvmField val sectionName: String?,
    @JvmField val pageType: RessortState,
    @JvmField val isActive: Boolean,

    @JvmField val itemClickHandler: MainViewModel,
    @JvmField val stateHandler: QuickMenuViewModel,
    @JvmField val lifecycle: androidx.lifecycle.LifecycleOwner,
    recyclerView: RecyclerView,
    activity: FragmentActivity

) : Presenter<FavouriteRequestCall> {

    @JvmField var propertyChangeDispatcher: PropertyChangeDispatcher? = null
    @JvmField var actionObserver: ActionObserver? = null
    @JvmField var switchObserver: SwitchObserver2? = null
    /**
     * Set to the hosting page; TICKER_BOTTOM_NAVI and scrollToTop cast it to RessortFragment, so
     * it must be one for those paths.
     */
    @JvmField var view: FavouriteRequestCall? = null
    /**
     * Holds every subscription made here; it must be assigned before load, loadStories or
     * loadAudioState runs, or the !! dereference throws.
     */
    @JvmField var disposables: CompositeDisposable? = null
    @JvmField var listener: PlaylistUpdateReceiver? = null
    @JvmField var callback: DispatchRequestCall? = null

    @JvmField var lastLoadTime: Long = 0

    @JvmField val appState = ArticleReadStatus
    /**
     * Gate for the ad pass in buildTeasers; buildTeasers sets it back to true at its end, so
     * setting it to false suppresses ads for one build only.
     */
    @JvmField var adsEnabled = true

    /**
     * One-shot request read and cleared by scrollToTop.
     */
    @JvmField var shouldScrollToTop = false

    // save RecyclerView scroll position when navigating back to fragment for a future load
    @JvmField var pendingPosition = 0
    /**
     * The AuthViewModel comes from ViewModelProvider(activity), so it is scoped to the activity
     * and shared with other users of that provider; iframe items and showPush go through this
     * wrapper.
     */
    @JvmField val authWrapper: ArticlePaywallPresenter = ArticlePaywallPresenter( ViewModelProvider(activity).get(AuthViewModel::class.java))

    init {
        // The listener receives this presenter, so scroll events can reach presenter state for as
        // long as the RecyclerView lives.
        recyclerView.setOnScrollListener(ProgressTimerTask(this))
    }

    /**
     * Appends to the caller's teasers list in place, in this order: optional tooltip banner, then
     * headers or local-edition boxes with their article teasers, then ads and iframes spliced in
     * by position.
     */
    @Throws(Exception::class)
    fun buildTeasers(
        teasers: ArrayList<ArticleAdapter.AdapterItem<*>>,
        teasersUrl: String,
        ressortId: String?,
        ressorts: List<Ressort>?,
        iframes: List<Iframe>?,
        config: Config,
        ressort: ConfigMenuRessort
    ) {
        // Only the "ticker" page shows the "myNews" tooltip banner, and only until the
        // welcome_message_closed_by_user_key preference is true; the loop adds at most the first
        // matching tooltip.
        if (teasersUrl == "ticker") {
            val welcomeMessageClosed: Boolean =
                ArticleReadStatus.preferences.getBooleanSynchronously("welcome_message_closed_by_user_key", false)
            if (!welcomeMessageClosed) {
                for (toolTip in config.tooltips) {
                    if (toolTip.id == "myNews") {
                        teasers.add(ToolTipBannerItem(toolTip, itemClickHandler))
                        break
                    }
                }
            }
        }

        // An empty ticker returns right after adding ConfigItem, so ads and iframes are skipped; a
        // banner added just above stays in front of it.
        if (teasersUrl == "ticker" &&
            (ressorts == null || ressorts.isEmpty() || ressorts[0].articles == null || ressorts[0].articles.isEmpty())) {
            // no news settings or news temporary empty, show configure selection again, return prematurely
            teasers.add(ConfigItem(itemClickHandler, config))
            return
        }

        // With no layout, or an empty one, the headline version is 1, which selects HeaderItem and
        // LocalEditionGridItem below.
        val ressortHeadlineVersion: Int = if (config.layout.isNullOrEmpty()) 1 else config.layout[0].ressortHeadlineVersion
        // The mapper turns each ArticleArgs into an adapter item; the ressort's "big" default
        // selects BigTeaserMapper, and anything else selects PlayerCallbacks(1).
        var defTeaserSize: io.reactivex.functions.Function<Any?, Any?> =
            if (ressort.defaultTeaserSize == "big") BigTeaserMapper() else PlayerCallbacks(1)
        var ressortTeaserSize = ressort.defaultTeaserSize;

        // The user's imageSize_key preference overrides the ressort default: 1 forces big, 2
        // forces small, and any other value, including the default 0, keeps the ressort setting.
        val sharedPreferenceTeaserSize = sharedPreferences.getIntSynchronously("imageSize_key", 0)
        if (sharedPreferenceTeaserSize == 1) {
            defTeaserSize = BigTeaserMapper()
            ressortTeaserSize = "big"
        } else if (sharedPreferenceTeaserSize == 2) {
            defTeaserSize = app.ressort.ResultMapper(0)
            ressortTeaserSize = "small"
        }

        // Non-ticker pages reach this point without a null check, so a null ressorts list throws
        // here.
        for (res in ressorts!!) {
            // The ressort whose id matches localBoxHomeId gets a local-edition box in place of a
            // title, built from the stored local edition id; headline version below 2 picks the
            // grid variant.
            if (res.id == config.localBoxHomeId) {
                val restoredPlz: String? = ArticleReadStatus.getLocalEditionId()
                if (ressortHeadlineVersion < 2) {
                    teasers.add(LocalEditionGridItem(restoredPlz, config.localEditions, itemClickHandler, config.localBoxHdl, ressortTeaserSize))
                } else {
                    teasers.add(LocalEditionItem(restoredPlz, config.localEditions, itemClickHandler, config.localBoxHdl, ressortTeaserSize))
                }
            } else {
                // Other ressorts get a header only when the title is non-empty; their articles are
                // still added with or without one.
                if (res.title != null && res.title.isNotEmpty()) {
                    if (ressortHeadlineVersion < 2) {
                        teasers.add(HeaderItem(res.title, ressortTeaserSize))
                    } else {
                        teasers.add(TitleItem(res.title, ressortTeaserSize))
                    }
                }
            }
            for (article in res.articles) {
                // Starts an asynchronous playlist-state update into the LiveData held by
                // itemClickHandler for this article.
                loadAudioState(article, itemClickHandler.getPlaylistState(article.articleId))
                // isArticleRead can remove stored read keys as a side effect, so building the list
                // changes preferences.
                val readArticle = isArticleRead(article)
                val teaser = ArticleArgs(
                    article,
                    ressortId,
                    teasersUrl,
                    readArticle,
                    ressort,
                    config.readingTimeCharPerMinute,
                    config.showReadingTime,
                    false,
                    null
                )

                // The mapper's result is cast, so any mapper chosen above must return an
                // ArticleAdapter.AdapterItem, or this throws ClassCastException.
                val adapterItem = defTeaserSize.apply(teaser) as ArticleAdapter.AdapterItem<*>
                // title carries the size string ("big"/"small" or the ressort default) rather than
                // a heading.
                adapterItem.title = ressortTeaserSize
                teasers.add(adapterItem)
            }
        }

        // add iframes or ads at position
        val relativePositions: List<Int> =
            IntStream.range(0, teasers.size).filter(TeaserPositionFilter(teasers)).boxed().collect(Collectors.toList())
        // Map containing teaser position, teaser (ad/iframe) pairs
        val addPosition = ArrayList<AbstractMap.SimpleImmutableEntry<Int, ArticleAdapter.AdapterItem<*>>>()
        // Only the first ad entry of config.ads decides whether ads are shown, and adsEnabled must
        // also be true.
        if (config.ads[0].showAds && adsEnabled) {
            val appConfig = App.config
            // App.config is the global configuration, separate from the config parameter; without
            // it or its ads list, adSlots stays empty and no ad is placed.
            val generalAd = if (appConfig != null && appConfig.ads != null) appConfig.ads.firstOrNull() else null
            var adSlots: List<AdModels.Ad> = emptyList()
            if (appConfig != null) {
                if (generalAd != null) {
                    // At most one ad slot is built, from the first global ad's mrContainer; the
                    // loop then copies zone and nozmhn_zone from that same ad onto it.
                    adSlots = listOf(AdModels.Ad(1, generalAd.mrContainer))
                }
                for (adSlot in adSlots) {
                    adSlot.zone = generalAd?.zone
                    adSlot.nozmhn_zone = generalAd?.nozmhnZone
                }
            }
            for (ad in adSlots) {
                // The regional value comes from the stored local edition; without a matching
                // edition an empty string is passed.
                val adLocalEdition = AppUtils.findLocalEdition(config, ArticleReadStatus.getLocalEditionId())
                val regio = if (adLocalEdition != null) adLocalEdition.pva else ""
                try {
                    val absolutePosition = ad.pos
                    // ad.pos is 1-based over the teasers that pass TeaserPositionFilter. With
                    // relativePositions [0, 2, 5], pos 2 maps to index 2, and the ad is inserted
                    // at 3, right after that teaser. Positions 0 or 4 and above are logged and
                    // skipped.
                    if (absolutePosition - 1 < 0 || absolutePosition - 1 >= relativePositions.size) {
                        Logger.forest.logInfo(
                            "Teaser position %d not found for ad: %s",
                            ad.pos,
                            ad.toString()
                        )
                    } else {
                        val relativePosition = relativePositions[absolutePosition - 1]
                        addPosition.add(
                            AbstractMap.SimpleImmutableEntry(
                                relativePosition + 1,
                                AdItem(ad, regio, ressort, ressortTeaserSize, teasersUrl)
                            )
                        )
                    }
                } catch (e: Exception) {
                    // A failure for one ad is logged and the loop goes on with the next ad.
                    Logger.logError(e)
                }
            }
        }
        if (iframes != null) {
            for (iframe in iframes) {
                val absolutePosition = iframe.pos
                // Same 1-based position rule as for ads: an out-of-range iframe is logged and
                // skipped, and the others are still placed.
                if (absolutePosition - 1 < 0 || absolutePosition - 1 >= relativePositions.size) {
                    Logger.forest.logInfo(
                        "Teaser position %d not found for iframe: %s",
                        iframe.pos,
                        iframe.toString()
                    )
                    continue
                }
                val relativePosition = relativePositions[absolutePosition - 1]
                val ratio: Float = try {
                    // A comma decimal is accepted, so "1,5" parses to 1.5; an unparsable ratio is
                    // logged and falls back to 1.0.
                    iframe.ratio.replace(',', '.').toFloat()
                } catch (e: Exception) {
                    Logger.logError(e)
                    1.0f
                }
                val iframeItem = IframeItem()
                iframeItem.src = iframe.src
                iframeItem.ratio = ratio
                iframeItem.clickHandler = itemClickHandler
                iframeItem.config = config
                iframeItem.authWrapper = authWrapper
                iframeItem.title = ressortTeaserSize
                addPosition.add(
                    AbstractMap.SimpleImmutableEntry(
                        relativePosition + 1,
                        iframeItem
                    )
                )
            }
        }
        // sort by key:Integer aka position
        addPosition.sortWith(Comparator.comparingInt { entry: AbstractMap.SimpleImmutableEntry<Int, ArticleAdapter.AdapterItem<*>> -> entry.key })
        // add items in order
        var insertionOrder = 0
        // insert each additional item at position offset by previously added index to later arrive at correct position
        for (orderPositionEntry in addPosition) {
            // Each earlier insertion shifts later indices by one, hence the offset. Keys 3 and 6
            // land at 3 and 7, so the second item still ends up right after its own target teaser.
            // Ads and iframes sharing a key keep their insertion order, because the sort is
            // stable.
            teasers.add(orderPositionEntry.key + insertionOrder, orderPositionEntry.value)
            insertionOrder++
        }
        adsEnabled = true
    }

    /**
     * Returns the full page list; bottomNavigation chooses between scrolling to the local-edition
     * box and restoring a saved position.
     */
    @Throws(Exception::class)
    fun buildContent(
        ressort: ConfigMenuRessort,
        config: Config,
        ressortId: String,
        sectionName: String?,
        ressorts: List<Ressort>?,
        storyModel: ApiRootStories?,
        bottomNavigation: Boolean
    ): ArticleList {
        val teasers = ArrayList<ArticleAdapter.AdapterItem<*>>()

        if (storyModel != null && storyModel.storyTeaser != null) {
            // Root stories, when present, are always the first item.
            teasers.add(RootStoriesItem(storyModel, view))
        }

        // tooltips
        if (App.instance.ready == true) {
            for (toolTip in config.tooltips) {
                if (toolTip.id == "update") {
                    val versionString = toolTip.versionAndroid ?: continue
                    if (versionString.isNotEmpty()) {
                        try {
                            // The tooltip is shown only when versionAndroid parses to a number
                            // greater than 1149. Empty, unparsable or smaller-or-equal values skip
                            // it, so "1150" shows it and "1149" does not.
                            if (1149 >= versionString.toInt()) {
                                continue
                            }
                        } catch (e: Exception) {
                            // invalid number -> ignore
                            continue
                        }
                        teasers.add(ToolTipItem(toolTip, itemClickHandler))
                        break
                    }
                }
            }
        }

        if (UrlUtils.showRegioSwitch) {
            // Uses the first regioSwitch entry, so the list must be non-empty whenever
            // showRegioSwitch is set.
            teasers.add(RegioSwitchItem(config.regioSwitch[0], itemClickHandler))
        }

        // ressortId is passed as buildTeasers' teasersUrl and sectionName as its ressortId, so the
        // "ticker" checks there compare against ressortId.
        buildTeasers(teasers, ressortId, sectionName, ressorts, config.iframe, config, ressort)

        return if (bottomNavigation) {
            // Find and return all in PagedItems including scroll position
            var scrollPosition = -1
            // Scrolls to the first local-edition box, whichever of the two variants was built; -1
            // means none was found.
            for (i in teasers.indices) {
                if (teasers[i] is LocalEditionGridItem || teasers[i] is LocalEditionItem) {
                    scrollPosition = i
                    break
                }
            }
            ArticleList(teasers, scrollPosition)
        } else {
            // restore scroll position
            val pagedContent = ArticleList(teasers)
            // Without bottom navigation, a position saved in pendingPosition is applied once.
            restoreScroll(pagedContent)
            pagedContent
        }
    }

    /**
     * Returns the read flag and also clears stored read state when the article has changed since
     * it was read.
     */
    fun isArticleRead(article: Article): Boolean {
        var isRead: Boolean = ArticleReadStatus.isArticleRead(article.articleId)
        val updateDate = "article_read_update_date_key" + article.articleId
        val sharedPreferences: SharedPreferencesModule = ArticleReadStatus.preferences
        // A missing key yields the fallback text, which never equals a real updateTime, so an
        // article with an updateTime and no stored date counts as unread.
        val updateDateString = sharedPreferences.getStringSynchronously(updateDate, "shared.preferences.keyNotFound")
        if (article.updateTime != null && !article.updateTime.isEmpty()) {

            // Any difference between the stored and current update time removes the read key. The
            // stored update date itself is left in place here.
            if (updateDateString != article.updateTime) {
                // there's an update, mark as unread
                sharedPreferences.removeSynchronously("article_read_key" + article.articleId)
                isRead = false
            }
        }
        // The "update" label check runs only for articles still read after the date check; a match
        // removes both keys and returns false.
        if (isRead) {
            val labels = article.labels
            if (labels != null) {
                for (label in labels) {
                    if ("update" == label.title) {
                        // unset article read value and it's update date
                        sharedPreferences.removeSynchronously("article_read_key" + article.articleId)

                        // The update-date key is removed only for a non-zero articleId, while the
                        // read key is removed for any id.
                        if (article.articleId != 0) {
                            val updateDateKey: String = "article_read_update_date_key" + article.articleId
                            sharedPreferences.removeSynchronously(updateDateKey)
                        }
                        return false
                    }
                }
            }
        }
        return isRead
    }

    /**
     * Starts a load operation for the data of the current page type
     */
    fun load(strategy: DataSourceStrategy) {
        var strategy = strategy
        // Page types not listed fall into the empty else branch and load nothing.
        when (pageType) {
            // HOME, LOCATION and COMMON_RESSORT only load the config here; the callback object
            // given to execute continues with the strategy.
            RessortState.HOME -> execute(configUseCase.config, CallbackDispatcher(16, this, strategy))
            RessortState.HOME_BOTTOM_NAVI -> execute(configUseCase.config, Consumer<Config> { config -> loadTopNews(config, strategy) })
            RessortState.TICKER -> {
                // A changed quick menu forces one CLOUD_ONLY load, and the flag is cleared right
                // away so the next reload uses the caller's strategy again.
                if (sharedPreferences.getBooleanSynchronously("quickmenu_changed_key", false)) {
                    // quick menu was changed, eg. resort added/removed
                    // remove cache, download new data
                    strategy = DataSourceStrategy.CLOUD_ONLY
                    // set false again for subsequent reloads
                    sharedPreferences.putBooleanSynchronously("quickmenu_changed_key", false)
                }
                val configCall = configUseCase.config
                val teasersCall = configUseCase.getRessortList( strategy, app.ressort.ResultMapper(1), ResultMapper(this, 2))
                // zip waits for both the config and the ressort list and combines one emission
                // from each before the consumer runs.
                val call = Observable.zip(configCall, teasersCall, RessortDataLoader(this))
                execute(call, ResultConsumer(this, 1))
            }
            RessortState.TICKER_BOTTOM_NAVI -> {
                // Without a view this branch does nothing; with one, the view must be a
                // RessortFragment, or the cast throws.
                val state = view ?: return
                val activity = (state as RessortFragment).activity
                var bottomRessort: MenuBottom? = null
                if (activity is MainActivity) {
                    // The bottom menu is searched only when the fragment sits in MainActivity;
                    // otherwise bottomRessort stays null and the early return below fires.
                    val navigations = App.config?.menuBottom
                    bottomRessort = MenuBottomHelper.find(navigations, MenuBottomHelper.Type.MY_NEWS)
                }
                val configRessort = ConfigMenuRessort.getMyNewsConfigRessort(bottomRessort)
                val configRessortString = if (configRessort != null) AppUtils.getFroomleListParam( configRessort, true) else null
                // This return comes before the quick-menu check, so in that case
                // quickmenu_changed_key stays set for a later load.
                if (bottomRessort == null || bottomRessort.id == null) {
                    return
                }
                if (sharedPreferences.getBooleanSynchronously("quickmenu_changed_key", false)) {
                    // quick menu was changed, eg. resort added/removed
                    // remove cache, download new data
                    strategy = DataSourceStrategy.CLOUD_ONLY
                    // set false again for subsequent reloads
                    sharedPreferences.putBooleanSynchronously("quickmenu_changed_key", false)
                }
                val menuBottomConfig = bottomRessort

                val configCall = configUseCase.config
                val teasersCall = configUseCase.getRessortList( strategy, app.ressort.ResultMapper(
                    1
                ), PianoConfigMapper(this, menuBottomConfig, configRessortString))
                val call = Observable.zip(configCall, teasersCall, MultiActionCallback(this, menuBottomConfig, configRessort, 4))
                execute(call, ResultConsumer(this, 0))
            }
            RessortState.LOCATION -> execute(configUseCase.config, MultiTypeCallback(13, this, strategy))
            RessortState.COMMON_RESSORT -> execute(configUseCase.config, DispatchCallback(15, this, strategy))
            RessortState.SEARCH -> {
                // The search term stored under search_term_key is used, or an empty string when
                // none is saved.
                val ressortId = sharedPreferences.getStringSynchronously("search_term_key", "")

                val foldoutConfigRessort =
                    configUseCase.config.flatMap({ config -> searchRepository.searchFor(config, ressortId) }, { config, search -> android.util.Pair(search, config) })
                execute(foldoutConfigRessort, RessortDataLoader(this))
            }
            else -> {}
        }
    }

    /**
     * The front page of the bottom navigation: the top-news entry of the bottom menu (without one,
     * the "ece_frontpage" ressort) is loaded, and then its stories.
     */
    fun loadTopNews(config: Config, strategy: DataSourceStrategy) {
        // Falls back to the "ece_frontpage" ressort when no top-news entry exists; with neither,
        // it returns without loading anything.
        val bottom = MenuBottomHelper.find(config.menuBottom, MenuBottomHelper.Type.TOP_NEWS)
        val ressort = (if (bottom != null) ConfigMenuRessort.getTopNewsConfigRessort(bottom) else null)
            ?: AppUtils.findRessortById("ece_frontpage", config.menuRessorts) ?: return
        val queryParams = AppUtils.buildQueryParams(config, appState, AppUtils.getFroomleListParam(ressort, true))
        execute(
            configUseCase.getRessortList(strategy, ressort.url, queryParams),
            Consumer<List<Ressort>> { ressorts -> loadStories(ressort, ressorts, sectionName, config, strategy) }
        )
    }

    fun loadAudioState(
        article: Article,
        liveData: androidx.lifecycle.MutableLiveData<AudioRepository.ItemPlaylistState>
    ) {
        // All three audio flags must be true; otherwise the LiveData is never updated.
        if (AudioRepository.HAS_AUDIO_FEATURE && AudioRepository.SHOW_PLAYLIST && AudioRepository.SHOW_PLAYLIST_ICON) {
            // Metadata is fetched only for articles not cached (the playlist lives in memory).
            // Otherwise the playlist state is posted straight away.
            if (!audioRepository.existInCache(article.articleId)) {
                // This subscription is added directly to disposables rather than through execute,
                // so it does not trigger the RessortDataLoader terminate hook.
                disposables!!.add(audioRepository.getAudioMetadataForArticle(article.articleId, article.shareLink, article.threeQdataId, false)
                        // Run on a background thread
                        .subscribeOn(App.instance.applicationComponent.getThreadingModule().getIoScheduler())
                        // Be notified on the main thread
                        .observeOn(App.instance.applicationComponent.getThreadingModule().getMainScheduler())
                        .subscribe(MultiActionCallback(this, article, liveData, 5), ErrorHandler(15)))
            } else {
                // postValue is used, so the value can be set from any thread; membership is read
                // from the player database.
                liveData.postValue(
                    if ( audioRepository.audioPlayerDb.containsArticle(article.articleId))
                        AudioRepository.ItemPlaylistState.IN_PLAYLIST
                    else
                        AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST
                )
            }
        }
    }

    fun loadStories(
        ressort: ConfigMenuRessort,
        ressorts: List<Ressort?>?,
        ressortId: String?,
        config: Config,
        strategy: DataSourceStrategy
    ) {
        // Stories are fetched only when the first config.stories entry has showStories set;
        // otherwise an empty ApiRootStories is emitted.
        val storyUrl: String?
        val stories = config.stories
        storyUrl = if (stories == null || !stories[0].showStories) {
            null
        } else stories[0].storyUrl
        val storiesCall: Observable<ApiRootStories> = if (storyUrl == null) {
            Observable.just(ApiRootStories())
        } else {
            // switchIfEmpty guarantees one emission, so FrontpageLoadSuccess runs even when the
            // stories call completes with nothing.
            configUseCase.getStories( storyUrl, strategy).switchIfEmpty(
                Observable.just(ApiRootStories())
            )
        }
        disposables!!.add(storiesCall
            .subscribeOn(threadingModule.ioScheduler)
            .observeOn(threadingModule.mainScheduler)
            .doOnTerminate(RessortDataLoader(this))
            .subscribe(FrontpageLoadSuccess(this, ressort, config, ressortId, ressorts), FrontpageLoadError(
                this, ressort, config,
                ressortId, ressorts)
            ))
    }

    fun scrollToTop() {
        // Clears the flag before scrolling, so each request scrolls at most once.
        if (shouldScrollToTop) {
            shouldScrollToTop = false
            // view is 100% RessortFragment in this case
            (view as RessortFragment?)!!.recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Starts a new initialization explicitly through a cloud response
     */
    fun refresh() {
        // Reloads the current page type, skipping any cache.
        load(DataSourceStrategy.CLOUD_ONLY)
    }

    /**
     * Starts an execution of a given call
     * Scheduler and Thread context is handled
     */
    fun <T> execute(
        call: Observable<T>,
        doAfter: Consumer<in T>
    ) {
        // Subscribes on the I/O scheduler and delivers on the main scheduler.
        // RessortDataLoader(this) runs when the call completes or fails, and errors go to
        // ErrorHandler(2) instead of doAfter.
        disposables!!.add(call
            .subscribeOn(threadingModule.ioScheduler)
            .observeOn(threadingModule.mainScheduler)
            .doOnTerminate(RessortDataLoader(this))
            .subscribe(doAfter, ErrorHandler(2)))
    }

    fun showPush(
        aId: Int,
        link: String?,
        shareLink: String?,
        pageId: Int,
        trackingAction: String?,
        trackingData: String?,
        zoneId: String?
    ) {
        // Bundles the push data into ItemActionCallback, combines it with ProgressDrawingDelegate
        // and FlagPushed into one CompositeTask, and hands that task to the paywall wrapper.
        val pushOverlay = ItemActionCallback(this, aId, link, shareLink, pageId,
            trackingAction, trackingData, zoneId)

        val flagPath = FlagPushed.INSTANCE
        val openFromPush = CompositeTask(ProgressDrawingDelegate(
            aId, link), pushOverlay,
            flagPath)
        authWrapper.reportPaywallEvent(openFromPush)

    }

    fun restoreScroll(pagedItems: ArticleList) {
        // Zero means no saved position; a saved one is applied once and then reset, so later loads
        // start from the top.
        if (pendingPosition > 0) {
            pagedItems.scrollPosition = pendingPosition
            pendingPosition = 0
        }
    }
    
}
