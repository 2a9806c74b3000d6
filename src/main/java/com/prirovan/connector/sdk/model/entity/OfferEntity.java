/*
 * Supplies the query parameters used when requesting offers, each built as key=value text.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Used for getting offers
 *
 * @param <T>
 */
public class OfferEntity<T extends java.lang.Enum<T>> extends ManagerEntity<T> {

  public enum Offer {

    REFERRER( "referrer" ),
    ORIGIN( "origin" ),
    MODE( "mode" ),
    STORE( "store" ),
    DEVICE_CLASS( "device_class" ),
    OS_TYPE( "os_type" ),
    APP_ID( "app_id" ),
    OWNED_OFFER_ID( "owned_offer_ID" );

    private String mValueFormatted;
    private String mValue;
    Offer( String value ) { mValue = value; }

    public Offer initValue( String value ) {
      // Example: REFERRER.initValue("home") gives "referrer=home". getValue returns null before
      // any call, and every user of the constant shares the value.
      mValueFormatted = String.format( mValue + "=%s", value );
      return this;
    }

    public String getValue() {
      return mValueFormatted;
    }
  }

  @Override
  public String toString() { return ModelPrinter.printCompleteObject( this ); }

}
