/*
 * Describes one logging destination, console or file, with a minimum level and an on/off switch,
 * built from JSON settings through fromJson or directly. isValidLogCriteria decides whether a
 * message with an android.util.Log priority should go to this target: the nested C1LogLevel maps
 * the Android priority to a level and compares ranks. For file targets getFileName produces a name
 * on first use and then keeps it, so later writes go to the same file. The nested enums also
 * supply string resource ids for display.
 */
package com.prirovan.connector.sdk.model;

import android.text.TextUtils;
import android.util.Log;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class C1LogTarget {

  /**
   * Null until generateFileName runs, either when called directly or on the first getFileName
   * call.
   */
  private String fileName;

  private C1LogLevel level;

  private C1LogType type;

  private boolean enabled;

  public C1LogTarget( C1LogLevel level, C1LogType type, boolean enabled ) {
    this.level = level;
    this.type = type;
    this.enabled = enabled;
  }

  /**
   * Each key must be present or getString/getBoolean throw JSONException; an unrecognised level or
   * type string is not rejected and leaves a null field.
   */
  public static C1LogTarget fromJson( JSONObject data ) throws JSONException {
    C1LogLevel level = C1LogLevel.fromString( data.getString( JsonKey.LEVEL.getKey() ) );
    C1LogType type = C1LogType.fromString( data.getString( JsonKey.TYPE.getKey() ) );
    boolean enabled = data.getBoolean( JsonKey.ENABLED.getKey() );

    return new C1LogTarget( level, type, enabled );
  }

  @Override
  public boolean equals( Object o ) {
    if( !( o instanceof C1LogTarget ) ) {
      return false;
    }

    C1LogTarget target = (C1LogTarget) o;
    // Console targets match any other console target whatever their level; file targets must also
    // share the level. The enabled flag never takes part.
    return type == C1LogType.CONSOLE
      ? type == target.type
      : level == target.level && type == target.type;
  }

  /**
   * Generate a filename for the log file target.
   * Filename need to remain the same for the duration of the log file existence,
   * regardless of being written later
   */
  public void generateFileName( Date date ) {
    // For level WARNING this yields "C1Connector_<timestamp>_warning.log", with the timestamp
    // taken from the shared format in C1LogSettings.
    this.fileName = new StringBuilder()
      .append( "C1Connector" )
      .append( "_" )
      .append( C1LogSettings.C1_LOG_TIMESTAMP_FORMAT.format( date ) )
      .append( "_" )
      .append( level.name().toLowerCase() )
      .append( ".log" )
      .toString();
  }

  public String getFileName() {
    // The first call fixes the name from the current time; later calls return that same name.
    if( TextUtils.isEmpty( fileName ) ) {
      generateFileName( new Date() );
    }
    return fileName;
  }

  public boolean isValidLogCriteria( C1LogType target, int priority ) {
    // Example: an enabled FILE target at INFO accepts Log.WARN for FILE, but rejects Log.VERBOSE
    // or any CONSOLE request.
    return isEnabled() && getType() == target && getLevel().isAtLeastLevel( priority );
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }

  // Getters
  public C1LogLevel getLevel() { return level; }
  public C1LogType getType() { return type; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled( boolean enabled ) { this.enabled = enabled; }

  public enum JsonKey {
    TYPE( "type" ),
    LEVEL( "level" ),
    ENABLED( "enabled" );

    private String key;
    JsonKey( String key ) { this.key = key; }
    public String getKey() { return key; };
  }

  public enum C1LogType {

    CONSOLE,
    FILE;

    public static C1LogType fromString( String value ) {
      // A null value throws NullPointerException from the string switch; any other unknown text
      // returns null.
      switch( value ) {
        case "console":
          return CONSOLE;
        case "file":
          return FILE;
        default:
          return null;
      }
    }

    public int getStringRes() {
      switch( this ) {
        case FILE:
          return R.string.log_type_file;

        default:
        case CONSOLE:
          return R.string.log_type_console;
      }
    }
  }

  public enum C1LogLevel {

    /**
     * A larger number means a more verbose level, and isAtLeastLevel relies on that ordering.
     */
    VERBOSE( 4 ),
    INFO( 3 ),
    WARNING( 2 ),
    ERROR( 1 );

    private int priority;

    C1LogLevel( int priority ) {
      this.priority = priority;
    }

    public static C1LogLevel fromString( String value ) {
      switch( value ) {
        case "verbose":
          return VERBOSE;
        case "info":
          return INFO;
        case "warning":
          return WARNING;
        case "error":
          return ERROR;
        default:
          return null;
      }
    }

    public int getStringRes() {
      switch( this ) {
        case VERBOSE:
          return R.string.log_level_verbose;
        case INFO:
          return R.string.log_level_info;
        case WARNING:
          return R.string.log_level_warning;

        case ERROR:
        default:
          return R.string.log_type_error;
      }
    }

    public boolean isAtLeastLevel( int priority ) {
      C1LogLevel level = getLogLevel( priority );
      // Example: an INFO target (3) given Log.ERROR maps to ERROR (1), and 3 >= 1 accepts it;
      // given Log.VERBOSE it maps to VERBOSE (4) and is rejected. Priorities with no mapping are
      // always rejected.
      return level != null && this.priority >= level.priority;
    }

    // Maps an android.util.Log priority to a log level
    public static C1LogLevel getLogLevel( int priority ) {
      switch( priority ) {
        case Log.VERBOSE:
          return C1LogLevel.VERBOSE;
        case Log.INFO:
          return C1LogLevel.INFO;
        case Log.WARN:
          return C1LogLevel.WARNING;
        case Log.ERROR:
          return C1LogLevel.ERROR;
        // Log.DEBUG and Log.ASSERT fall here, so no target accepts them.
        default:
          return null;
      }
    }

  }
}
