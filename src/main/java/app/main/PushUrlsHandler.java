/*
 * Kotlin callback that takes a URL list. When a URL was given, it reports a paywall event to the
 * fragment's auth tracker with a CompositeTask made of a supplier of that URL, an
 * OpenArticleAction over a copy of the list, and a TRUE supplier. A null URL does nothing, and the
 * callback always returns null.
 */
package app.main;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import contract.CompositeTask;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PushUrlsHandler implements Function1 {
    public final MainFragment fragment;
    public final String url;

    public PushUrlsHandler(MainFragment mainFragment, String str) {
        this.fragment = mainFragment;
        this.url = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        List list = (List) obj;
        int i = MainFragment.ZERO;
        MainFragment mainFragment = this.fragment;
        mainFragment.getClass();
        // Copies the list into the ArrayList type that OpenArticleAction takes; a null list throws
        // NullPointerException here.
        ArrayList arrayList = new ArrayList(list);
        String str = this.url;
        if (str != null) {
            mainFragment.authTracker.reportPaywallEvent(new CompositeTask(new StringSupplier(str, 1), new OpenArticleAction(mainFragment, str, arrayList), new ConstantSupplier(0)));
        }
        return null;
    }
}
