/*
 * Runs a two-state machine, init and media, that steps a player through a media list. Each public
 * event asks the current state for a target state index, and doTransition switches to it and runs
 * that state's onEntry. The media state's onEntry prepares, and usually plays, the item at
 * currentMediaItem. A returned -1 means the event is ignored. Index moves are copied into the
 * player logic state machine's currentMediaIndex and announced through mediaIndexChanged. setMedia
 * or setShuffleMedia must run before the media state is entered, because onEntry reads mediaList.
 */
package tv.calbeto.android.play.logic;

import java.util.HashMap;
import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.util.Utils;

public class Sequencer {

 private static final String TAG = "Sequencer";

 /**
  * The valid constants index the states array; -1 tells doTransition to ignore the event.
  */
 private static final int INVALID_STATE = -1;
 private static final int INIT_STATE = 0;
 private static final int MEDIA_STATE = 1;

 /**
  * The array order must match INIT_STATE = 0 and MEDIA_STATE = 1.
  */
 private final State[] states = new State[]{new InitState(), new MediaState()};
 private int current = INIT_STATE;
 private boolean autoplay = true;


 private final PlayerLogicStateMachine playerLogicStateMachine;
 private final IPlayer player;
 private final Control guiEventQueue;
 private List<Media> mediaList;

 public int currentMediaItem;
 public float startDelay;
 /**
  * While this is 0, media-state entry starts the item fresh with the start delay; otherwise it
  * resumes from this offset. Every navigation path resets it to 0.
  */
 private long currentPositionMs;
 private PlayerLogic.Listener listener;
 private boolean disablePrevNext;
 private DomainData domainData;
 /**
  * Set only by playAtIndex. MediaState.playIndex acts only when it is 0 or more.
  */
 protected int nextIndex = -1;

 public Sequencer(final IPlayer player, final Control guiEventQueue, final PlayerLogicStateMachine playerLogicStateMachine) {
  this.player = player;
  this.guiEventQueue = guiEventQueue;
  this.playerLogicStateMachine = playerLogicStateMachine;
 }

 public void addListener(final PlayerLogic.Listener listener) {
  this.listener = listener;
 }

 public void end(boolean userInitiated) {
  // A user-initiated end in the init state is routed to MediaState.end, so it still advances or
  // finishes. A non-user end in the init state returns -1 and is ignored.
  final int newState = userInitiated && (current == INIT_STATE) ? MEDIA_STATE : current;
  doTransition("end", states[newState].end());
 }

 public void error() {
  doTransition("error", states[current].error());
 }

 public void firePlayerEvent(final NexxPLAYNotification.IPlayerEvent event) {
  if (this.listener != null) {
   this.listener.onPlayerEvent(event);
  }
 }

 public void playAtIndex(int index) {
  this.nextIndex = index;
  // currentMediaItem changes even if the current state then ignores playIndex, as the init state
  // does.
  this.currentMediaItem = index;
  doTransition("playIndex", states[current].playIndex());
 }

 public void playNext() {
  // The state computes the new index before the event fires. For example, MediaState at item 2 of
  // 5 moves to 3, and position 3 is reported.
  final int newState = states[current].playNext();
  if (newState != INVALID_STATE) {
   firePlayerEvent(playerLogicStateMachine.createPlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
    {
     put("position", currentMediaItem);
    }
   }));
  }
  doTransition("playNext", newState);
 }

 public void playNextAfterError() {
  // The event fires before the index moves, so +1 names the coming item. The media-state handler
  // is used whatever the current state is.
  firePlayerEvent(playerLogicStateMachine.createPlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
   {
    put("position", currentMediaItem + 1);
   }
  }));

  doTransition("playNext", states[MEDIA_STATE].playNext());
 }

 public void playPrev() {
  final int newState = states[current].playPrev();
  if (newState != INVALID_STATE) {
   firePlayerEvent(playerLogicStateMachine.createPlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
    {
     put("position", currentMediaItem);
    }
   }));
  }
  doTransition("playPrev", newState);
 }

 public void setDisablePrevNext(boolean disablePrevNext) {
  this.disablePrevNext = disablePrevNext;
 }

 public void setMedia(final List<Media> list, DomainData domainData) {
  this.mediaList = list;
  this.domainData = domainData;
  this.currentMediaItem = 0;
 }

 public void setMediaContent(Media media) {
  this.player.setCurrentMediaContent(media);
 }

 public void setShuffleMedia(final List<Media> list, DomainData domainData, int position) {
  this.mediaList = list;
  this.domainData = domainData;
  this.currentMediaItem = position;
 }

 public void startMedia(final int index, final float startDelaySeconds) {
  // autoplay is set back to true so a prior start without autoplay does not carry over.
  autoplay = true;
  this.currentMediaItem = index;
  this.startDelay = startDelaySeconds;
  // From InitState this enters MediaState. From MediaState it restarts the item in place.
  doTransition("startMedia", states[current].startMedia());
 }

 public void startMediaWithoutAutoplay(final int index, final float startDelaySeconds) {
  // With autoplay false, media-state entry prepares the item but skips play().
  autoplay = false;
  this.currentMediaItem = index;
  this.startDelay = startDelaySeconds;
  doTransition("startMedia", states[current].startMedia());
 }

 public void tick() {
  // Neither state overrides onTick, so this reaches the inherited default.
  states[current].onTick();
 }


 // --- internal classes

 public interface State {

  int end();

  int error();

  void onEntry();

  void onExit();

  void onTick();

  int playIndex();

  int playNext();

  int playPrev();

  int startMedia();

 }

 /**
  * Every default returns -1, so each event a state does not override is ignored.
  */
 public abstract class AbstractState implements State {
  @Override
  public int end() {
   return INVALID_STATE;
  }

  @Override
  public int error() {
   return INVALID_STATE;
  }

  @Override
  public void onEntry() {
  }

  @Override
  public void onExit() {
  }

  @Override
  public void onTick() {
  }

  @Override
  public int playIndex() {
   return INVALID_STATE;
  }

  @Override
  public int playNext() {
   return INVALID_STATE;
  }

  @Override
  public int playPrev() {
   return INVALID_STATE;
  }

  @Override
  public int startMedia() {
   return INVALID_STATE;
  }

  @Override
  public String toString() {
   return getClass().getSimpleName();
  }
 }

 /**
  * Only startMedia, and playNext from the last item, leave this state.
  */
 public class InitState extends AbstractState {

  @Override
  public int playNext() {
   // Wraps only from the last index of a list with two or more items while prev/next is enabled.
   // For example, size 3 at item 2 moves to 0.
   if ((Sequencer.this.currentMediaItem + 1) == Sequencer.this.mediaList.size() && Sequencer.this.isPrevNextEnable()) {
    Sequencer.this.currentMediaItem = 0;
    Sequencer.this.playerLogicStateMachine.currentMediaIndex = Sequencer.this.currentMediaItem;
    Sequencer.this.playerLogicStateMachine.mediaIndexChanged();
    Sequencer.this.playerLogicStateMachine.startMediaOrGetReady("nextInList");
    return MEDIA_STATE;
   }
   else return INVALID_STATE;
  }

  @Override
  public int startMedia() {
   return MEDIA_STATE;
  }

 }

 public class MediaState extends AbstractState {

  @Override
  public int end() {
   // Advances when a next item exists and prev/next is enabled; otherwise it signals exoEnded and
   // returns to init. For example, size 3 at item 2 goes to init.
   Sequencer.this.resetPosition();
   int newIndex = Sequencer.this.currentMediaItem + 1;
   if ((newIndex < Sequencer.this.mediaList.size()) && Sequencer.this.isPrevNextEnable()) {
    Sequencer.this.currentMediaItem = newIndex;
    Sequencer.this.playerLogicStateMachine.currentMediaIndex = newIndex;
    Sequencer.this.playerLogicStateMachine.mediaIndexChanged();
    Sequencer.this.playerLogicStateMachine.startMediaOrGetReady("nextInList");
    return MEDIA_STATE;
   }
   else {
    Sequencer.this.guiEventQueue.exoEnded();
    return INIT_STATE;
   }
  }

  @Override
  public void onEntry() {
   // mediaList must be non-null and currentMediaItem in range, or get throws.
   final Media media = Sequencer.this.mediaList.get(Sequencer.this.currentMediaItem);
   if (Sequencer.this.currentPositionMs == 0) {
    Sequencer.this.player.release();
    Utils.log(TAG, "playing media " + media.getContentUri());
    Sequencer.this.player.buttonNextPrevMediaEnabled(Sequencer.this.playerLogicStateMachine.isButtonNextPrevMediaEnabled());
    Sequencer.this.player.buttonSeekMediaEnabled(Sequencer.this.playerLogicStateMachine.isButtonSeekMediaEnabled());
    Sequencer.this.player.buttonPlayMediaEnabled(Sequencer.this.playerLogicStateMachine.isButtonPlayMediaEnabled());
    // Seconds become milliseconds and are truncated by the cast; a delay of 1.5 gives 1500.
    Sequencer.this.player.prepare(media, domainData, playerLogicStateMachine.getPlayMode(), (int) (Sequencer.this.startDelay * 1000));
    Sequencer.this.player.usePreviousPosition();
    // Prepare-only media never auto-plays, even with autoplay set.
    if (Sequencer.this.autoplay && !media.shouldOnlyPrepare()) {
     Sequencer.this.playerLogicStateMachine.sendPlay();
    }
    else {
     // only prepared; autoplay is restored for the next start
     Sequencer.this.autoplay = true;
     return;
    }
   }
   else {
    // The resume path prepares at the stored offset and leaves autoplay unchanged.
    Sequencer.this.player.release();
    Utils.log(TAG, "resume playing media " + media.getConnector() + " at " + Sequencer.this.currentPositionMs);
    Sequencer.this.player.prepare(media, domainData, playerLogicStateMachine.getPlayMode(), Sequencer.this.currentPositionMs);
    if (!Sequencer.this.autoplay) {
     return;
    }
   }
   Sequencer.this.player.play();
  }

  @Override
  public int playIndex() {
   // nextIndex is not checked against the list size here; onEntry's get fails if it is out of
   // range. Only this path calls uiPlayingMedia.
   if (Sequencer.this.nextIndex >= 0) {
    Sequencer.this.resetPosition();
    Sequencer.this.currentMediaItem = Sequencer.this.nextIndex;
    Sequencer.this.playerLogicStateMachine.currentMediaIndex = Sequencer.this.nextIndex;
    Sequencer.this.playerLogicStateMachine.uiPlayingMedia();
    Sequencer.this.playerLogicStateMachine.mediaIndexChanged();
    return MEDIA_STATE;
   }

   return INVALID_STATE;
  }

  @Override
  public int playNext() {
   int index;
   // When there is no next item or prev/next is off, this wraps to 0 and always stays in the media
   // state; a one-item list restarts that item.
   if ((Sequencer.this.currentMediaItem + 1) < Sequencer.this.mediaList.size() && Sequencer.this.isPrevNextEnable()) {
    Sequencer.this.resetPosition();
    index = Sequencer.this.currentMediaItem + 1;

   }
   else {
    Sequencer.this.resetPosition();
    index = 0;
   }

   Sequencer.this.currentMediaItem = index;
   Sequencer.this.playerLogicStateMachine.currentMediaIndex = index;
   Sequencer.this.playerLogicStateMachine.mediaIndexChanged();
   Sequencer.this.playerLogicStateMachine.startMediaOrGetReady("nextInList");
   return MEDIA_STATE;
  }


  @Override
  public int playPrev() {
   int newIndex = Sequencer.this.currentMediaItem - 1;
   // Stepping back is not gated by isPrevNextEnable; only the wrap from 0 to the last item is. For
   // example, size 4 at 0 goes to 3.
   if (newIndex >= 0) {
    Sequencer.this.resetPosition();
    Sequencer.this.currentMediaItem = newIndex;
    Sequencer.this.playerLogicStateMachine.currentMediaIndex = newIndex;
    Sequencer.this.playerLogicStateMachine.mediaIndexChanged();
    Sequencer.this.playerLogicStateMachine.startMediaOrGetReady("nextInList");
    return MEDIA_STATE;
   }
   else if (Sequencer.this.isPrevNextEnable()) {
    Sequencer.this.resetPosition();
    Sequencer.this.currentMediaItem = Sequencer.this.mediaList.size() - 1;
    Sequencer.this.playerLogicStateMachine.currentMediaIndex = Sequencer.this.currentMediaItem;
    Sequencer.this.playerLogicStateMachine.mediaIndexChanged();
    Sequencer.this.playerLogicStateMachine.startMediaOrGetReady("nextInList");
    return MEDIA_STATE;
   }
   else {
    return INVALID_STATE;
   }
  }

  @Override
  public int startMedia() {
   // Staying in MEDIA_STATE makes doTransition run the entry actions again, restarting the item.
   return MEDIA_STATE;
  }
 }

 private boolean isPrevNextEnable() {
  // A null list, or one with fewer than two items, counts as disabled.
  return !disablePrevNext && (this.mediaList != null) && (this.mediaList.size() > 1);
 }

 private void resetPosition() {
  this.currentPositionMs = 0;
 }


 // --- non public methods

 private void doTransition(final String event, final int newState) {
  if (newState != INVALID_STATE) {
   current = newState;
   states[current].onEntry();
   Utils.log(TAG, "Sequencer event " + event + " in state " + states[current] + ", transitioning to " + newState);
  }
  else {
   Utils.log(TAG, "ignored event " + event + " in state " + states[current] + ", transitioning to " + newState);
  }
 }

}
