/*
 * A TV live-stream control bar that inflates a fixed row of icon buttons, shows or hides them on
 * request, and moves focus among the visible ones for left and right keys. Every constructor runs
 * initLayout, which caches the shared GlobalPlayerSettings and binds the buttons, so the setters
 * work right after construction. Play/pause reflects a MediaPlayerControl that must be supplied
 * through setMediaPlayerControl before updatePausePlay does anything. Every click wrapper returns
 * early while globalPlayerSettings.disableClicks is set. The button order, reversed for
 * right-to-left layouts, drives both focus movement and styling.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class TvLiveControllersView extends ITvControllersView {

    public enum LastPlayerState {
        LAST_PLAYER_STATE_PLAYED,
        LAST_PLAYER_STATE_PAUSED
    }

    // region Members

    private View rootView;
    /**
     * Last play state drawn on the button. It stays null until the first updatePausePlay with a
     * player set, and lets later calls skip redraws when nothing changed.
     */
    private TvControllersView.LastPlayerState lastPlayerState;
    /**
     * Player queried and driven by play/pause; while null, updatePausePlay and doPauseResume
     * return at once.
     */
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private GlobalPlayerSettings globalPlayerSettings;

    private Button audioTracksBtn;
    private Button captionsBtn;
    private Button buttonHistory;
    private Button buttonRack;
    private Button infoBtn;
    private Button buttonPlayPause;
    private NexxLayout.OnClickListener buttonPlayPauseOnClickListener;

    // endregion


    public TvLiveControllersView(Context context) {
        super(context);
        initLayout();
    }

    public TvLiveControllersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TvLiveControllersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public TvLiveControllersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    @Override
    public void updatePausePlay() {
        // Delegates without forcing, so the button is redrawn only when the playing state differs
        // from lastPlayerState.
        updatePausePlay(false);
    }


    @Override
    public void updatePausePlay(boolean force) {
        if(mediaPlayerControl == null) return;

        // Maps isPlaying to a state. For example, if the player is playing, lastPlayerState is
        // already PLAYED and force is false, the method returns below without touching the button.
        TvControllersView.LastPlayerState state = (mediaPlayerControl.isPlaying()) ?
                TvControllersView.LastPlayerState.LAST_PLAYER_STATE_PLAYED : TvControllersView.LastPlayerState.LAST_PLAYER_STATE_PAUSED;
        if(lastPlayerState != null && lastPlayerState == state && !force) return;
        lastPlayerState = state;

        // Until this runs once with a player set, this class attaches no click handler to the play
        // button. After that, the handler is rebound on each redraw.
        buttonPlayPause.setOnClickListener(v -> {
            if(globalPlayerSettings.disableClicks) return;
            doPauseResume();
        });

        // Queries isPlaying again rather than reusing state: the pause glyph shows while playing,
        // the play glyph while paused.
        VideoControllerView.updateButtonImage(
                buttonPlayPause, mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play
        );
    }

    /**
     * Toggles the player (pause when playing, otherwise resume), then notifies the registered
     * listener and refreshes the icon.
     */
    private void doPauseResume() {
        if(globalPlayerSettings.disableClicks) return ;
        if(mediaPlayerControl == null) return;

        if (mediaPlayerControl.isPlaying()) {
            mediaPlayerControl.pause();
        }
        else {
            mediaPlayerControl.resume();
        }

        // Called without a null check, so buttonPlayPauseOnClickListener must have been set before
        // the play button is clicked.
        buttonPlayPauseOnClickListener.onClick();

        // Unforced, so the icon is redrawn only if isPlaying now reports a state different from
        // lastPlayerState.
        updatePausePlay();
    }

    /**
     * Builds the fixed left-to-right button order used for focus moves, fonts and colours.
     * Arrays.asList wraps a fresh varargs array on each call, so reversing it in place for
     * right-to-left layouts never affects a later call.
     */
    private List<Button> getPlayerView() {
        List<Button> views = Arrays.asList(
                buttonPlayPause,
                buttonHistory,
                buttonRack,
                infoBtn,
                captionsBtn,
                audioTracksBtn
        );

        // If rtl language, the list should be reversed
        if(isRTL()) Collections.reverse(views);

        return views;
    }

    /**
     * Keeps only VISIBLE buttons, in that order, so GONE buttons are skipped by focus movement.
     * E.g. with history and rack hidden the list is play, info, captions, audio.
     */
    private List<Button> getVisiblePlayerView() {
        return getPlayerView().stream()
                .filter(element -> element.getVisibility() == VISIBLE)
                .collect(java.util.stream.Collectors.toList());
    }

    /**
     * Looks up the six buttons in the inflated layout and gives each its glyph; play/pause starts
     * on the play glyph until updatePausePlay runs.
     */
    private void initControllersLayout(){
        buttonPlayPause = rootView.findViewById(R.id.play_main);
        buttonHistory = rootView.findViewById(R.id.history);
        captionsBtn = rootView.findViewById(R.id.texttrack_button);
        audioTracksBtn = rootView.findViewById(R.id.audiotrack_button);
        infoBtn = rootView.findViewById(R.id.info_button);
        buttonRack = rootView.findViewById(R.id.rack);

        VideoControllerView.updateButtonImage(buttonPlayPause, R.string.fa_play);
        VideoControllerView.updateButtonImage(buttonHistory, R.string.fa_history);
        VideoControllerView.updateButtonImage(infoBtn, R.string.fa_info_circle);
        VideoControllerView.updateButtonImage(captionsBtn, R.string.fa_closed_captioning);
        VideoControllerView.updateButtonImage(audioTracksBtn, R.string.fa_language);
        VideoControllerView.updateButtonImage(buttonRack, R.string.fa_cards_blank);

    }

    /**
     * Inflates without attaching (false) and then adds the root explicitly, after which
     * initControllersLayout can find the buttons under rootView.
     */
    private void initLayout(){
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.tv_live_controllers_view_layout, this, false);
        addView(rootView);

        initControllersLayout();
    }

    private boolean isRTL(){
        // Asks the shared DisplayObserver on every call, so button order follows the current
        // layout direction without rebuilding anything.
        return DisplayObserver.getInstance().layoutInRTL();
    }

    /**
     * Only stores the listener that doPauseResume notifies after each toggle; it is not attached
     * to any button.
     */
    public void buttonPlayPauseOnClickListener(NexxLayout.OnClickListener listener){
        buttonPlayPauseOnClickListener = listener;
    }

    /**
     * GONE removes the button from the focus order. The click wrapper is attached whether or not
     * the button is shown.
     */
    public void enableCaptionsSelection(boolean enabled, NexxLayout.OnClickListener onClickListener){
        captionsBtn.setVisibility(enabled ? VISIBLE : GONE);
        captionsBtn.setOnClickListener((v) -> {
            if(globalPlayerSettings.disableClicks) return ;
            onClickListener.onClick();
        });
    }

    public void enableLanguagesSelection(boolean enabled, NexxLayout.OnClickListener onClickListener){
        audioTracksBtn.setVisibility(enabled ? VISIBLE : GONE);
        // Delegates to the static onLanguagesClick, so that guarded path can also be called
        // directly.
        audioTracksBtn.setOnClickListener((v) -> onLanguagesClick(this, onClickListener, v));
    }

    /**
     * The languages button's click, also reached through HotSpotClickDispatcher (kind 5).
     */
    public static void onLanguagesClick(TvLiveControllersView view, NexxLayout.OnClickListener onClickListener, View v) {
            if(view.globalPlayerSettings.disableClicks) return ;
            onClickListener.onClick();
    }

    /**
     * The history button's click, as TvLiveControllersClickHandler (action 0) makes it.
     */
    public static void onHistoryClick(TvLiveControllersView view, NexxLayout.OnClickListener onClickListener, View v) {
            if(view.globalPlayerSettings.disableClicks) return ;
            onClickListener.onClick();
    }

    /**
     * The info button's click, as TvLiveControllersClickHandler (any other action) makes it.
     */
    public static void onInfoClick(TvLiveControllersView view, NexxLayout.OnClickListener onClickListener, View v) {
            if(view.globalPlayerSettings.disableClicks) return ;
            onClickListener.onClick();
    }

    @Override
    public void historyEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the button drops out of getVisiblePlayerView and focus
        // movement skips it; the same holds for info and rack below.
        buttonHistory.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void infoButtonEnabled(boolean enabled) {
        infoBtn.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void rackEnabled(boolean enabled) {
        buttonRack.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Focuses the left neighbour of the focused visible button. If no button is focused, or the
     * first one is, focus goes to index 0. E.g. with four visible buttons and focus at index 2,
     * index 1 gets focus. The key is always reported as handled. At least one button must be
     * visible, since get(0) on an empty list throws.
     */
    @Override
    public boolean requestFocusLeft() {
        int i = 0;

        for(int j=0; j<getVisiblePlayerView().size(); j++) {
            if(getVisiblePlayerView().get(j).isFocused() && j > 0){
                i = j - 1;
                break;
            }
        }

        getVisiblePlayerView().get(i).requestFocus();
        return true;
    }

    @Override
    public boolean requestFocusRight() {
        // Starts from the last visible index, so with no focused button or focus already on the
        // last one, focus lands on the last. E.g. with four visible buttons and focus at 1, index
        // 2 is focused. With no visible buttons the index is -1 and get throws.
        int i = getVisiblePlayerView().size()-1;

        for(int j=0; j<getVisiblePlayerView().size(); j++) {
            if(getVisiblePlayerView().get(j).isFocused() && j < i){
                i = j + 1;
                break;
            }
        }

        getVisiblePlayerView().get(i).requestFocus();
        return true;
    }

    @Override
    public void requestPlayFocus() {
        // Focuses play/pause directly, without consulting the visible list.
        buttonPlayPause.requestFocus();
    }

    /**
     * Loads the font resource through ResourcesCompat and applies it to every non-null button,
     * visible or not.
     */
    public void setFontStyle(int fontStyle) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), fontStyle);

        for(Button button : getPlayerView()){
            if (button != null) {
                button.setTypeface(typeface);
            }
        }
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener historyOnClickListener){
        // Replaces any earlier history handler; the wrapper drops clicks while disableClicks is
        // set, as the info and rack setters below also do.
        buttonHistory.setOnClickListener((v) -> {
            if(globalPlayerSettings.disableClicks) return ;
            historyOnClickListener.onClick();
        });
    }

    @Override
    public void setInfoOnClickListener(NexxLayout.OnClickListener infoOnClickListener) {
        infoBtn.setOnClickListener((v) -> {
            if(globalPlayerSettings.disableClicks) return ;
            infoOnClickListener.onClick();
        });
    }

    /**
     * Needed before updatePausePlay or play/pause clicks have any effect; setting it does not
     * redraw the button by itself.
     */
    public void setMediaPlayerControl(VideoControllerView.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    @Override
    public void setRackClickListener(NexxLayout.OnClickListener rackOnClickListener) {
        buttonRack.setOnClickListener((v) -> {
            if(globalPlayerSettings.disableClicks) return ;
            rackOnClickListener.onClick();
        });
    }

    /**
     * Builds selectors for the buttons through TvControllersView.makeSelector from the palette:
     * the icon colour is passed twice, followed by the UI colour and the shadow colour.
     */
    public void setUIIconColor(NexxLayout.Palette uiPallet) {
        for (View button : getPlayerView()) {
            if (button != null) {
                for (Button selectorBtn : getPlayerView()) {
                    TvControllersView.makeSelector(
                            selectorBtn,
                            uiPallet.getUiIconColor(),
                            uiPallet.getUiIconColor(),
                            uiPallet.getUiColor(),
                            uiPallet.getUiShadowColor());
                }
            }
        }
    }
}
