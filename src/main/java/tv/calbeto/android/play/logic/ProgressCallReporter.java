/*
 * Turns playback position updates into one-time progress reports at 25, 50, 75, 95 and 100
 * percent. started or resumed computes the thresholds from the duration. current compares each
 * position against them, and report sends state-machine events and reporting calls. A threshold of
 * Long.MAX_VALUE means disarmed, and the qNNSent flags stop a percentage from being reported twice
 * until the next started call.
 */
package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.reporting.ReportingManager;

public class ProgressCallReporter {

    private ReportingManager reportingManager;
    private PlayerLogicStateMachine sm;

    private long progress25 = Long.MAX_VALUE;
    private long progress50 = Long.MAX_VALUE;
    private long progress75 = Long.MAX_VALUE;
    private long progress95 = Long.MAX_VALUE;
    private long progress100 = Long.MAX_VALUE;
    private boolean q25Sent = false;
    private boolean q50Sent = false;
    private boolean q75Sent = false;
    private boolean q95Sent = false;
    private boolean q100Sent = false;
    private long current = 0;
    private boolean stopped = false;

    public ProgressCallReporter(ReportingManager reportingManager, PlayerLogicStateMachine sm) {
        this.reportingManager = reportingManager;
        this.sm = sm;

    }

    /**
     * Only 25 to 95 percent fire a state-machine event. Every percentage goes to
     * executeProgressEvent, and 100 percent also sends the play time and the current position in
     * whole seconds.
     */
    private void report(int percent) {
        Event event = null;
        switch (percent) {
            case 25:
                event = Event.progress25;
                break;
            case 50:
                event = Event.progress50;
                break;
            case 75:
                event = Event.progress75;
                break;
            case 95:
                event = Event.progress95;
                break;
        }
        if (event != null) {
            sm.createAndFirePlayerEvent(event);
        }
        reportingManager.executeProgressEvent(percent);
        if (percent == 100) {
            reportingManager.executeTimeEvent((int) sm.getPlayTime(), current / 1000);
        }
    }

    /**
     * Duration is in milliseconds and the thresholds are in seconds. For example, 200000 ms gives
     * 50, 100, 150 and 190, and progress100 is 199.
     */
    private void setProgress(long duration) {
        progress25 = duration * 25 / 100 / 1000;
        progress50 = duration * 50 / 100 / 1000;
        progress75 = duration * 75 / 100 / 1000;
        progress95 = duration * 95 / 100 / 1000;
        progress100 = duration / 1000 - 1;
    }


    /**
     * The position is stored even in live mode, so a later report can still use it. Live playback
     * never triggers percentages.
     */
    public void current(long current) {

        this.current = current;
        long seconds = current / 1000;

        if (PlayMode.isLive(sm.getPlayMode())) {
            return;
        }

        if (!q25Sent && seconds >= progress25) {
            q25Sent = true;
            report(25);
            progress25 = Long.MAX_VALUE;
        }
        if (!q50Sent && seconds >= progress50) {
            q50Sent = true;
            report(50);
            progress50 = Long.MAX_VALUE;
        }
        if (!q75Sent && seconds >= progress75) {
            q75Sent = true;
            report(75);
            progress75 = Long.MAX_VALUE;
        }
        if (!q95Sent && seconds >= progress95) {
            q95Sent = true;
            report(95);
            progress95 = Long.MAX_VALUE;
        }
        // Fires one second before progress100, so with 200000 ms the 100 percent report comes at
        // 198 seconds.
        if (!q100Sent && seconds >= (progress100 - 1)) {
            q100Sent = true;
            report(100);
            progress100 = Long.MAX_VALUE;
        }
    }

    /**
     * Reports 100 percent without checking q100Sent.
     */
    public void ended() {
        q100Sent = true;
        report(100);
        progress100 = Long.MAX_VALUE;

    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean nearlyDone() {
        return q95Sent;
    }

    /**
     * Recomputes the thresholds but keeps the sent flags, so percentages already reported are not
     * sent again after resuming.
     */
    public void resumed(long duration) {
        stopped = false;
        setProgress(duration);
    }

    /**
     * Clears every flag, so a newly started media reports each percentage once more.
     */
    public void started(long duration) {
        stopped = false;
        q100Sent = false;
        q95Sent = false;
        q75Sent = false;
        q50Sent = false;
        q25Sent = false;

        setProgress(duration);
    }

    /**
     * Disarms all thresholds but leaves the flags as they are, so nearlyDone still reflects
     * whether 95 percent was reached.
     */
    public void stop() {
        stopped = true;
        progress100 = Long.MAX_VALUE;
        progress95 = Long.MAX_VALUE;
        progress75 = Long.MAX_VALUE;
        progress50 = Long.MAX_VALUE;
        progress25 = Long.MAX_VALUE;
    }
}
