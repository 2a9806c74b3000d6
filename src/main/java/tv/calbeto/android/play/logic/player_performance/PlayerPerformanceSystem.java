/*
 * Times one player start against the display of its media on the elapsed-realtime clock, and hands
 * the gap out as a reporting payload. initInitTime opens a measurement and clears any earlier
 * display mark, initDisplayTime stamps the display, and getPayload converts the gap and resets the
 * start mark. Every method is synchronized over these shared marks and the data mode.
 */
package tv.calbeto.android.play.logic.player_performance;

import android.os.SystemClock;

import java.util.Locale;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.reporting.data.IReportingPayload;

/**
 * One measurement at a time: a start call followed by the display of its media.
 */
public class PlayerPerformanceSystem implements IPlayerPerformanceSystem {

    private long initTime = -1;
    private long displayTime = -1;
    private DataMode dataMode = DataMode.API;

    @Override
    public synchronized void initInitTime() {
        initTime = SystemClock.elapsedRealtime();
        displayTime = -1;
    }

    @Override
    public synchronized void initDisplayTime() {
        displayTime = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized boolean isEnable() {
        // -1 marks an unset time; clearing the display mark in initInitTime keeps this false until
        // the display is marked again.
        return initTime >= 0 && displayTime >= initTime;
    }

    @Override
    public synchronized void setDataMode(DataMode dataMode) {
        this.dataMode = dataMode;
    }

    @Override
    public synchronized IReportingPayload getPayload() {
        // A gap of 1500 ms gives 1.5 seconds; the data mode is sent lowercased, so API becomes
        // api.
        final float seconds = (displayTime - initTime) / 1000f;
        initTime = -1;
        return new PlayerPerformancePayload(seconds, dataMode.name().toLowerCase(Locale.ROOT));
    }
}
