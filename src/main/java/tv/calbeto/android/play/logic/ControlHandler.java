/*
 * Defines playback states and their transitions for an Apache MINA annotation state machine,
 * driven by event ids such as exoReady, exoPlaying, exoBuffering and exoEnded. All six states sit
 * under Root, so the catch-all transition declared on Root handles any event that has no matching
 * transition in the current state. Transition methods only log. The UI changes happen in the
 * OnEntry methods, which call the shared ControlContext to show the loading, ready, playing or
 * finished view.
 */
package tv.calbeto.android.play.logic;

import org.apache.mina.statemachine.annotation.OnEntry;
import org.apache.mina.statemachine.annotation.State;
import org.apache.mina.statemachine.annotation.Transition;
import org.apache.mina.statemachine.annotation.Transitions;
import org.apache.mina.statemachine.event.Event;

import tv.calbeto.android.play.util.Utils;

public class ControlHandler {

    private static final String TAG = "ControlHandler";

    /**
     * Parent state: its transitions apply in every child state, so the wildcard below is used
     * wherever a child has no match.
     */
    @State
    public static final String ROOT = "Root";

    @State(ROOT)
    public static final String BUFFERING = "BufferingMedia";

    @State(ROOT)
    public static final String ERROR = "ErrorView";

    @State(ROOT)
    public static final String FINISHED = "FinishedMedia";

    @State(ROOT)
    public static final String LOADING = "Loading";

    @State(ROOT)
    public static final String PLAYING = "PlayingMedia";

    @State(ROOT)
    public static final String READY = "ReadyToPlay";

    private ControlContext context;

    public ControlHandler(ControlContext context) {
        this.context = context;
    }

    /**
     * Replay goes from FINISHED through LOADING, whose entry method shows the loading UI.
     */
    @Transition(on = "clickedReplay", in = FINISHED, next = LOADING)
    public void goPlayingAgain() {
        Utils.log(TAG, "On: clickedReplay, in: FinishedMedia, next: Loading");
    }

    /**
     * Buffering while loading stays in LOADING, and buffering after the media has ended returns to
     * LOADING.
     */
    @Transitions({
            @Transition(on = "exoBuffering", in = LOADING, next = LOADING),
            @Transition(on = "exoBuffering", in = FINISHED, next = LOADING)})
    public void buffering() {
        Utils.log(TAG, "On: exoBuffering, in: Loading, next: Loading");
    }

    /**
     * The wildcard on Root catches any event that no child state handles and logs the event id and
     * current state.
     */
    @Transition(on = "*", in = ROOT)
    public void error(Event event) {
        Utils.log(TAG, "unhandled transition " + event.getId() + " in state " + event.getContext().getCurrentState().getId());
    }

    @Transition(on = "exoReady", in = LOADING, next = READY)
    public void goReady() {
        Utils.log(TAG, "On: exoReady, in: Loading, next: ReadyToPlay");
    }

    @Transition(on = "exoPlaying", in = LOADING, next = PLAYING)
    public void goPlaying1() {
        Utils.log(TAG, "On: exoPlaying, in: Loading, next: PlayingMedia");
    }

    /**
     * READY becomes PLAYING on exoPlaying, and BUFFERING becomes PLAYING on exoReady, so a player
     * that is ready again after buffering counts as playing.
     */
    @Transitions({
            @Transition(on = "exoPlaying", in = READY, next = PLAYING),
            @Transition(on = "exoReady", in = BUFFERING, next = PLAYING)})
    public void goPlaying2() {
        Utils.log(TAG, "PlayingMedia goPlaying2");
    }

    @Transition(on = "exoReady", in = PLAYING, next = PLAYING)
    public void goPlaying3() {
        Utils.log(TAG, "On: exoReady, in: PlayingMedia, next: PlayingMedia");
    }

    @Transition(on = "exoPlaying", in = PLAYING, next = PLAYING)
    public void goPlaying4() {
        Utils.log(TAG, "On: exoPlaying, in: PlayingMedia, next: PlayingMedia");
    }

    @Transition(on = "exoPlaying", in = BUFFERING, next = PLAYING)
    public void goPlaying5() {
        Utils.log(TAG, "On: exoPlaying, in: BufferingMedia, next: PlayingMedia");
    }

    /**
     * Buffering from PLAYING or READY moves to BUFFERING, whose entry method shows the loading UI
     * again.
     */
    @Transitions({
            @Transition(on = "exoBuffering", in = PLAYING, next = BUFFERING),
            @Transition(on = "exoBuffering", in = READY, next = BUFFERING)})
    public void goBuffering() {
        Utils.log(TAG, "On: exoBuffering, in: PlayingMedia, next: BufferingMedia");
    }

    @Transition(on = "nextItem", in = PLAYING, next = PLAYING)
    public void goPlayingNext() {
        Utils.log(TAG, "On: nextItem, in: PlayingMedia, next: PlayingMedia");
    }

    /**
     * Ending from PLAYING or BUFFERING moves to FINISHED; the finished UI is shown by the entry
     * method, so this body is empty.
     */
    @Transitions({
            @Transition(on = "exoEnded", in = PLAYING, next = FINISHED),
            @Transition(on = "exoEnded", in = BUFFERING, next = FINISHED)})
    public void goFinished() {
    }

    @OnEntry(LOADING)
    public void onEntryLoading() {
        context.uiLoading();
    }

    /**
     * The error state reuses the finished UI.
     */
    @OnEntry(ERROR)
    public void onEntryError() {
        context.uiFinished();
    }

    @OnEntry(PLAYING)
    public void onEntryPlaying() {
        Utils.log(TAG, "PlayingMedia");
        context.uiPlaying();
    }

    @OnEntry(READY)
    public void onEntryReady() {
        Utils.log(TAG, "ReadyToPlay");
        context.uiReady();
    }

    @OnEntry(BUFFERING)
    public void onEntryBuffering() {
        Utils.log(TAG, "BufferingMedia");
        context.uiLoading();
    }

    @OnEntry(FINISHED)
    public void onEntryFinished() {
        Utils.log(TAG, "FinishedMedia");
        context.uiFinished();
    }
}
