/*
 * Detects once, in init, what kind of device the app runs on and caches the answers on one shared
 * instance from getInstance. The form factor comes first from the UI mode (TV, car), then from
 * Build.DEVICE patterns (Windows, ChromeOS), then from a resource boolean (tablet or phone). After
 * that it checks RAM, CPU cores, haptics, battery, codecs and Play Services. The getters only
 * return cached fields, so they report the defaults until init has run.
 */
package tv.calbeto.android.play.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.util.Utils;

public class DeviceManager {
    private static final String TAG = "DeviceManager";

    private static DeviceManager instance;

    /**
     * Durations in milliseconds for the one-shot vibration used below Android Q; on Q and later
     * performHapticFeedback compares the passed value with these to pick a predefined effect
     * instead.
     */
    public final long HAPTIC_FEEDBACK_EFFECT_SHORT = 25;
    public final long HAPTIC_FEEDBACK_EFFECT_DEFAULT = 50;
    public final long HAPTIC_FEEDBACK_EFFECT_EXTENDED = 80;

    private boolean isTablet = false;
    private boolean isTV = false;
    private boolean isCar = false;
    private boolean isChromeOS = false;
    private boolean isWindows = false;
    private boolean isLowRamDevice = false;
    private boolean isLowCPUDevice = false;
    private boolean hasLowBattery = false;
    private boolean supportsHaptics = false;
    /**
     * Starts true and is only ever written by disableHapticFeedback, which sets it false; it gates
     * performHapticFeedback separately from supportsHaptics.
     */
    private boolean allowsHaptic = true;
    private boolean supportsPlayServices = false;
    private Vibrator vibrator;

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Samples the charge percentage once: a reading of 24 marks the battery low, 25 or more does
     * not. Only init calls it, and only for mobile devices, so hasLowBattery stays false
     * elsewhere.
     */
    private void updateBatteryLevel(Context context) {
        @SuppressLint("ServiceCast")
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int battery = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        hasLowBattery = battery < 25;
        if (hasLowBattery) {
            Utils.log(TAG, "BATTERY LEVEL IS LOW (" + battery + "%)");
        }
    }

    public void disableHapticFeedback() {
        allowsHaptic = false;
    }

    public boolean hasLowBattery() {
        return hasLowBattery;
    }

    public void init(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // When TV or car holds, the Windows, ChromeOS and tablet checks are skipped and those
        // flags stay false.
        isTV = (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
        isCar = (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR);

        if (isTV) {
            Utils.log(TAG, "DEVICE IS TV");
        } else if (isCar) {
            Utils.log(TAG, "DEVICE IS CAR");
        } else {
            // matches needs the whole name to fit, so windows_x counts while windows_ alone does
            // not, because .+ needs at least one character.
            isWindows = Build.DEVICE != null && Build.DEVICE.matches("windows_.+");
            if (isWindows) {
                Utils.log(TAG, "DEVICE IS WINDOWS APP");
            } else {
                // Either alternative must cover the whole name: a suffix form such as x_cheets or
                // a prefix form such as cheets_x.
                isChromeOS = Build.DEVICE != null && Build.DEVICE.matches(".+_cheets|cheets_.+");
                if (isChromeOS) {
                    Utils.log(TAG, "DEVICE IS CHROMEOS APP");
                }
            }
            if (!isWindows && !isChromeOS) {
                // Phones and tablets are told apart only by this resource value.
                isTablet = context.getApplicationContext().getResources().getBoolean(R.bool.environment_istablet);
                Utils.log(TAG, (isTablet) ? "DEVICE IS TABLET" : "DEVICE IS PHONE");
            }
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.isLowRamDevice()) {
            Utils.log(TAG, "DEVICE IS CONSIDERED LOW RAM");
            isLowRamDevice = true;
        }

        int cores = Runtime.getRuntime().availableProcessors();
        // Two or fewer cores marks the device low CPU (2 cores yes, 4 no), which also rules out
        // haptics below.
        if (cores <= 2) {
            Utils.log(TAG, "DEVICE IS CONSIDERED LOW CPU");
            isLowCPUDevice = true;
        }
        if (isMobileDevice()) {
            if (!isLowCPUDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The vibrator is stored only on this path, and supportsHaptics can become true
                // only after it was found non-null here, which lets performHapticFeedback use it
                // without a null check.
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) {
                    Utils.log(TAG, "DEVICE SUPPORTS HAPTIC FEEDBACK");
                    // A missing setting reads as 0 and so counts as disabled.
                    boolean hapticFeedbackEnabled = Settings.System.getInt(
                            context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED,
                            0
                    ) == 1;
                    if (hapticFeedbackEnabled) {
                        supportsHaptics = true;
                    } else {
                        Utils.log(TAG, "HAPTIC FEEDBACK IS GLOBALLY DISABLED");
                    }
                } else {
                    Utils.log(TAG, "DEVICE DOES NOT SUPPORT HAPTIC FEEDBACK");
                }
            } else {
                // Reached for low-CPU devices as well as for versions below O.
                Utils.log(TAG, "SKIPPING HAPTIC FEEDBACK AND BATTERY CHECKS DUE TO OS VERSION");
            }
            // The battery is read for every mobile device, whatever the haptic branch decided.
            updateBatteryLevel(context);
        } else {
            Utils.log(TAG, "SKIPPING HAPTIC FEEDBACK AND BATTERY CHECKS DUE TO DEVICE TYPE");
        }
        CodecManager.getInstance().init();

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            supportsPlayServices = true;
            Utils.log(TAG, "PLAYSERVICES ARE SUPPORTED");
        }
    }

    public boolean isCar() {
        return isCar;
    }

    public boolean isChromeOS() {
        return isChromeOS;
    }

    public boolean isLowCPUDevice() {
        return isLowCPUDevice;
    }

    public boolean isLowRamDevice() {
        return isLowRamDevice;
    }

    public boolean isMobileDevice() {
        // Tablets and phones both count; TV, car, ChromeOS and Windows do not.
        return !isTV() && !isCar() && !isChromeOS() && !isWindows();
    }

    public boolean isPhone() {
        return isMobileDevice() && !isTablet();
    }

    public boolean isTV() {
        return isTV;
    }

    public boolean isTablet() {
        return isTablet;
    }

    public boolean isWindows() {
        return isWindows;
    }

    @SuppressLint("NewApi")
    public void performHapticFeedback(long duration) {
        // Does nothing until init has enabled haptics, and nothing after disableHapticFeedback.
        if (!supportsHaptics() || !allowsHaptic) {
            return;
        }
        vibrator.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int effectId;
            // Only the exact values 25 and 80 select tick and heavy click; 50 and any other value,
            // such as 30, fall through to the plain click, so on Q and later the duration is not
            // used as a length.
            if (duration == HAPTIC_FEEDBACK_EFFECT_SHORT) {
                effectId = VibrationEffect.EFFECT_TICK;
            } else if (duration == HAPTIC_FEEDBACK_EFFECT_EXTENDED) {
                effectId = VibrationEffect.EFFECT_HEAVY_CLICK;
            } else {
                effectId = VibrationEffect.EFFECT_CLICK;
            }
            vibrator.vibrate(VibrationEffect.createPredefined(effectId));
        } else {
            // Only O and P reach this branch, since supportsHaptics requires O; the duration is
            // used directly as milliseconds at the default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    public boolean supportsHaptics() {
        return supportsHaptics;
    }

    public boolean supportsPlayServices() {
        return supportsPlayServices;
    }
}
