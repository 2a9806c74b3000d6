/*
 * Identifies a single purchase by product id, purchase token and order id. Purchases from the
 * legacy PurchasedItem model and from the billing library Purchase can then be compared, or used
 * as hash keys, on equal terms.
 */
package com.prirovan.connector.sdk.model;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Arrays;

public class PurchaseIdentity {

  /**
   * Product Id
   */
  private String productId;

  /**
   * Purchase Token
   */
  private String purchaseToken;

  /**
   * Order ID
   */
  private String orderId;

  public PurchaseIdentity( String productId, String purchaseToken, String orderId ) {
    this.productId = productId;
    this.purchaseToken = purchaseToken;
    this.orderId = orderId;
  }

  @Override
  public boolean equals( Object o ) {
    if( !(o instanceof PurchaseIdentity) ) {
      return false;
    }
    PurchaseIdentity identity = (PurchaseIdentity) o;
    // productId and purchaseToken must be non-null on this instance or a NullPointerException
    // follows; orderId may be null on both sides and still match.
    return productId.equals( identity.productId )
      && purchaseToken.equals( identity.purchaseToken )
      && ( orderId == identity.orderId
      || ( orderId != null && orderId.equals( identity.orderId ) ) );
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, and accepts null entries.
    return Arrays.hashCode( new String[] { productId, purchaseToken, orderId } );
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }

  /**
   * Purchased Item
   */
  public PurchaseIdentity( PurchasedItem purchasedItem ) {
    this.productId = purchasedItem.getProductId();
    // PurchasedItem returns an empty string for missing or unparsable values, so the token and
    // order id here become "" rather than null.
    this.purchaseToken = purchasedItem.getPurchaseToken().toString();
    this.orderId = purchasedItem.getOrderId().toString();
  }

  /**
   * Billing library purchase
   */
  public PurchaseIdentity( Purchase purchase ) {
    this.productId = purchase.getSku();
    this.purchaseToken = purchase.c();
    this.orderId = purchase.a();
  }

  // Getters

  public String getOrderId() { return orderId; }
  public String getProductId() { return productId; }
  public String getPurchaseToken() { return purchaseToken; }

  // Setters

  public void setOrderId( String orderId ) { this.orderId = orderId; }
  public void setProductId( String productId ) { this.productId = productId; }
  public void setPurchaseToken( String purchaseToken ) { this.purchaseToken = purchaseToken; }
}
