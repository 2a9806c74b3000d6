/*
 * Re-attaches the article pager fragment to its own presenter whenever a broadcast it is
 * registered for arrives, ignoring the intent's action and extras.
 */
package app.article.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;

public final class ArticleReceiver extends BroadcastReceiver {
    public final ArticlePagerFragment pager;

    public ArticleReceiver(ArticlePagerFragment articlePagerFragment) {
        this.pager = articlePagerFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.pager.presenter.attachView(this.pager);
    }
}
