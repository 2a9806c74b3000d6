/*
 * Article web view with swipe-to-refresh. A swipe reloads the presenter's URL at once. A
 * programmatic refresh first shows the spinner and then, 500 ms later, runs the same reload
 * through WebviewTaskRunnable type 0. The refresh listener is attached only between onResume and
 * onPause.
 */
package webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.shz.R;

public class SwipeWebFragment extends WebviewFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int ACTION_REFRESH;
    public SwipeRefreshLayout swipeRefreshLayout;

    static {
        ACTION_REFRESH = 0;
    }

    @Override
    public final void refresh() {
        // Without a presenter there is nothing to reload, so the spinner is not shown either.
        if (presenter != null) {
            swipeRefreshLayout.setRefreshing(true);
            // Reload after a short delay so the refresh indicator stays visible
            new Handler(Looper.getMainLooper()).postDelayed(new WebviewTaskRunnable(this, 0), 500L);
        }
    }

    @Override
    public final int getLayoutId() {
        // Replaces the parent layout with one that wraps the web view in a SwipeRefreshLayout,
        // which onCreateView then looks up by id.
        return R.layout.fragment_webview_swiperefresh;
    }

    @Override
    public final void onRefresh() {
        // The spinner is hidden before the reload starts, so progress is shown by the page rather
        // than by the swipe indicator.
        swipeRefreshLayout.setRefreshing(false);
        ArticleViewModel presenter = this.presenter;
        ArticleRenderer renderer = presenter.renderer;
        String url = presenter.url;
        ((WebviewFragment) renderer).loadUrl(url);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        // The lookup needs the swipe layout from getLayoutId, because the parent inflates whatever
        // layout that method returns.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public final void onPause() {
        // Removing the listener while paused means swipes on a page that is not in the foreground
        // start no reloads.
        swipeRefreshLayout.setOnRefreshListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        swipeRefreshLayout.setOnRefreshListener(this);
    }
}
