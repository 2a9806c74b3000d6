/*
 * Runs the article pager. attachView registers observers on the settings and navigation view
 * models, then loads the config. When the config arrives, loadArticles picks a source list (search
 * hits, the ticker, a ressort, or a plain list of urls) and hands a RessortConfig to the fragment.
 * onPageSelected runs on each swipe: it updates the page counter, quick menu data and read status,
 * sends analytics and recommendation events, resumes or pauses web views, and posts a delayed view
 * tracking that only fires if the page is still selected. config and articles are shared state
 * filled during loading and read per page, and attachView must run first because it creates the
 * disposables that subscribe needs.
 */
package app.article.pager

import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.base.BaseFragment
import app.core.MultiCallback
import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel
import app.navigation.NavigationViewModel
import app.support.AppUtils
import app.support.ArticleReadStatus
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.model.resort.Ressort
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository
import com.fenrevia.noz_shz.froomle.FroomePageType
import com.fenrevia.noz_shz.froomle.FroomleService
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import app.core.ErrorHandler
import app.contract.PagerListener
import app.navigation.MenuBottomHelper
import mvp.Presenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import webview.WebviewFragment
import app.article.paywall.ArticlePagerPaywallData
import app.article.paywall.RessortConfig
import java.util.ArrayList
import java.util.HashMap

/**
 * The attached view is cast to ArticlePagerFragment and BaseFragment throughout, so only that
 * fragment works as the view. articleId picks the start page of a loaded list, while
 * initialArticleId, taken from articleId2, picks the article whose recommendation click is
 * reported.
 */
class ArticlePagerPresenter(
    @JvmField val threadingModule: ThreadingModule,
    @JvmField val configResortUseCase: ConfigResortUseCase,
    @JvmField val searchRepository: SearchRepository,
    @JvmField val sharedPreferencesModule: SharedPreferencesModule,
    @JvmField val articleId: Int,
    @JvmField val ressortId: String?,
    @JvmField val ampUrl: String?,
    val updateTime: String?,
    @JvmField val articleIds: ArrayList<String?>?,
    @JvmField val isPaywallEnabled:Boolean,
    @JvmField val pageCount: Int,
    val lifecycleOwner: LifecycleOwner,
    val viewModel: NavigationViewModel,
    @JvmField val settingsViewModel: MainViewModel,
    val fabQuickMenuViewModel: FabQuickMenuViewModel,
    val trackingViewModel: QuickMenuViewModel,
    articleId2: Int,
) :
    Presenter<ArticleActions>, PagerListener {
    @JvmField val subscriptionListener = MultiCallback(this,13)
    @JvmField val pageVisibility = HashMap<Int,Boolean>()

    @JvmField var view: ArticleActions? = null
    @JvmField var articles: ArrayList<Article>? = null
    @JvmField var disposables: CompositeDisposable? = null
    @JvmField var ampObserver : ActionObserver? = null
    @JvmField var paywallObserver : SwitchObserver2? = null
    @JvmField var settingsObserver : PropertyListener? = null
    /**
     * Set by loadArticles and null before the first config arrives. While it is null,
     * onPageSelected skips the quick menu update and findMyNewsConfigRessort passes a null bottom
     * menu.
     */
    @JvmField var config: Config? = null
    /**
     * Holds the ArticleReadStatus object itself, not a new instance. markAsRead writes through it
     * or straight into ArticleReadStatus.preferences.
     */
    @JvmField val articleReadTracker = ArticleReadStatus

    @JvmField var initialArticleId = articleId2
    /**
     * Updated by onPageSelected and compared in trackArticleView, so a delayed tracking call for a
     * page the user has left does nothing.
     */
    @JvmField var currentIndex = 0

    fun attachView(view: ArticleActions) {
        this.view = view
        // A fresh container on each attach. Any subscribe call made before this line would fail on
        // the null disposables.
        disposables = CompositeDisposable()

        // The settings listener is registered with propertyChangeSupport and also kept in
        // settingsObserver. The LiveData observers below are bound to lifecycleOwner instead.
        settingsViewModel.propertyChangeSupport.addPropertyChangeListener(PropertyListener(this, 0).also { settingsObserver = it })
        settingsViewModel.audioPlayerVisible.observe(lifecycleOwner, UiChangeObserver(view, 1))
        viewModel.eventSignal.observe(lifecycleOwner, ActionObserver(this, 0).also { ampObserver = it })
        viewModel.state.observe(lifecycleOwner, SwitchObserver2(this, 0).also { paywallObserver = it })

        // The config is loaded on the io scheduler and delivered on the main thread. The pager
        // stays empty until it arrives and loadArticles runs.
        subscribe(
            configResortUseCase.getConfig(),
            Consumer<Config> { config -> loadArticles(config) }
        )

        // With the paywall enabled, the paywall view is shown at once, before any article has
        // loaded.
        if(isPaywallEnabled){
            (view as ArticlePagerFragment).paywallView.visibility = View.VISIBLE
        }

    }


    /**
     * Loads the list the pager was opened from and shows it: the search hits for the search list
     * ("suche"), the my-news ticker for "ticker", else the ressort with the given id (the front
     * page for "ece_frontpage"; the list url as id when nothing matches). An article opened by its
     * url alone (push, deep link) pages through the given urls.
     */
    fun loadArticles(config: Config) {
        this.config = config
        val fragment = view as ArticlePagerFragment
        // Branch order matters: the search marker in ampUrl wins over the ticker id, and both win
        // over the ressort lookup. Example: ampUrl "suche" with ressortId "ticker" still runs the
        // search.
        val ressortsCall: Observable<List<Ressort>>? = when {
            // The stored search term is read synchronously, with an empty string when none was
            // saved. Each ressort of the search result becomes one section of the page list.
            ampUrl == "suche" -> searchRepository.searchFor(
                config, sharedPreferencesModule.getStringSynchronously("search_term_key", "")
            ).map { search -> search.ressorts }
            ressortId == "ticker" -> configResortUseCase.getRessortList(
                DataSourceStrategy.DEFAULT, config.ticker,
                AppUtils.buildTickerUrlParams(config, ArticleReadStatus, null, null, null)
            )
            else -> {
                // The top news list is also named by its url (the widget's articles) or as ":HOME:" (the watch's).
                val topNewsBottom = MenuBottomHelper.find(config.menuBottom, MenuBottomHelper.Type.TOP_NEWS)
                val topNews = if (topNewsBottom != null) ConfigMenuRessort.getTopNewsConfigRessort(topNewsBottom) else null
                // Top news is chosen when the id is the front page, the url is ":HOME:", or the
                // url equals the top news url. Otherwise ressortId is looked up as an id, then
                // ampUrl as an id.
                val ressort = (if (ressortId == "ece_frontpage" || ampUrl == ":HOME:" || (ampUrl != null && ampUrl == topNews?.url)) topNews else null)
                    ?: AppUtils.findRessortById(ressortId, config.menuRessorts)
                    ?: AppUtils.findRessortById(ampUrl, config.menuRessorts)
                // When no ressort matches, the call stays null and control falls into the url-only
                // branch below.
                if (ressort == null) null else configResortUseCase.getRessortList(
                    DataSourceStrategy.DEFAULT, ressort.url,
                    AppUtils.buildQueryParams(config, ArticleReadStatus, AppUtils.getFroomleListParam(ressort, true))
                )
            }
        }
        // articleId 0 also takes this branch even when a list call was built, so an article known
        // only by its url never waits for a list load.
        if (ressortsCall == null || articleId == 0) {
            val urls: List<String> = articleIds?.filterNotNull() ?: emptyList()
            // indexOf gives -1 for a url missing from the list, which is raised to 0. Example:
            // with urls [a, b, c], ampUrl b starts at 1 and ampUrl d starts at 0. An empty list
            // gives 0 and skips the marking below.
            val start = if (ampUrl != null) urls.indexOf(ampUrl).coerceAtLeast(0) else 0
            // The start article is marked read, as buildRessortConfig does for a list.
            if (start < urls.size) {
                markAsRead(Article().also { it.ampLink = urls[start]; it.articleId = AppUtils.parseLastNumber(urls[start]) })
            }
            // Passes ampUrl as the start link with no paywall data and no Article objects, so url
            // lists get none of the per-article paid flags that buildRessortConfig builds.
            fragment.showRessortConfig(
                RessortConfig(urls, start, getArticleSwipeTooltip(config), config, pageCount, ampUrl, null, isPaywallEnabled, null)
            )
            return
        }
        // Handled on the main thread. buildRessortConfig also replaces the articles list that
        // onPageSelected indexes by page position.
        subscribe(ressortsCall, Consumer<List<Ressort>> { ressorts ->
            fragment.showRessortConfig(buildRessortConfig(config, ressorts))
        })
    }

    override fun onPaywallLoginClick() {
        (view as BaseFragment).trackPage("newsapp/paywall/anmelden","paywall")
    }

    /**
     * Flattens all ressorts in order into one page list, with urls and paid flags indexed like the
     * pages. Example: ressorts of 3 and 2 articles give 5 pages, and an articleId matching the
     * fourth article gives startIndex 3. If articleId appears twice, the last match wins. If it is
     * missing, startIndex stays 0 and startAmpLink stays null.
     */
    fun buildRessortConfig(
        config: Config,
        ressorts: List<Ressort>
    ): RessortConfig {

        articles = ArrayList<Article>()
        val ressortAmpUrls: MutableList<String> = ArrayList()
        var startAmpLink: String? = null
        var currentArticleIndex = 0
        var startIndex = 0
        for (ressort in ressorts) {
            // Every ressort must have a non-null articles list, or the !! throws.
            for (article in ressort.articles!!) {
                articles!!.add(article)
                ressortAmpUrls.add(article.ampLink)
                if (article.articleId == articleId) {
                    startAmpLink = article.ampLink
                    startIndex = currentArticleIndex
                }
                currentArticleIndex++
            }
        }

        if(currentIndex < 0){
            currentIndex = startIndex
        }

        // Only the first paywall entry is read, so config.paywall must hold at least one entry.
        val paywall = config.paywall[0]
        val paywallEnabled = paywall.active
        val paywallType = paywall.method
        // Paid flags are collected only for an active paywall using the "freemium" method. They
        // follow the url order, so flag i belongs to page i.
        val paywallData: ArticlePagerPaywallData? =
            if (paywallEnabled && paywallType != null && paywallType == "freemium") {
                val paidList = ArrayList<Boolean>()
                for (ressort in ressorts) {
                    for (article in ressort.articles!!) {
                        paidList.add(article.paid)
                    }
                }
                ArticlePagerPaywallData(paidList)
            } else {
                null
            }

        val articleRessortIds: MutableList<String?> = ArrayList()
        for (ressort in ressorts) {
            for (article in ressort.articles!!) {
                articleRessortIds.add(ressort.id)
            }
        }

        // The start page is marked read here. The size check keeps an empty result from being
        // indexed.
        if(articles !=null && articles!!.isNotEmpty() && articles!!.size > startIndex){
            markAsRead(articles!![startIndex])
        }

        // The paywall flag passed here is false, while the url-only branch passes
        // isPaywallEnabled.
        return RessortConfig(
            ressortAmpUrls,
            startIndex,
            getArticleSwipeTooltip(config),
            config,pageCount,
            startAmpLink, paywallData,false, articles)
    }

    /**
     * Prefers the static my-news ressort. Otherwise, and only while a view is attached and hosted
     * by MainActivity, it builds one from the my-news bottom menu entry of the config. Returns
     * null when neither source gives a ressort.
     */
    fun findMyNewsConfigRessort(): ConfigMenuRessort? {
        val myNewsConfigRessort = ConfigMenuRessort.getMyNewsConfigRessort()
        if (myNewsConfigRessort != null) {
            return myNewsConfigRessort
        }
        val currentView = view
        if (currentView != null) {
            val activity: FragmentActivity? = (currentView as ArticlePagerFragment).activity
            val bottom: MenuBottom? = if (activity is MainActivity) {
                MenuBottomHelper.find(config?.menuBottom, MenuBottomHelper.Type.MY_NEWS)
            } else {
                null
            }
            if (bottom != null) {
                return ConfigMenuRessort.getMyNewsConfigRessort(bottom)
            }
        }
        return null
    }

    fun onPageSelected(pos: Int) {
        // The counter is 1-based, and an empty adapter counts as 1. Example: pos 2 in an adapter
        // of 5 shows "3 von 5", and pos 0 with count 0 shows "1 von 1".
        currentIndex = pos;
        (view as ArticlePagerFragment).pageCounterView.text = ((pos + 1).toString() + " von " + (if ((view as ArticlePagerFragment).pagerAdapter.count == 0) 1 else (view as ArticlePagerFragment).pagerAdapter.count))
        // articles must be filled and pos in range. Positions match the flattened list from
        // buildRessortConfig.
        val article = articles!![pos]

        // Quick menu data is set only when the article has a category and the config is loaded.
        // The first category is matched by title against the menu ressorts.
        val quickMenuRessort = article.getCategoryAsArray()
        if(quickMenuRessort.isNotEmpty()) {
            val currentConfig = config
            if (currentConfig != null) {
                fabQuickMenuViewModel.containerData.value = FabQuickMenuViewModel.ArticleRessortContainer(
                    article,
                    AppUtils.findRessortByTitle(
                        quickMenuRessort[0],
                        currentConfig.menuRessorts
                    )
                )
            }
        }

        markAsRead(article)
        // With consent, each selected page reports a detail page visit. Only the article the pager
        // was opened with also reports a recommendation click, and only if it carries request id,
        // user group and version and ampUrl is set.
        if(AppUtils.isFroomleConsentGiven()) {
            FroomleService.sendDetailPageVisitEvent(
                FroomePageType.ARTICLE_DETAIL,
                article.articleId.toString()
            )
            if(article.articleId == initialArticleId){
                if(
                    article.froomle_request_id != null &&
                    article.froomle_user_group != null &&
                    article.froomle_version != null &&
                    ampUrl != null
                ){
                    // The click is sent once a fresh config load completes on the main thread. The
                    // loaded config value itself is not used.
                    subscribe(
                            configResortUseCase.getConfig(),
                            Consumer<Config> {
                                FroomleService.sendClickOnRecommendationEvent(
                                    FroomePageType.HOME,
                                    article.articleId.toString(),
                                    ampUrl!!,
                                    article.froomle_request_id!!,
                                    article.froomle_version!!,
                                    article.froomle_user_group!!)

                            }
                    )
                }
            }
        }

        // article_swipe and article_view send the same parameters and differ only in event_action.
        // Author, length and keywords are always null.
        val bundle1 = AppUtils.createBundle(
            "article_name",
            article.title,
            "article_id",
            article.articleId.toString(),
            "article_author",
            null,
            "article_length",
            null,
            "article_keywords",
            null,
            "article_type",
            article.type,
            "article_date",
            article.lastModifiedDate,
            "event_category",
            "article",
            "event_action",
            "swipe",
            "event_label",
            article.articleId.toString()
        )
        (view as BaseFragment).logEvent("article_swipe", bundle1)

        val article_bundle = AppUtils.createBundle(
            "article_name",
            article.title,
            "article_id",
            article.articleId.toString(),
            "article_author",
            null,
            "article_length",
            null,
            "article_keywords",
            null,
            "article_type",
            article.type,
            "article_date",
            article.lastModifiedDate,
            "event_category",
            "article",
            "event_action",
            "view",
            "event_label",
            article.articleId.toString()
        )
        (view as BaseFragment).logEvent("article_view", article_bundle)

        // The delayed call checks currentIndex again. Example: select page 3, then swipe to 4
        // after one second; the task for 3 finds currentIndex 4 and returns without tracking.
        val handler = Handler()
        handler.postDelayed({ trackArticleView(pos, article) }, 2000)

        // Resume the web view of the selected page and pause all others
        val pagerAdapter = (view as ArticlePagerFragment).pagerAdapter
        var index = 0
        // Walks the adapter's fragments by index and re-reads the list on each pass. A failure on
        // one slot is logged and the loop moves to the next slot. The loop ends when index reaches
        // the size or reading the list throws.
        while (true) {
            val fragments = pagerAdapter.fragments
            try {
                if (index < fragments.size) {
                    try {
                        if(fragments[index] !=null) {
                            // Only the selected position resumes its web view. Null slots are
                            // skipped, and a fragment that is not a WebviewFragment fails the cast
                            // and is logged.
                            if (pos == index) {
                                (fragments[index] as WebviewFragment).webView?.onResume()
                            } else {
                                (fragments[index] as WebviewFragment).webView?.onPause()
                            }
                        }
                    }catch (e:Exception){
                        timber.log.Timber.e(e)
                    }
                    index++
                    continue
                }
            } catch (e: Exception) {
                timber.log.Timber.e(e)
            }
            return
        }

    }

    /**
     * Tracks the view of the article at pos once it has stayed selected for a while (posted 2 s
     * after the selection): the screen view with the article, and the page view for push
     * statistics ("articlePush" when the pager was opened from a push).
     */
    fun trackArticleView(pos: Int, article: Article) {
        if (currentIndex != pos || view == null || !app.di.UrlUtils.trackingEnabled) {
            return
        }
        com.fenrevia.noz_shz.data.app.model.config.SnowPlow.trackScreenViewEvent(disposables, article, true)
        val pageView = if ((view as ArticlePagerFragment).isPushed) "articlePush" else "article"
        com.fenrevia.noz_shz.App.instance.applicationComponent.dataModule.pushController.trackPageView(pageView)
        com.fenrevia.noz_shz.data.app.model.config.SnowPlow.shouldSkipEvents = false
    }

    /**
     * There are two storage paths. If AppUtils.parseLastNumber gives a positive value for ampLink,
     * the tracker marks the article by articleId and update time. Otherwise the read flag and
     * update time are stored under preference keys built from the full url.
     */
    fun markAsRead(article: Article) {
        val articleUrlId = AppUtils.parseLastNumber(article.ampLink)
        if (articleUrlId > 0) {
            articleReadTracker.markRead(
                article.articleId,
                article.updateTime
            )
        } else {
            val ampLink = article.ampLink
            val articleUpdateTime = article.updateTime
            // Empty links store nothing, and the update time key is written only when updateTime
            // is present.
            if (ampLink.length > 0) {
                val preferences = ArticleReadStatus.preferences
                preferences.putBooleanSynchronously("article_read_key" + ampLink, true)
                if (articleUpdateTime != null && ampLink.length > 0) {
                    preferences.putStringSynchronously("article_read_update_date_key" + ampLink, articleUpdateTime)
                }
            }
        }
    }

    /**
     * Each subscription runs upstream on the io scheduler, delivers on the main thread and sends
     * errors to ErrorHandler. It is added to disposables, so attachView must have run first.
     */
    fun <T> subscribe(
        observable: Observable<T>,
        consumer: Consumer<in T>
    ) {
        disposables!!.add(
            observable
                .subscribeOn(threadingModule.ioScheduler)
                .observeOn(threadingModule.mainScheduler)
                .subscribe(consumer, ErrorHandler(26))
        )
    }

    companion object {

        @JvmStatic
        fun getArticleSwipeTooltip(config: Config): String? {
            var articleSwipeTooltip: String? = null
            if (config.tooltips != null) {
                for (tooltip in config.tooltips) {
                    if (tooltip.id!!.contentEquals("articleSwipe")) {
                        articleSwipeTooltip =
                            tooltip.text
                    }
                }
            }
            return articleSwipeTooltip
        }

    }


}
