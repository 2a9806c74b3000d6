package com.fenrevia.noz_shz.presentation.page.resortpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.main.viewmodel.MainViewModel;
import app.support.AppUtils;

/**
 * Passes an "extern_paywall_request" (a paid article linked from a web page, sent with its URL in
 * "extra_send_url_to_paywall") on to the main view model as "pcsOpenLinkedPaidArticleAction", the
 * event that runs the paywall checks before opening the article.
 */
public class AmpRequestReceiver extends BroadcastReceiver {
    public final MainViewModel viewModel;

    public AmpRequestReceiver(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"extern_paywall_request".equals(intent.getAction())) {
            return;
        }
        String url = intent.getStringExtra("extra_send_url_to_paywall");
        if (url == null || url.isEmpty()) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("argLinkArticleUrl", url);
        // The article id is the URL's last number; without one the event opens nothing.
        String articleId = AppUtils.extractLastNumber(url);
        arguments.putString("argLinkArticleId", articleId != null ? articleId : "");
        viewModel.propertyChangeSupport.firePropertyChange("pcsOpenLinkedPaidArticleAction", null, arguments);
    }
}
