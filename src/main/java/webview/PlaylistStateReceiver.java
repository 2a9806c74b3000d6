/*
 * Receives the local "playlist_item_state_updated" broadcast that initPresenter registers it for.
 * It resets the page's playlist button when the current article is no longer in the playlist. It
 * does nothing for pushed articles, when no article is loaded, or when the fragment has no JS
 * bridge.
 */
package webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.audio.player.PlaylistManager;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

public final class PlaylistStateReceiver extends BroadcastReceiver {
    public final ArticleViewModel owner;

    public PlaylistStateReceiver(ArticleViewModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ArticleViewModel owner = this.owner;
        Article article = owner.article;
        if (!owner.pushed && article != null) {
            PlaylistManager playlistManager = owner.playlistManager;
            // Only a removal is reported to the page. When the article is still in the playlist,
            // the page's button state is left unchanged.
            if (!playlistManager.containsArticle(article.articleId)) {
                WebviewFragment.JsBridge jsBridge = ((WebviewFragment) owner.renderer).jsBridge;
                if (jsBridge != null) {
                    jsBridge.evaluateJs("setOnPlaylist(false)");
                }
            }
        }

    }
}
