/*
 * Holds one in-app offer: its identifier, the store product it was matched with, and copies of
 * that product's title, description, price and currency. setSkuDetailsInformation fills every
 * field from one store product. Equality rests on the identifier alone, which is what lets list
 * lookups find an offer by identifier.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;

import jf.f_2;

public class C1ConnectorInAppOffer
{
  private static final transient double PRICE_MICROS_FACTOR = 1000000;

  @f_2(name = "offer_id")
  private String                        identifier;

  /**
   * Marked transient, so serialization that honours transient leaves it out; only the cached
   * copies below travel with the offer.
   */
  private transient SkuDetails          storeProduct;

  // cached so they can be served from the offline cache when the store product does not exist on device
  private String                        cachedTitle;
  private String                        cachedDescription;
  private Double                        cachedPrice;
  private String                        cachedCurrency;
  private String                        cachedPriceString;

  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean equals(Object o)
  {
    // Null or any other type is unequal. Two offers are equal when their identifiers are equal,
    // whatever their other fields hold.
    if (o == null || !(o instanceof C1ConnectorInAppOffer))
    {
      return false;
    }

    C1ConnectorInAppOffer skuDetails = (C1ConnectorInAppOffer)o;
    return identifier.equals(skuDetails.getIdentifier());
  }

  public void setSkuDetailsInformation(SkuDetails skuDetails)
  {
    // Overwrites the identifier and every cached value from the given product, so calling it again
    // on an existing offer refreshes that offer in place.
    setIdentifier(skuDetails.b.optString("productId"));
    setStoreProduct(skuDetails);
    setCachedTitle(skuDetails.b.optString("title"));
    setCachedDescription(skuDetails.b.optString("description"));
    // The store reports the price in micros, so 4990000 divided by the factor gives 4.99. Dividing
    // the long by a double yields a double, which is boxed into the Double field.
    setCachedPrice(skuDetails.b.optLong("price_amount_micros") / PRICE_MICROS_FACTOR);
    setCachedCurrency(skuDetails.b.optString("price_currency_code"));
    setCachedPriceString(skuDetails.b.optString("price"));
  }

  @Override
  public String toString()
  {
    return ModelPrinter.printCompleteObject(this);
  }

  public String getCachedCurrency()
  {
    return cachedCurrency;
  }

  public String getCachedDescription()
  {
    return cachedDescription;
  }

  public Double getCachedPrice()
  {
    return cachedPrice;
  }

  public String getCachedPriceString()
  {
    return cachedPriceString;
  }

  public String getCachedTitle()
  {
    return cachedTitle;
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public SkuDetails getStoreProduct()
  {
    return storeProduct;
  }

  public void setCachedCurrency(String cachedCurrency)
  {
    this.cachedCurrency = cachedCurrency;
  }

  public void setCachedDescription(String cachedDescription)
  {
    this.cachedDescription = cachedDescription;
  }

  public void setCachedPrice(Double cachedPrice)
  {
    this.cachedPrice = cachedPrice;
  }

  public void setCachedPriceString(String cachedPriceString)
  {
    this.cachedPriceString = cachedPriceString;
  }

  public void setCachedTitle(String cachedTitle)
  {
    this.cachedTitle = cachedTitle;
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }

  public void setStoreProduct(SkuDetails storeProduct)
  {
    this.storeProduct = storeProduct;
  }

}
