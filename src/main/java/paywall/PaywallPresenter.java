/*
 * State holder for the paywall screen. PaywallFragment constructs it, then fills in view,
 * purchaseHandler, subscribeComponent and target before any clicks arrive. It keeps the config use
 * case, the shared MainViewModel, the article id and the close-on-login flag, and it handles close
 * requests and click logging.
 */
package paywall;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.article.pager.PropertyListener;
import app.base.BaseFragment;
import app.billing.PurchaseHandler;
import app.main.viewmodel.MainViewModel;
import app.support.AppUtils;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.Presenter;

public final class PaywallPresenter implements Presenter<PaywallView>
{
   public final boolean closeFragmentOnLogin;
   public final ConfigResortUseCase configResortUseCase;
   public SubscribeComponent subscribeComponent;
   public boolean shownLogged;
   public final MainViewModel viewModel;
   public final String articleId;
   public PropertyListener target;
   public Config config;
   public PurchaseHandler purchaseHandler;
   public PaywallView view;

   public PaywallPresenter(ConfigResortUseCase configResortUseCase, FragmentActivity activity, MainViewModel viewModel, String articleId, boolean closeFragmentOnLogin)
   {
      this.configResortUseCase = configResortUseCase;
      this.viewModel = viewModel;
      this.articleId = articleId;
      this.shownLogged = false;
      this.closeFragmentOnLogin = closeFragmentOnLogin;
   }

   /**
    * Each step is null-guarded, so this is harmless after onDestroyView has nulled the handler or
    * before a view is attached.
    */
   public final void onCloseRequested() {
      PurchaseHandler handler = this.purchaseHandler;
      if (handler != null) {
         handler.release();
      }

      PaywallView paywallView = this.view;
      if (paywallView != null) {
         ((PaywallFragment)paywallView).close();
      }

   }

   /**
    * Logs paywall_click only for a non-empty article id, with the label as event_action and the
    * article id as event_label; the view must already be set.
    */
   public final void trackClick(String label) {
      if (!this.articleId.isEmpty()) {
         PaywallView paywallView = this.view;
         Bundle bundle = AppUtils.createBundle("event_category", "paywall", "event_action", label, "event_label", this.articleId);
         ((BaseFragment)paywallView).logEvent("paywall_click", bundle);
      }

   }
}
