/*
 * Deprecated holder for a purchase, kept as product id, raw purchase JSON and signature. Order id
 * and purchase token are not stored: each of those getters re-parses purchaseData through
 * getProperty, so a setter's change shows up on the next read.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PurchasedItem {

  /**
   * JSON Keys
   */
  private static final String ORDER_ID = "orderId";
  private static final String PURCHASE_TOKEN = "purchaseToken";

  /**
   * product ID
   */
  private String productId;

  /**
   * Purchase Data
   */
  private String purchaseData;
  /**
   * Signature of the purchase
   */
  private String signature;

  /**
   * Constructor
   */
  public PurchasedItem( String productId, String purchaseData, String signature ) {
    this.productId = productId;
    this.purchaseData = purchaseData;
    this.signature = signature;
  }

  /**
   * Get Json Property
   *
   * @param name property
   * @return property
   */
  private CharSequence getProperty( String name ) {
    try {
      // Parses afresh on every call. For purchaseData {"orderId":"A1"}, ORDER_ID gives "A1" and
      // PURCHASE_TOKEN gives "".
      JSONObject json = new JSONObject( purchaseData );
      return json.has( name ) ? json.getString( name ) : "";
    } catch( JSONException e ) {
      // Malformed JSON shows up only in the printed trace; callers get an empty string, just as
      // for a missing key.
      e.printStackTrace();
      return "";
    }
  }

  @Override
  public boolean equals( Object o ) {
    if( !(o instanceof PurchasedItem) ) {
      return false;
    }
    PurchasedItem ref = (PurchasedItem) o;
    // All three fields of this instance must be non-null. The raw JSON text is compared, so
    // equivalent JSON with different spacing does not match.
    return productId.equals( ref.getProductId() ) &&
      purchaseData.equals( ref.getPurchaseData() ) &&
      signature.equals( ref.getSignature() );
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }

  // Getters

  public String getProductId() { return productId; }

  @Deprecated
  public String getPuchaseData() { return purchaseData; }
  public String getPurchaseData() { return purchaseData; }
  public String getSignature() { return signature; }
  public CharSequence getOrderId() { return getProperty( ORDER_ID ); }
  public CharSequence getPurchaseToken() { return getProperty( PURCHASE_TOKEN ); }

  // Setters

  public void setProductId( String productId ) { this.productId = productId; }

  @Deprecated
  public void setPuchaseData( String purchaseData ) { this.purchaseData = purchaseData; }
  public void setPurchaseData( String purchaseData ) { this.purchaseData = purchaseData; }
  public void setSignature( String signature ) { this.signature = signature; }

}
