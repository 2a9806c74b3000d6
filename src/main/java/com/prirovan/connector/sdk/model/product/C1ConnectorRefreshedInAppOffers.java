/*
 * Carries the result of one offer refresh to the refresh listener. It holds the offers response,
 * the trigger that started the refresh, and whether the offers came from the persisted list
 * instead of a completed store query.
 */
package com.prirovan.connector.sdk.model.product;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorRefreshedInAppOffers
{
  private C1ConnectorProductSyncTrigger  trigger;
  private C1ConnectorGetInAppOffersResponse inAppOffersResponse;
  /**
   * True when the web request failed and the stored list was reported instead; false when the
   * store query completed.
   */
  private boolean isRestoredInAppOfferList;

  public C1ConnectorRefreshedInAppOffers(C1ConnectorGetInAppOffersResponse inAppOffersResponse, C1ConnectorProductSyncTrigger trigger, boolean isRestoredInAppOfferList)
  {
    this.trigger      = trigger;
    this.inAppOffersResponse = inAppOffersResponse;
    this.isRestoredInAppOfferList = isRestoredInAppOfferList;
  }

  @Override
  public String toString()
  {
    return ModelPrinter.printCompleteObject(this);
  }

  public C1ConnectorGetInAppOffersResponse getInAppOffersResponse()
  {
    return inAppOffersResponse;
  }

  public C1ConnectorProductSyncTrigger getTrigger()
  {
    return trigger;
  }

  public boolean isRestoredInAppOfferList()
  {
    return isRestoredInAppOfferList;
  }
  public void setInAppOffersResponse(C1ConnectorGetInAppOffersResponse inAppOffersResponse)
  {
    this.inAppOffersResponse = inAppOffersResponse;
  }

  public void setRestoredInAppOfferList(boolean restoredInAppOfferList)
  {
    isRestoredInAppOfferList = restoredInAppOfferList;
  }

  public void setTrigger(C1ConnectorProductSyncTrigger trigger)
  {
    this.trigger = trigger;
  }
}
