/*
 * Deferred action that opens a URL from the main fragment together with an optional list of URLs.
 * Article URLs go to MainFragment.openArticle. AMP story URLs and all other URLs are packed into
 * argument bundles and handed to the activity-scoped MainViewModel to open a URL fragment in the
 * article container. Any exception is logged and swallowed, so invoke always returns Unit.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.logging.Logger;
import app.main.viewmodel.MainViewModel;
import app.di.UrlUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenArticleAction implements Function0<Unit> {
    public final MainFragment fragment;
    /**
     * The url's place in the url list, or the list's first page when it is not listed.
     */
    public final int position;
    public final String url;
    public final ArrayList urls;

    public OpenArticleAction(MainFragment mainFragment, String str, ArrayList arrayList) {
        this.fragment = mainFragment;
        this.url = str;
        this.urls = arrayList;
        // For example, with urls [a, b], url b gives 1, while a url c not in the list gives
        // indexOf -1, which is clamped to 0. A null list gives -1, which is never read because the
        // position is used only when the list is non-null.
        this.position = arrayList != null ? Math.max(arrayList.indexOf(str), 0) : -1;
    }

    @Override
    public final Unit invoke() {
        String str = this.url;
        int i = this.position;
        int i2 = MainFragment.ZERO;
        MainFragment mainFragment = this.fragment;
        mainFragment.getClass();
        try {
            ArrayList arrayList = this.urls;
            if (UrlUtils.isArticleUrl(str)) {
                // Passes the list with flags true and false; OpenLinkAction makes the same call
                // with a null list and false, true.
                mainFragment.openArticle(str, arrayList, true, false);
            } else {
                // AMP web stories are opened as a single story page
                boolean s = str.contains("stories.cutnut.tv/amp");
                Bundle bundle = new Bundle();
                if (s) {
                    // Story pages get a null title, whereas other pages get an empty string.
                    bundle.putString("arg_title", null);
                    bundle.putString("arg_url", str);
                    bundle.putBoolean("arg_is_amp_story", true);
                    bundle.putBoolean("arg_is_pushed", true);
                    bundle.putBoolean("arg_is_sharing_allowed", false);
                    bundle.putBoolean("open_in_article_container", true);
                    // A ViewModelProvider on the activity returns the MainViewModel instance
                    // shared across that activity.
                    new ViewModelProvider(mainFragment.requireActivity()).get(MainViewModel.class).openUrlFragment(bundle);
                } else {
                    if (arrayList != null) {
                        // With a list, the page receives all the URLs and a start position instead
                        // of a single arg_url.
                        bundle.putStringArrayList("arg_urls", arrayList);
                        bundle.putInt("arg_urls_position", i);
                        bundle.putBoolean("arg_is_push_inbox_messages", true);
                    } else {
                        bundle.putString("arg_url", str);
                    }
                    bundle.putString("arg_title", "");
                    bundle.putBoolean("arg_is_pushed", true);
                    bundle.putBoolean("arg_is_sharing_allowed", false);
                    bundle.putBoolean("open_in_article_container", true);
                    new ViewModelProvider(mainFragment.requireActivity()).get(MainViewModel.class).openUrlFragment(bundle);
                }
            }
            return Unit.INSTANCE;
        } catch (Exception e) {
            Logger.logError(e);
            return Unit.INSTANCE;
        }
    }
}
