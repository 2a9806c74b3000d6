package webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.Timer;

import app.audio.player.PlaylistManager;
import app.base.BaseFragment;
import app.main.viewmodel.MainViewModel;
import app.support.AppUtils;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;

import io.reactivex.disposables.CompositeDisposable;
import mvp.Presenter;

/**
 * Presenter of one article or web page (WebviewFragment): the page url, the article data loaded
 * for it, its audio and playlist state. renderer, subscribeComponent and disposables are set by
 * WebviewFragment.initPresenter and released in its onDestroyView.
 */
public final class ArticleViewModel implements Presenter<ArticleRenderer> {
    public ArticleRenderer renderer;
    public SubscribeComponent subscribeComponent;
    public CompositeDisposable disposables;
    public PlaylistStateReceiver receiver;
    /** Updates the page's audio player once a second while an article with audio is shown. */
    public Timer reloadTimer;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final FragmentActivity activity;
    public final LifecycleOwner lifecycleOwner;
    public final MainViewModel mainViewModel;
    public final ConfigResortUseCase configResortUseCase;
    public final AudioRepository audioRepository;
    public final PlaylistManager playlistManager = PlaylistManager.INSTANCE;
    public final PlaylistManager playlist = PlaylistManager.INSTANCE;

    /** The page url; for articles also the key the article data is loaded by. */
    public final String url;
    public final String articleId;
    public final String baseUrl;
    public final String additionalParam;
    public final String additionalValue;
    /** Pages shown as plain web pages (web ressorts, outbrain links) load no article data. */
    public final boolean standalone;
    public boolean pushed;
    /** Set when a paid linked article replaces this page, so the page is closed first. */
    public boolean shouldClose;
    public boolean skipPlaylistCheck;
    public Article article;
    public Article currentArticle;

    public ArticleViewModel(ArticleArgs args) {
        this.activity = args.activity;
        this.lifecycleOwner = args.activity;
        this.mainViewModel = args.mainViewModel;
        this.configResortUseCase = args.configResortUseCase;
        this.audioRepository = args.audioRepository;
        this.url = args.url;
        this.articleId = args.url;
        this.baseUrl = args.baseUrl;
        this.additionalParam = args.additionalParam;
        this.additionalValue = args.additionalValue;
        this.standalone = args.openWeb || args.ressortOpenWeb || args.ressortOutbrainArticle;
    }

    /**
     * Loads url in the page (the renderer must be set).
     */
    public final void loadArticle(String url) {
        if (renderer != null) {
            ((WebviewFragment) renderer).loadUrl(url);
        }
    }

    /**
     * Whether the audio player plays the audio of the article shown here.
     */
    public final boolean isArticlePlaying() {
        AudioPlayerWidget widget = App.instance.getAudioPlayerWidget();
        Article shown = renderer != null ? ((WebviewFragment) renderer).article : null;
        if (widget == null || shown == null || shown.threeQdataId == null || !widget.presenter.hasPlaybackController()) {
            return false;
        }
        PlaylistItem current = widget.presenter.playbackController.getCurrentPlaylistItem();
        return current != null && current.articleMetaData != null
                && shown.threeQdataId.equals(current.articleMetaData.threeQdataId);
    }

    /**
     * Records a play or pause of the article's audio started from the page ("play"/"pause").
     */
    public final void updateAudioState(Article article, String action) {
        if (renderer == null || article == null) {
            return;
        }
        Bundle bundle = AppUtils.createBundle("article_id", String.valueOf(article.articleId),
                "article_name", article.title, "event_category", "audio", "event_action", action,
                "event_label", String.valueOf(article.articleId));
        ((BaseFragment) renderer).logEvent("audio_" + action, bundle);
    }

    /**
     * Tells the teaser lists that the article was added to or removed from the playlist.
     */
    public final void updatePlaylistState(Article article, boolean onPlaylist) {
        if (article == null) {
            return;
        }
        mainViewModel.getPlaylistState(article.articleId).postValue(onPlaylist
                ? AudioRepository.ItemPlaylistState.IN_PLAYLIST
                : AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST);
    }
}
