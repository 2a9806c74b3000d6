/*
 * Maintains the app's list of in-app offers. It fetches the offer list from the web service,
 * matches those identifiers against store products through billingClient, and persists the
 * resulting offers as JSON in shared preferences. refreshInAppOffers drives the main path: the web
 * result goes to queryAndUpdateAvailableProducts, then to updateAndPersistInAppOffers, then to the
 * refresh listener; if the web call fails, the persisted list is reloaded and reported instead.
 * Billing work goes through executeOnConnected, which queues callers until setup reports.
 * connectionLock guards the client and its waiting listeners, and inAppOffersLock guards the offer
 * list; both are plain monitors, so the thread holding one may enter it again.
 */
package com.prirovan.connector.sdk.model.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.l_2;
import com.prirovan.connector.sdk.controller.BillingClientFactory;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.prirovan.connector.sdk.web.NetworkSecurity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.k_2;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jf.n_2;

public class C1ConnectorInAppOfferProvider implements i_2
{

  /**
   * Preference keys: one holds the persisted offer list, the other holds the string that decides
   * whether the web offer list changed between refreshes.
   */
  private static final String KEY_IN_APP_OFFERS = "c1_connector_in_app_offers";
  private static final String IN_APP_OFFERS_PREFERENCES = "com.prirovan.connector.sdk.inAppOffers";
  private static final String REFRESH_OFFERS_HASH = "c1_connector_in_app_offers_md5_hash";

  /**
   * Created lazily by executeOnConnected and set back to null on disconnect, so the next request
   * builds a new one.
   */
  private c_2                 billingClient;
  private Context             context;
  private WebService          webService;
  private C1ConnectorSettings connectorSettings;

  /**
   * Single receiver for refresh results. Every path checks it for null, and the success paths
   * still update the offer list when it is absent.
   */
  private WebServiceCallback<C1ConnectorRefreshedInAppOffers>                 inAppOffersRefreshListener;

  /**
   * Callers waiting for billing setup. The list is replaced with a fresh one after each setup
   * result or disconnect, so each waiting listener is told once.
   */
  private     List<BillingConnectionListener> connectionListeners = new ArrayList<>();
  private SharedPreferences sharedPreferences;

  /**
   * Null until a refresh or restore fills it; readers treat null as no offers known.
   */
  private List<C1ConnectorInAppOffer> inAppOffers;

  private final Object                      connectionLock       = new Object();
  private final Object                      inAppOffersLock      = new Object();

  private e_2 connectionStateListener = new e_2()
  {

    @Override
    public void onBillingServiceDisconnected()
    {
      // Calls b() on the client and clears the field, so a later request builds a new client.
      // Waiting callers get code -1, which handleBillingFailure turns into a 503 error.
      C1Logger.info("In app billing service disconnected");
      synchronized (connectionLock)
      {
        if (billingClient != null)
        {
          billingClient.b();
          billingClient = null;
        }
        for (BillingConnectionListener listener : connectionListeners)
        {
          listener.onFailure(-1);
        }
        connectionListeners = new ArrayList<>();
      }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
      synchronized (connectionLock)
      {
        // Only code 0 counts as success; any other code is passed unchanged to every waiting
        // listener.
        int responseCode = billingResult.a;
        C1Logger.info("Billing setup finished (Response Code " + responseCode + ")");
        if (responseCode == 0)
        {
          for (BillingConnectionListener listener : connectionListeners)
          {
            listener.onConnected();
          }
        }
        else
        {
          for (BillingConnectionListener listener : connectionListeners)
          {
            listener.onFailure(responseCode);
          }
        }
        connectionListeners = new ArrayList<>();

      }
    }
  };

  public C1ConnectorInAppOfferProvider(Context context, WebService webService, C1ConnectorSettings connectorSettings)
  {
    this.context = context;
    this.webService = webService;
    this.connectorSettings = connectorSettings;
    sharedPreferences = context.getSharedPreferences(IN_APP_OFFERS_PREFERENCES, Context.MODE_PRIVATE);
  }

  private void addProductToInAppOffers(SkuDetails skuDetails)
  {
    // Re-entered from updateAndPersistInAppOffers, which already holds this lock. The list must be
    // non-null when this runs.
    synchronized (inAppOffersLock)
    {
      C1ConnectorInAppOffer inAppOffer = new C1ConnectorInAppOffer();
      inAppOffer.setSkuDetailsInformation(skuDetails);
      inAppOffers.add(inAppOffer);
    }
  }

  private void executeOnConnected(BillingConnectionListener connectionListener)
  {
    // There are three cases. With no client yet, the listener is queued, a client is created, and
    // connectionStateListener is handed to f(). With a client for which c() is true, onConnected
    // runs at once on this thread, still inside connectionLock. Otherwise the listener waits for
    // the pending setup result.
    synchronized (connectionLock)
    {
      if (billingClient == null)
      {
        connectionListeners.add(connectionListener);
        billingClient = BillingClientFactory.createBillingClient(context, this);
        billingClient.f(connectionStateListener);
      }
      else
      {
        boolean connected = billingClient.c();
        if (connected)
        {
          connectionListener.onConnected();
        }
        else
        {
          connectionListeners.add(connectionListener);
        }
      }
    }
  }

  private JsonAdapter<List<C1ConnectorInAppOffer>> getC1ConnectorInAppOfferJsonAdapter()
  {
    // Builds a fresh adapter for List<C1ConnectorInAppOffer> on each call. Persisting, restoring
    // and the change check all use it, so they share one JSON shape.
    k_2.a_2 moshi  = new k_2.a_2();
    k_2 adapterBuilder = new k_2(moshi);
    ParameterizedType parameterizedType = n_2.d(List.class, C1ConnectorInAppOffer.class);
    return adapterBuilder.b(parameterizedType);
  }

  private List<String> getIdentifiers(C1ConnectorGetInAppOffersResponse inAppOffersResponse)
  {
    List<String>                  skuList     = new ArrayList<>();
    // A null offer list yields an empty identifier list rather than an exception.
    List<C1ConnectorInAppOffer> inAppOffers = inAppOffersResponse.getOffers() == null ? new ArrayList<>() : inAppOffersResponse.getOffers();
    for (C1ConnectorInAppOffer inAppOffer : inAppOffers)
    {
      skuList.add(inAppOffer.getIdentifier());
    }
    return skuList;
  }

  private <T> void handleBillingFailure(WebServiceCallback<T> callback, int responseCode)
  {
    // Maps billing codes to errors. -1, as sent on disconnect, becomes a 503 WebServiceException,
    // and 5 becomes a 400. Any other code, for example 3, becomes a plain Exception whose message
    // carries the code.
    switch (responseCode)
    {
    case -1:
      callback.onFailure(new WebServiceException(503, "Service unavailable! Response failed with BillingResponse code: " + responseCode));
      break;
    case 5:
      callback.onFailure(new WebServiceException(400, "Wrong parameters! Response failed with BillingResponse code: " + responseCode));
      break;
    default:
      callback.onFailure(new Exception("Response failed with BillingResponse code: " + responseCode));
      break;
    }
  }

  /**
   * Reports a change when the JSON of the given offers differs from the string last stored under
   * REFRESH_OFFERS_HASH, then stores that JSON for the next comparison. On the first call nothing
   * is stored, so the comparison is against an empty string and reports a change.
   */
  private boolean hasProductsHashChanged(List<C1ConnectorInAppOffer> inAppOffers)
  {
    String                                            md5Hash       = sharedPreferences.getString(REFRESH_OFFERS_HASH, "");
    JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter   = getC1ConnectorInAppOfferJsonAdapter();
    String                                            productsJson  = jsonAdapter.toJson(inAppOffers);
    String                                            productMd5Hex = NetworkSecurity.generateMD5(productsJson);
    if (md5Hash.equals(productsJson))
    {
      return false;
    }
    saveStringPreference(REFRESH_OFFERS_HASH, productsJson);
    return true;
  }

  private void persistInAppOffers(List<C1ConnectorInAppOffer> inAppOffers)
  {
    // Writes the whole list under KEY_IN_APP_OFFERS, replacing the previous copy.
    synchronized (inAppOffersLock)
    {
      JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter   = getC1ConnectorInAppOfferJsonAdapter();
      String                                            productjson = jsonAdapter.toJson(inAppOffers);
      C1Logger.info("persist InAppOffers JSON: " + productjson);
      saveStringPreference(KEY_IN_APP_OFFERS, productjson);
    }
  }

  private void queryAndUpdateAvailableProducts(C1ConnectorGetInAppOffersResponse response, C1ConnectorProductSyncTrigger refreshTrigger)
  {
    executeOnConnected(new BillingConnectionListener()
    {
      @Override
      public void onConnected()
      {
        // Asks the store for the products behind every identifier in the web response. The query
        // is built from "subs" and a copy of the identifier list.
        List<String> skuList = getIdentifiers(response);
        com.android.billingclient.api.k_2 builder    = new com.android.billingclient.api.k_2();
        builder.a = "subs";
        builder.b = new ArrayList<>(skuList);
        billingClient.e(builder, new l_2()
        {
          @Override
          public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
          {
            int responseCode = billingResult.a;
            C1Logger.info("queried SkuDetails from store with response: " + responseCode);
            if (responseCode == 0)
            {
              // A null result is treated as no products, which still empties the offer list below.
              if (skuDetailsList == null)
              {
                skuDetailsList = new ArrayList<>();
              }

              // With reset true, the in-memory and persisted lists are rebuilt from the store
              // result alone, so web offers the store did not return are dropped.
              updateAndPersistInAppOffers(skuDetailsList, true);
              if (inAppOffersRefreshListener != null)
              {
                // The response receives the store result before it goes to the listener, marked as
                // not restored. Its change flag was set from the web list before this query.
                response.overwriteOffers(skuDetailsList);

                inAppOffersRefreshListener.onSuccess(ApiResponseStatus.OK,
                                                     new C1ConnectorRefreshedInAppOffers(response, refreshTrigger, false));
              }
            }
            else
            {
              // A failed query leaves the offer list as the web response set it.
              if (inAppOffersRefreshListener != null)
              {
                handleBillingFailure(inAppOffersRefreshListener, responseCode);
              }
            }

          }
        });
      }

      @Override
      public void onFailure(int responseCode)
      {
        if (inAppOffersRefreshListener != null)
        {
          handleBillingFailure(inAppOffersRefreshListener, responseCode);
        }
      }

    });
  }

  private void restoreInAppOffers()
  {
    synchronized (inAppOffersLock)
    {
      // Loads only when nothing is in memory, so a list already held wins over the stored copy.
      if (inAppOffers != null)
      {
        return;
      }
      JsonAdapter<List<C1ConnectorInAppOffer>> jsonAdapter = getC1ConnectorInAppOfferJsonAdapter();
      String  json        = sharedPreferences.getString(KEY_IN_APP_OFFERS, null);
      C1Logger.info("retrieve InAppOffers JSON: " + json);
      // Missing or empty stored JSON leaves the list null. Unparsable JSON is printed and also
      // leaves it null, so callers see no offers rather than an exception.
      if (!TextUtils.isEmpty(json))
      {
        try
        {
          inAppOffers = jsonAdapter.fromJson(json);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          inAppOffers = null;
        }
      }
    }
  }

  private void saveStringPreference(String key, String value)
  {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(key, value);
    // apply() updates the in-memory preferences at once and writes to disk asynchronously, so no
    // result or error comes back here.
    editor.apply();
  }

  private void updateAndPersistInAppOffers(List<SkuDetails> skuDetails, boolean reset)
  {
    synchronized (inAppOffersLock)
    {
      // With reset, or with no list yet, the list is rebuilt from the given products in their
      // order. Otherwise each product is merged by identifier through equals: a match is refreshed
      // in place and keeps its position, and anything new is appended. Example: [a, b] merged with
      // [b, c] becomes [a, b refreshed, c].
      if (inAppOffers == null || reset)
      {
        inAppOffers = new ArrayList<>();
        for (SkuDetails skuDetail : skuDetails)
        {
          addProductToInAppOffers(skuDetail);
        }
      }
      else
      {
        for (SkuDetails skuDetail : skuDetails)
        {
          C1ConnectorInAppOffer newInAppOffer = new C1ConnectorInAppOffer();
          newInAppOffer.setSkuDetailsInformation(skuDetail);
          if (inAppOffers.contains(newInAppOffer))
          {
            int                   idx      = inAppOffers.indexOf(newInAppOffer);
            C1ConnectorInAppOffer inAppOff = inAppOffers.get(idx);
            inAppOff.setSkuDetailsInformation(skuDetail);
          }
          else
          {
            addProductToInAppOffers(skuDetail);
          }
        }
      }
      // Persists after every update, whichever branch ran.
      persistInAppOffers(inAppOffers);
    }
  }

  /**
   * Linear search by exact identifier. Returns null when no list is loaded or nothing matches.
   */
  public C1ConnectorInAppOffer getInAppOffer(String inAppOfferIdentifier)
  {
    synchronized (inAppOffersLock)
    {
      if (inAppOffers != null)
      {
        for (C1ConnectorInAppOffer inAppOffer : inAppOffers)
        {
          if (inAppOffer.getIdentifier().equals(inAppOfferIdentifier))
          {
            return inAppOffer;
          }
        }

      }
      return null;
    }
  }

  /**
   * Returns null both for an unknown identifier and for an offer that has not been matched with a
   * store product.
   */
  public SkuDetails getStoreProduct(String inAppOfferIdentifier)
  {
    synchronized (inAppOffersLock)
    {
      C1ConnectorInAppOffer inAppOffer = this.getInAppOffer(inAppOfferIdentifier);
      if (inAppOffer == null)
      {
        return null;
      }
      if (inAppOffer.getStoreProduct() != null)
      {
        return inAppOffer.getStoreProduct();
      }
      return null;
    }
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
  {
    // Purchases are only counted and logged here; nothing is processed or stored.
    int numPurchases = purchases == null ? 0 : purchases.size();
    C1Logger.error("received onPurchasesUpdated() with code: " + billingResult.a + " #purchases: " + numPurchases);
  }

  public void refreshInAppOffers(C1ConnectorProductSyncTrigger trigger)
  {
    // Three outcomes reach the listener. A cancel is passed on, a failure falls back to the stored
    // list, and a success continues to the store query.
    webService.getAvailableInAppOffers(connectorSettings.getStoreId(), connectorSettings.getAppId(),
                                       new WebServiceCallback<C1ConnectorGetInAppOffersResponse>()
                                       {
                                         @Override
                                         public void onCancel()
                                         {
                                           if (inAppOffersRefreshListener != null)
                                           {
                                             inAppOffersRefreshListener.onCancel();
                                           }
                                         }

                                         @Override
                                         public void onFailure(Exception error)
                                         {
                                           synchronized (inAppOffersLock)
                                           {
                                             // Fallback: reload the stored list if memory is
                                             // empty, then report it as a success with the change
                                             // flag false and isRestoredInAppOfferList true. The
                                             // original error is passed on only when no list
                                             // exists at all.
                                             restoreInAppOffers();

                                             if (inAppOffersRefreshListener != null)
                                             {
                                               if (inAppOffers != null)
                                               {
                                                 C1ConnectorGetInAppOffersResponse inAppOffersResponse = new C1ConnectorGetInAppOffersResponse();
                                                 inAppOffersResponse.setOffers(inAppOffers);
                                                 inAppOffersResponse.setInAppOffersDidChange(false);
                                                 inAppOffersRefreshListener.onSuccess(ApiResponseStatus.OK,
                                                                                      new C1ConnectorRefreshedInAppOffers(inAppOffersResponse,
                                                                                                                          trigger,
                                                                                                                          true));
                                               }
                                               else
                                               {
                                                 inAppOffersRefreshListener.onFailure(error);
                                               }
                                             }
                                           }
                                         }

                                         @Override
                                         public void onSuccess(ApiResponseStatus statusCode, C1ConnectorGetInAppOffersResponse response)
                                         {
                                           C1Logger.info("refreshInAppOffers(): retrieved product list");
                                           // The change flag is computed from the web list before
                                           // that list replaces the in-memory one.
                                           boolean inAppOffersDidChange = hasProductsHashChanged(response.getOffers());
                                           response.setInAppOffersDidChange(inAppOffersDidChange);

                                           synchronized (inAppOffersLock)
                                           {
                                             // The web list stands in until the store query
                                             // rebuilds the list from store products.
                                             inAppOffers = response.getOffers();
                                           }
                                           queryAndUpdateAvailableProducts(response, trigger);
                                         }
                                       });
  }

  /**
   * Queries the store for one identifier and merges the first product returned into the offer
   * list, keeping all other offers.
   */
  public void refreshStoreProduct(final String inAppOfferIdentifier, final WebServiceCallback<C1ConnectorRefreshStoreProductResponse> callback)
  {
    executeOnConnected(new BillingConnectionListener()
    {
      @Override
      public void onConnected()
      {
        List<String> skuList = Collections.singletonList(inAppOfferIdentifier);
        com.android.billingclient.api.k_2 builder    = new com.android.billingclient.api.k_2();
        builder.a = "subs";
        builder.b = new ArrayList<>(skuList);
        billingClient.e(builder, new l_2()
        {
          @Override
          public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
          {
            int responseCode = billingResult.a;
            C1Logger.info("queried single SkuDetails from store with response: " + responseCode);
            if (responseCode == 0)
            {
              SkuDetails storeProduct = null;
              // An empty or null result still counts as success, with a null product and no change
              // to the list.
              if (skuDetailsList != null && skuDetailsList.size() >= 1)
              {
                storeProduct = skuDetailsList.get(0);
              }
              C1ConnectorRefreshStoreProductResponse response = new C1ConnectorRefreshStoreProductResponse();
              response.setProduct(storeProduct);

              // also update cached in app offer
              if (storeProduct != null)
              {
                updateAndPersistInAppOffers(Collections.singletonList(storeProduct), false);
              }
              // The callback gets a success whether or not a product was found.
              callback.onSuccess(ApiResponseStatus.OK, response);
            }
            else
            {
              handleBillingFailure(callback, responseCode);
            }
          }
        });
      }

      @Override
      public void onFailure(int responseCode)
      {
        handleBillingFailure(callback, responseCode);
      }

    });
  }

  public void setOnRefreshInAppOffersListener(WebServiceCallback<C1ConnectorRefreshedInAppOffers> refreshListener)
  {
    // Replaces any earlier listener. When START is the configured trigger, the first refresh
    // begins here, so setting the listener is what starts it.
    inAppOffersRefreshListener = refreshListener;
    if (connectorSettings.getInAppOfferSyncTrigger() == C1ConnectorProductSyncTrigger.START)
    {
      refreshInAppOffers(C1ConnectorProductSyncTrigger.START);
    }
  }

  @Override
  public String toString()
  {
    return ModelPrinter.printCompleteObject(this);
  }

  /**
   * Receives the outcome of executeOnConnected: onConnected once the client is usable, or
   * onFailure with the setup code, or with -1 after a disconnect.
   */
  public interface BillingConnectionListener
  {
    void onFailure(int responseCode);

    void onConnected();
  }

}
