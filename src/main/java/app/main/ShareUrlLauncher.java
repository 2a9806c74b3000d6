/*
 * Holds a fragment and a URL; openFragment asks the fragment's article view model to open a URL
 * page with that URL, an empty title and sharing disabled.
 */
package app.main;

import android.os.Bundle;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class ShareUrlLauncher {
    public final MainFragment fragment;
    public final String url;

    public ShareUrlLauncher(MainFragment mainFragment, String str) {
        this.fragment = mainFragment;
        this.url = str;
    }

    public final void openFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("arg_url", url);
        bundle.putString("arg_title", "");
        bundle.putBoolean("arg_is_sharing_allowed", false);
        fragment.articleViewModel.openUrlFragment(bundle);
    }
}
