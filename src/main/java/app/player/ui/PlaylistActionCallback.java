/*
 * Runs one of three UI actions when invoked, chosen by id, with the two delegate fields holding
 * that action's target and argument. Id 0 opens a playlist item's ampLink in the in-app URL screen
 * through MainViewModel. Id 1 handles a drawer ressort, either through an external VIEW intent or
 * by opening it inside MainFragment. Any other id opens a string URL as an article or as a web
 * page. Exceptions in the URL branches are logged and swallowed, and every branch returns
 * Unit.INSTANCE.
 */
package app.player.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.di.UrlUtils;
import app.drawer.DrawerFragment;
import app.drawer.DrawerPresenter;
import app.logging.Logger;
import app.main.MainFragmentListener;
import app.main.viewmodel.MainViewModel;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import java.util.ArrayList;

public final class PlaylistActionCallback implements Function0<Unit> {

    public final int id;
    /**
     * Per id: a PlaylistFragment2, a DrawerPresenter, or a MainFragment.
     */
    public final Object callback$delegate;
    /**
     * Per id: a PlaylistItem, a ConfigMenuRessort, or a String URL.
     */
    public final Object this$0$delegate;

    public PlaylistActionCallback(final int id, final Object callback$delegate, final Object this$0$delegate) {
        this.id = id;
        this.callback$delegate = callback$delegate;
        this.this$0$delegate = this$0$delegate;
    }

    @Override
    public final Unit invoke() {
        switch (this.id) {
            case 0: {
                // Opens the track's article in the in-app web view
                final PlaylistFragment2 playlistFragment2 = (PlaylistFragment2) this.callback$delegate;
                final PlaylistItem playlistItem = (PlaylistItem) this.this$0$delegate;
                final int defaultState = PlaylistFragment2.INITIAL_TYPE;
                try {
                    final Bundle bundle = new Bundle();
                    // The title is left empty and the URL travels under "arg_url" in the bundle
                    // handed to openUrlFragment.
                    bundle.putString("arg_title", "");
                    bundle.putString("arg_url", playlistItem.articleMetaData.ampLink);
                    // The MainViewModel is scoped to the activity, so a detached fragment's null
                    // activity ends in the catch block and is only logged.
                    final FragmentActivity activity = playlistFragment2.getActivity();
                    new ViewModelProvider(activity).get(MainViewModel.class).openUrlFragment(bundle);
                }
                catch (Exception ex) {
                    Logger.logError(ex);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final DrawerPresenter drawerPresenter = (DrawerPresenter) this.callback$delegate;
                final ConfigMenuRessort rssrt = (ConfigMenuRessort) this.this$0$delegate;
                // Both flags must be set for the external route; otherwise the ressort opens
                // inside the app.
                if (rssrt.openWeb && rssrt.openExtern) {
                    final DrawerFragment drawerFragment = (DrawerFragment) drawerPresenter.view;
                    final MainFragmentListener tabsHelper = drawerFragment.drawerView;
                    // With no drawerView attached, nothing happens and the drawer stays open.
                    if (tabsHelper != null) {
                        final Fragment mainFragment = (MainFragment) tabsHelper;
                        String url = rssrt.url;
                        // A null or empty URL skips the intent but still closes the drawer.
                        if (url != null && !url.isEmpty()) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            mainFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                        ((MainFragment) drawerFragment.drawerView).closeDrawer();
                    }
                } else {
                    final DrawerFragment drawerFragment2 = (DrawerFragment) drawerPresenter.view;
                    final MainFragmentListener tabsHelper2 = drawerFragment2.drawerView;
                    if (tabsHelper2 != null) {
                        ((MainFragment) tabsHelper2).openRessort(rssrt);
                        ((MainFragment) drawerFragment2.drawerView).closeDrawer();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                final MainFragment mainFragment = (MainFragment) this.callback$delegate;
                final String s = (String) this.this$0$delegate;
                final int defaultState = MainFragment.ZERO;
                try {
                    // UrlUtils picks the route: article URLs go to openArticle with an empty list
                    // and the flags false and true, and anything else opens in the URL screen.
                    if (UrlUtils.isArticleUrl(s)) {
                        mainFragment.openArticle(s, new ArrayList<>(), false, true);
                    }
                    else {
                        final Bundle bundle = new Bundle();
                        bundle.putString("arg_title", "");
                        bundle.putString("arg_url", s);
                        final FragmentActivity activity = mainFragment.getActivity();
                        new ViewModelProvider(activity).get(MainViewModel.class).openUrlFragment(bundle);
                    }
                }
                catch (Exception ex) {
                    Logger.logError(ex);
                    // Besides logging, a failure resets SnowPlow.shouldSkipEvents to false.
                    SnowPlow.shouldSkipEvents = false;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
