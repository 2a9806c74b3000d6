/*
 * Describes a tracking event as a set of Event parameters and turns them into the JSON object sent
 * for tracking. An Event constant gets its value through one of its initValue overloads. getParams
 * then reads the values from mParamMap, which this class uses but does not declare, walking every
 * Event constant. It checks that the mandatory ones are present, renames a few keys and appends
 * the app id. ModelContext.addTrackEntity calls the two-argument getParams and appends the result
 * to its stored list.
 */
package com.prirovan.connector.sdk.model.entity;

import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracking entity, used for tracking events
 *
 * @param <T>
 */
public class TrackEntity<T extends java.lang.Enum<T>> extends Entity<T> {

  // Enums

  /**
   * The stream status
   */
  public enum StreamStatus {

    ACTIVE( "active" ),
    CREATED( "created" ),
    INACTIVE( "inactive" ),
    UNKNOWN_DEVICE( "unknown_device" ),
    UNKNOWN( "unknown" );

    private String value;

    StreamStatus( String value ) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * The payment type
   */
  public enum PaymentType {

    BANK_TRANSFER( "bank_transfer" ),
    SEPA_DEBIT( "sepa_debit" ),
    ACCOUNT_DEBIT( "account_debit" ),
    CREDIT_CARD( "credit_card" ),
    INVOICE_EMAIL( "invoice_email" );

    private String value;

    PaymentType( String value ) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * The tracking entitlement: free, paid or metered
   */
  public enum Entitlement {

    FREE( "free" ),
    PAID( "paid" ),
    METERED( "metered" );

    private String value;

    Entitlement( String value ) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * The TrackEntity Actions
   */
  public enum Action {

    /**
     * These strings are sent as they are, so the mix of underscored and joined spellings must be
     * kept exactly.
     */
    APP_START( "app_start" ),
    APP_STOP( "app_stop" ),
    APP_FOREGROUND( "app_foreground" ),
    APP_BACKGROUND( "app_background" ),
    PAGE_VIEW( "pageview" ),
    PAGE_COMPLETE( "pagecomplete" ),
    VIDEO_START( "videostart" ),
    VIDEO_CONTENT_START( "videocontentstart" ),
    VIDEO_END( "videoend" ),
    VIDEO_POSITION( "videoposition" ),
    REGISTRATION_PAGE_SUBMIT( "registrationpagesubmit" ),
    REGISTRATION_PAGE_LOGIN( "registrationpagelogin" ),
    LOGIN_PAGE_SUBMIT( "loginpagesubmit" ),
    LOGIN_PAGE_EXTERNAL_LOGIN( "loginpageexternallogin" ),
    OFFER_PAGE_SUBMIT( "offerpagesubmit" ),
    PAYWALL_BUY( "paywallbuy" ),
    PAYWALL_VOUCHER_SUBMIT( "paywallvouchersubmit" ),
    PAYWALL_VOUCHER_ERROR( "paywallvouchererror" ),
    PAYWALL_USER_PRINT_SUBSCRIPTION( "paywalluseprintsubscription" ),
    PAYWALL_PRINT_SUBSCRIPTION_SUBMIT( "paywallprintsubscriptionsubmit" ),
    PAYWALL_BANK_CONNECTION( "paywallbankconnection" ),
    PAYWALL_BANK_CONNECTION_SUBMIT( "paywallbankconnectionsubmit" ),
    TEASER_CLICK( "teaser_click" ),
    PURCHASE_COMPLETE( "purchasecomplete" ),
    AD_CLICK( "adclick" ),
    AD_IMPRESSION( "adimpression" );

    /**
     * The event value
     */
    private String value;

    Action( String value ) {
      this.value = value;
    }

    /**
     * Get the value
     *
     * @return the value
     */
    public String getValue() {
      return value;
    }
  }

  /**
   * The Track Event
   */
  public enum Event {

    /**
     * true marks a mandatory parameter. getParams throws if any of the seven mandatory ones (URL,
     * ACTION, ORIGIN, CONTENT_ID, CMS_ID, DOC_TYPE, CHANNEL) is missing from the map.
     */
    URL( true ), REFERRER( false ), ACTION( true ), ORIGIN( true ), CONTENT_ID( true ),
    CMS_ID( true ), DOC_TYPE( true ), CHANNEL( true ), SUBCHANNEL( false ), SUBSUBCHANNEL( false ),
    HEADING( false ), KICKER( false ), KID( false ), WID( false ), CONVERSION( false ),
    ENTITLEMENT( false ), ENTITLEMENTID( false ), ADSTATE( false ), ACCESSTYPE( false ),
    SITE( false ), TAG( false ), SESSION_ID( false ), LATITUDE( false ), LONGITUDE( false ),
    ELEMENTID( false ), STOREID( false ), ABTESTID( false ), ABTESTVARIANTID( false ),
    PAYMENTTYPE( false ), GLOBALVARIANT( false ), LENGTH( false ), AUTOPLAY( false ),
    POSITION( false ), OFFERIDS( false ), VARIANTIDS( false ), DISRUPTERIDS( false ),
    BUTTON( false ), ERRORIDS( false ), LOGINTYPE( false ), OFFERID( false ), PATH( false ),
    POSITION_X( false ), POSITION_Y( false ), STORE( false ), TEASER_URL( false ),
    VARIANTID( false ), VOUCHERCODE( false );

    /**
     * Enum constants are single shared instances, so this value is global: setting URL in one
     * place changes what any other code sees through URL.getValue.
     */
    private String mValue;
    private boolean mMandatory;

    Event( boolean mandatory ) {
      mMandatory = mandatory;
    }

    public Event initValue( String value ) {
      mValue = value;
      return this;
    }

    public Event initValue( double value ) {
      // Coordinates are scaled by 10000 and truncated toward zero. For example, 52.5 becomes
      // "525000" and -13.25 becomes "-132500", which is the integer form getParams parses.
      if( this == LONGITUDE || this == LATITUDE ) {
        mValue = (String.valueOf( (int) ( value * 10000 ) ));
        return this;
      }
      // Other doubles keep Java's default text, for example 1.5 becomes "1.5".
      return initValue( String.valueOf( value ) );
    }

    public Event initValue( boolean value ) {
      return initValue( String.valueOf( value ) );
    }

    public Event initValue( int value ) {
      return initValue( String.valueOf( value ) );
    }

    /**
     * Example: ["a","b"] becomes "a,b".
     */
    public Event initValue( List<String> values ) { return initValue( TextUtils.join( ",", values ) ); }

    public Event initValue( Action action ) {
      if( this == ACTION ) {
        // On any constant other than ACTION, the action is ignored and the constant comes back
        // unchanged. The Entitlement and PaymentType overloads below behave the same way.
        mValue = action.getValue();
      }
      return this;
    }

    public Event initValue( Entitlement entitlement ) {
      if( this == ENTITLEMENT ) {
        mValue = entitlement.getValue();
      }
      return this;
    }

    public Event initValue( PaymentType paymentType ) {
      if( this == PAYMENTTYPE ) {
        mValue = paymentType.getValue();
      }
      return this;
    }

    public String getValue() { return mValue; }
    public boolean isMandatory() { return mMandatory; }
  }

  /**
   * The keys
   */
  private Long mCount, mMaxCount;
  /**
   * Plain values carried with the entity; getParams does not put them into the JSON.
   */
  private String mStatus, mInfo, mTrackingId, mTemplateId, mTemplateSet, mUserStatus;
  private JSONArray mProductIds;
  private String mType;

  /**
   * The App Id
   */
  private String appId = "";

  /**
   * The final track event
   *
   * @param entityClass the entity class
   * @return the TrackEvent
   * @throws PreferencesException the error
   */
  @Override
  public JSONObject getParams( Class<T> entityClass ) throws PreferencesException {

    JSONObject json = new JSONObject();

    // Walking all Event constants, not only the stored ones, is what makes the mandatory check
    // possible.
    for( Event key : Event.values() ) {

      // Mandatory keys must have been set
      if( key.isMandatory() && !mParamMap.containsKey( key ) ) {
        // The exception carries the lower-case key name, for example "content_id", which
        // identifies the missing parameter.
        throw new PreferencesException( PreferencesException.Occasion.MANDATORY, key.toString().toLowerCase(), null );
      }

      try {
        // Wire names are the lower-case constant names, for example DOC_TYPE becomes "doc_type".
        // Three are renamed below: URL to "_u", REFERRER to "_r" and TEASER_URL to "url".
        String keyName = key.toString().toLowerCase();

        if( key.equals( Event.URL ) ) {
          keyName = "_u";
        }
        if( key.equals( Event.REFERRER ) ) {
          keyName = "_r";
        }
        if( key.equals( Event.TEASER_URL ) ) {
          keyName = "url";
        }

        // Handle exceptions for Lat / Long (as integers)
        if( key.equals( Event.LATITUDE ) || key.equals( Event.LONGITUDE ) ) {
          // An absent or empty coordinate adds no key at all.
          if( !TextUtils.isEmpty( mParamMap.get( key ) ) ) {
            try {
              // Expects the scaled integer from initValue(double). A string such as "52.5" set
              // through initValue(String) fails to parse and is sent as 0.
              json.put( keyName, Integer.parseInt( mParamMap.get( key ) ) );
            } catch( NumberFormatException e ) {
              json.put( keyName, 0 );
            }
          }
        } else {
          // An optional key with no stored value puts null here, which org.json treats as removing
          // the key, so unset parameters are left out.
          json.put( keyName, mParamMap.get( key ) );
        }

      } catch( JSONException e ) {
        // Any JSON write failure is reported as a mandatory-key error for the key being written.
        throw new PreferencesException( PreferencesException.Occasion.MANDATORY,
          key.toString().toLowerCase(), null );
      }
    }

    try {
      // Added after the loop, so "appid" is always present, holding "" when no app id was
      // supplied.
      json.put( "appid", appId );
    } catch( JSONException e ) {
      e.printStackTrace();
    }

    return json;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }

  public JSONObject getParams( Class<T> request, String appId ) throws PreferencesException {
    // The app id stays on the instance, so later calls to the one-argument getParams reuse it.
    this.appId = appId;
    return getParams( request );
  }

  // Getters

  public Long getCount() { return mCount; }
  public String getInfo() { return mInfo; }
  public Long getMaxCount() { return mMaxCount; }
  public JSONArray getProductIds() { return mProductIds; }
  public String getStatus() { return mStatus; }
  public String getTemplateId() { return mTemplateId; }
  public String getTemplateSet() { return mTemplateSet; }
  public String getTrackingId() { return mTrackingId; }
  public String getType() { return mType; }
  public String getUserStatus() { return mUserStatus; }

  // Setters

  public void setCount( Long count ) { mCount = count; }
  public void setInfo( String info ) { mInfo = info; }
  public void setMaxCount( Long maxCount ) { mMaxCount = maxCount; }
  public void setProductIds( JSONArray productIds ) { mProductIds = productIds; }
  public void setStatus( String status ) { mStatus = status; }
  public void setTemplateId( String templateId ) { mTemplateId = templateId; }
  public void setTemplateSet( String templateSet ) { mTemplateSet = templateSet; }
  public void setTrackingId( String trackingId ) { mTrackingId = trackingId; }
  public void setType( String type ) { mType = type; }
  public void setUserStatus( String userStatus ) { mUserStatus = userStatus; }
}
