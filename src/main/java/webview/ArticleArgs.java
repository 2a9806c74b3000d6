package webview;

import androidx.fragment.app.FragmentActivity;

import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

/**
 * What an ArticleViewModel is built from: the hosting activity and its main view model, the use
 * cases, the page url with the base url and the extra query parameter of the config, and how the
 * page is opened (as plain web page, as web ressort, as outbrain article).
 */
public final class ArticleArgs {
    public final FragmentActivity activity;
    public final MainViewModel mainViewModel;
    public final ConfigResortUseCase configResortUseCase;
    public final AudioRepository audioRepository;
    public final String url;
    public final String baseUrl;
    public final String additionalParam;
    public final String additionalValue;
    public final boolean openWeb;
    public final boolean ressortOpenWeb;
    public final boolean ressortOutbrainArticle;

    public ArticleArgs(FragmentActivity activity, MainViewModel mainViewModel, ConfigResortUseCase configResortUseCase,
                       AudioRepository audioRepository, String url, String baseUrl, String additionalParam,
                       String additionalValue, boolean openWeb, boolean ressortOpenWeb, boolean ressortOutbrainArticle) {
        this.activity = activity;
        this.mainViewModel = mainViewModel;
        this.configResortUseCase = configResortUseCase;
        this.audioRepository = audioRepository;
        this.url = url;
        this.baseUrl = baseUrl;
        this.additionalParam = additionalParam;
        this.additionalValue = additionalValue;
        this.openWeb = openWeb;
        this.ressortOpenWeb = ressortOpenWeb;
        this.ressortOutbrainArticle = ressortOutbrainArticle;
    }
}
