package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/**
 * Displays debug messages
 */
public final class Debug {

    private static final String TAG = "PriroVan";
    /**
     * Shared by all calls. It is null until setConnectorSettings runs, and while null, every
     * method outputs nothing.
     */
    private static C1ConnectorSettings connectorSettings;

    /**
     * No instances; every member is static.
     */
    private Debug() {
    }

    public static void setConnectorSettings(C1ConnectorSettings c1ConnectorSettings) {
        connectorSettings = c1ConnectorSettings;
    }

    /**
     * Verbose messages are not written to logcat.
     *
     * @param msg the message
     */
    public static void verbose(String msg) {
        // Neither branch writes anything; verbose output is dropped whatever the settings say.
        if (connectorSettings != null) {
            if (!connectorSettings.getC1LogSettings().isEnabled())
                return;
        }
    }

    /**
     * Debug messages are not written to logcat.
     *
     * @param msg the message
     */
    public static void debug(String msg) {
        // As in verbose, the message is never written.
        if (connectorSettings != null) {
            if (!connectorSettings.getC1LogSettings().isEnabled())
                return;
        }
    }

    /**
     * Shows info message in logcat. Only works when logging is enabled in the connector settings.
     *
     * @param message The message you would like logged.
     */
    public static void info(String message) {
        // Logging needs settings to be present and enabled; null settings suppress output instead
        // of defaulting to on.
        if (connectorSettings != null) {
            if (!connectorSettings.getC1LogSettings().isEnabled())
                return;

            Log.i(TAG, message);
        }
    }

    /**
     * Shows the message in logcat. Only works when logging is enabled in the connector settings.
     *
     * @param message A description of the error.
     */
    public static void warning(String message) {
        // Passing a null Throwable makes Log.w log only the message.
        warning(message, null);
    }

    /**
     * Shows the message in logcat. Only works when logging is enabled in the connector settings.
     *
     * @param message A description of the error.
     * @param tr      An exception to log
     */
    public static void warning(String message, Throwable tr) {
        if (connectorSettings != null) {
            if (!connectorSettings.getC1LogSettings().isEnabled())
                return;
            Log.w(TAG, message, tr);
        }
    }

    /**
     * Shows the message in logcat. Only works when logging is enabled in the connector settings.
     *
     * @param message A description of the error.
     */
    public static void error(String message) {
        // Passing a null Throwable makes Log.e log only the message.
        error(message, null);
    }

    /**
     * Shows the message in logcat. Only works when logging is enabled in the connector settings.
     *
     * @param message A description of the error.
     * @param tr      An exception to log
     */
    public static void error(String message, Throwable tr) {
        if (connectorSettings != null) {
            if (!connectorSettings.getC1LogSettings().isEnabled())
                return;
            Log.e(TAG, message, tr);
        }
    }

    /**
     * Displays a short {@link android.widget.Toast Toast} with the specified text. Only works when logging is enabled in the connector settings.
     *
     * @param context The {@link android.content.Context Context} to use. For example the Application, or a Service. The context can be {@code null}.
     * @param text    The text to show.  Can be formatted text.
     */

    public static void toast(Context context, String text) {
        toast(context, text, true);
    }

    /**
     * Displays a {@link android.widget.Toast Toast} with the specified text. Only works when logging is enabled in the connector settings.
     *
     * @param context The {@link android.content.Context Context} to use. For example the Application, or a Service. The context can be {@code null}.
     * @param text    The text to show.  Can be formatted text.
     * @param isShort The text can be short or long
     */
    public static void toast(Context context, String text, boolean isShort) {
        // A null context or missing settings shows nothing, without error.
        if (context != null && connectorSettings != null) {
            if (!connectorSettings.getC1LogSettings().isEnabled())
                return;
            // isShort false selects LENGTH_LONG; the two-argument overload always uses
            // LENGTH_SHORT.
            Toast.makeText(context, text, !isShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
