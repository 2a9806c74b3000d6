package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds per-app state: the user account and model, and the tracking entities queued in private
 * shared preferences under DB_NAME.
 */
public class ModelContext {

  /**
   * The db name
   */
  private static final String DB_NAME = "com.prirovan.connector.sdk";

  /**
   * Keys
   */
  private static final String KEY_TRACKING_ENTITIES = "tracking_entities";

  /**
   * The tracking entities array
   */
  private JSONArray mTrackEntities;

  /**
   * The Account, used for managing the data storage
   */
  private Account<String, String> mAccount;

  /**
   * The UserModel
   */
  private UserModel mUserModel;

  /**
   * The Model Context
   */
  private Context context;

  /**
   * The preferences
   */
  private SharedPreferences sharedPreferences;

  /**
   * Connector Settings
   */
  private C1ConnectorSettings connectorSettings;

  public ModelContext( Context context, C1ConnectorSettings connectorSettings ) {
    mAccount = new UserAccount( context );
    mUserModel = new UserModel( mAccount );
    this.context = context;
    sharedPreferences = context.getSharedPreferences( DB_NAME, Context.MODE_PRIVATE );
    this.connectorSettings = connectorSettings;
    // Must run after sharedPreferences is assigned, because it reads the stored list.
    initializeTrackingEntities();
  }

  private void initializeTrackingEntities() {
    if( mTrackEntities == null ) {
      mTrackEntities = new JSONArray();
    }

    // A stored list that fails to parse is dropped, and the empty array set above is kept.
    String trackingEntitiesJSON = sharedPreferences.getString( KEY_TRACKING_ENTITIES, "" );

    if( !TextUtils.isEmpty( trackingEntitiesJSON ) ) {
      try {
        mTrackEntities = new JSONArray( trackingEntitiesJSON );
      } catch( JSONException e ) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Add Tracking Entity, or clear the stored entities when null is passed
   *
   * @param entity The tracking Entity
   */
  public void addTrackEntity( TrackEntity entity ) throws PreferencesException {

    // Null clears both the in-memory list and the stored copy. The next non-null call starts a
    // fresh array.
    if( entity == null ) {
      mTrackEntities = null;
      sharedPreferences.edit().remove( KEY_TRACKING_ENTITIES ).apply();
      return;
    }

    if( mTrackEntities == null ) {
      mTrackEntities = new JSONArray();
    }

    // If getParams throws PreferencesException because a mandatory event key is unset, nothing is
    // appended or stored. Otherwise the whole array is rewritten, and apply() writes it
    // asynchronously.
    mTrackEntities.put( entity.getParams( TrackEntity.Event.class, connectorSettings.getAppId() ) );
    sharedPreferences.edit().putString( KEY_TRACKING_ENTITIES, mTrackEntities.toString() ).apply();
  }

  /**
   * Delete stored data
   */
  public void deleteAll() {
    // Only account data is cleared here. Queued tracking entities stay in preferences.
    mAccount.deleteAll();
  }

  /**
   * Set Login Ticket
   *
   * @param loginTicket The login ticket
   */
  public void setLoginTicket( String loginTicket ) {
    mUserModel.setLoginTicket( loginTicket );
  }

  /**
   * Set Service Ticket
   *
   * @param serviceTicket The service ticket
   */
  public void setServiceTicket( String serviceTicket ) {
    mUserModel.setServiceTicket( serviceTicket );
  }

  /**
   * Update Service ID
   *
   * @param serviceId The Service ID
   */
  public void setSessionServiceId( String serviceId ) {
    mUserModel.setSessionServiceId( serviceId );
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }

  // Getters

  public JSONArray getTrackEntities() { return mTrackEntities; }
  public UserModel getUserModel() { return mUserModel; }

}
