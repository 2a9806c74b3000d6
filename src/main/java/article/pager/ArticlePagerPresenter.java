/*
 * Holds the pager state built from the fragment's arguments, plus the view and subscription
 * holders that the fragment sets in onStart and disposes in onStop. Its one behaviour, the paywall
 * login click, tracks the login page, marks it read and, if it counts as an article URL, loads
 * that article through the config use case and records a screen view for it.
 */
package article.pager;

import app.base.BaseFragment;
import app.di.UrlUtils;
import app.contract.PagerListener;
import mvp.Presenter;
import app.support.AppUtils;
import app.support.ArticleReadStatus;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.ArrayList;
import java.util.List;

public final class ArticlePagerPresenter implements Presenter<ArticlePagerView>, PagerListener {

    /**
     * Set by the fragment in onStart and then cast back to BaseFragment and ArticlePagerFragment,
     * so it must be that fragment.
     */
    public ArticlePagerView view;

    public SubscribeComponent subscribeComponent;

    public io.reactivex.disposables.CompositeDisposable disposables;

    public final MainViewModel authStatusHolder;

    public final String title;

    public final List<String> urls;

    public final int initialPosition;

    public final boolean isSharingAllowed;

    public final boolean hasBackgroundColor;

    public final boolean isAmpStory;

    public final boolean isPushedFromInbox;

    public final ConfigResortUseCase configResortUseCase;

    public final boolean isAudioWidgetPossible;

    /**
     * Index of the selected page. The fragment writes it on each page change and reads it for the
     * share URL and the header counter.
     */
    public int currentPosition;

    public final boolean openWebFlag;

    public final boolean outbrainFlag;

    /**
     * Stores its arguments unchanged. The fragment decides which argument fills which field.
     */
    public ArticlePagerPresenter(MainViewModel authStatusHolder,
                                 String title,
                                 ArrayList<String> urls,
                                 int initialPosition,
                                 boolean isSharingAllowed,
                                 boolean hasBackgroundColor,
                                 boolean isAmpStory,
                                 boolean isPushedFromInbox,
                                 ConfigResortUseCase configResortUseCase,
                                 boolean isAudioWidgetPossible,
                                 boolean openWebFlag,
                                 boolean outbrainFlag) {
        this.authStatusHolder = authStatusHolder;
        this.title = title;
        this.urls = urls;
        this.initialPosition = initialPosition;
        this.isSharingAllowed = isSharingAllowed;
        this.hasBackgroundColor = hasBackgroundColor;
        this.isAmpStory = isAmpStory;
        this.isPushedFromInbox = isPushedFromInbox;
        this.configResortUseCase = configResortUseCase;
        this.isAudioWidgetPossible = isAudioWidgetPossible;
        currentPosition = 0;
        this.openWebFlag = openWebFlag;
        this.outbrainFlag = outbrainFlag;
    }

    @Override
    public final void onPaywallLoginClick() {

        ((BaseFragment) view).trackPage("newsapp/paywall/anmelden", "paywall");
        int articleId = AppUtils.parseLastNumber("newsapp/paywall/anmelden");

        ArticleReadStatus.markRead(articleId, null);

        // Uses the fixed login path. The article is fetched only if UrlUtils treats that path as
        // an article URL and neither the openWeb nor the openWebRessort argument, held in the two
        // flags, is set.
        boolean in_web = UrlUtils.isArticleUrl("newsapp/paywall/anmelden") && !openWebFlag && !outbrainFlag;

        if (in_web) {
            // Needs subscribeComponent and disposables, which exist only between the fragment's
            // onStart and onStop.
            subscribeComponent.subscribeT(configResortUseCase.getArticle("newsapp/paywall/anmelden"), (io.reactivex.functions.Consumer<com.fenrevia.noz_shz.data.app.model.resort.Article>) article ->
                    // The paywall page is tracked as a screen view of its article.
                    com.fenrevia.noz_shz.data.app.model.config.SnowPlow.trackScreenViewEvent(disposables, article, Boolean.TRUE));
        }
    }
}
