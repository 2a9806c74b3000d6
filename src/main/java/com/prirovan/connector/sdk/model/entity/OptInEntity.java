/*
 * Supplies keys for reading opt-ins (Retrieve) and for changing them (Modify). Unlike the other
 * entity enums, these keep key and value separate instead of joining them into one string.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Used for Opt Ins
 *
 * @param <T>
 */
public class OptInEntity<T extends java.lang.Enum<T>> extends ManagerEntity<T> {

  public enum Retrieve {

    LEVEL( "level" ),
    SERVICE_ID( "service_id" ),
    OPT_IN_ID( "optin_id" ),
    ACTIVATION_STATE( "activation_state" );

    private String mValue;
    private String mKey;
    Retrieve( String key ) { mKey = key; }
    public String getKey() { return mKey; }
    public String getValue() { return mValue; }
    public Retrieve initValue( String value ) {
      // The value is kept on the enum constant itself, so each call overwrites it for all holders.
      mValue = value;
      return this;
    }
  }

  public enum Modify {

    SERVICE_ID( "service_id" ),
    OPT_IN_ID( "optin_id" ),
    VALID_FROM( "valid_from" ),
    VALID_TO( "valid_to" );

    private String mValue;
    private String mKey;

    Modify( String key ) { mKey = key; }

    public Modify initValue( String value ) {
      mValue = value;
      return this;
    }

    public Modify initValue( Long value ) {
      // Example: 5L becomes "5"; a null Long becomes the text "null".
      return initValue( "" + value );
    }

    public String getKey() { return mKey; }
    public String getValue() { return mValue; }
  }

  @Override
  public String toString() { return ModelPrinter.printCompleteObject( this ); }
}
