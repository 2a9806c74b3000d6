/*
 * Supplies the query parameters used when requesting entitlements.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Used for getting entitlements
 *
 * @param <T>
 */
public class EntitlementEntity<T extends java.lang.Enum<T>> extends ManagerEntity<T> {

  public enum Retrieve {

    STORE_ID( "store_id" );

    private String mValue;
    private String mKey;

    Retrieve( String key ) {
      mKey = key;
    }

    public Retrieve initValue( String value ) {
      // Example: initValue("42") stores "store_id=42". The text lives on the shared enum constant,
      // so the next call replaces it for every user.
      mValue = String.format( mKey + "=%s", value );
      return this;
    }

    public String getValue() {
      return mValue;
    }
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }
}
