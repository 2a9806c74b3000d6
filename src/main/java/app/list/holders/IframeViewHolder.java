package app.list.holders;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

import items.IframeItem;

/**
 * Shows an embedded page in the teaser list, as high as its width divided by the item's
 * width/height ratio. The page is loaded again only when the source changes.
 */
public final class IframeViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder<ArticleAdapter.AdapterItem> {
    public final WebView webView;
    public final int listWidth;
    public String loadedSrc;

    public IframeViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_iframe, parent, false));
        webView = itemView.findViewById(R.id.iframe_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        listWidth = adapter.screenWidth;
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem adapterItem, int position) {
        IframeItem item = (IframeItem) adapterItem;
        float ratio = item.ratio > 0f ? item.ratio : 1.0f;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = (int) (listWidth / ratio);
        webView.setLayoutParams(params);
        if (item.src != null && !item.src.equals(loadedSrc)) {
            loadedSrc = item.src;
            webView.loadUrl(item.src);
        }
    }
}
