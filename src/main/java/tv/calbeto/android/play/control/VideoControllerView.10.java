package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.d_2;
import androidx.mediarouter.app.MediaRouteButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.dispatch3.MultiTypeCallback;
import java.util.ArrayList;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Playback control overlay that implements NexxLayout. It routes button clicks to the listeners it
 * is given, and mirrors paired buttons such as seek and prev/next in right-to-left layouts.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    /**
     * Player operations the controller calls. Positions and duration are ints, while seekTo takes
     * a long.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        void resume();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen(String fullScreenIcon);
    }

    protected MediaPlayerControl mediaPlayerControl;
    protected Context context;
    private Button buttonPrev, buttonNext, buttonFavourites;
    private Button buttonLike, buttonRate, buttonReact;
    protected Button buttonGoBack;
    private Button buttonNextEpisode, buttonScenes;
    private Button buttonSeekBack, buttonSeekForward;
    private Button buttonPlayPause;
    private Button buttonFullScreen, buttonFullScreen2;
    protected Button buttonBigPlayPause;
    private NexxLayout.OnClickListener listenerInitPlay, listenerBigPlayPauseReplay;
    private Button buttonShuffle;
    private RelativeLayout progressBarLayout;
    private ConstraintLayout layoutCenterHotSpots;
    private MediaRouteButton buttonChromecast;
    private int currentTouchX, currentTouchY;
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private View v;
    private boolean buttonNextMediaEnabled, buttonPrevMediaEnabled;

    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;

    private NexxLayout.Palette palette;

    private CastEventHandler castEventHandler;
    private boolean isCasting, castIsPlaying;
    private boolean applySafeAreaPadding;
    private Button buttonMute;

    /**
     * Inflated trick play button rows, kept in the order they were added to their container.
     */
    private final List<View> trickPlayButtonViewList = new ArrayList<>();

    private NextItemAdapter nextItemAdapter;
    protected ImageView thumbImageExitViewLoad;
    private Button buttonRevolverPlay;
    protected TextView buttonRevolverCancel;
    private View viewRevolverCancel;
    private View titlesRight;

    private boolean isAudio;
    private int byUserAction;
    protected int activeCaptionsIndex;

    private ConstraintLayout buttonsLeft;
    private String fullScreenIcon;
    /**
     * Starts as a no-op so dispatchTouchEvent can call it without a null check.
     */
    @NonNull
    private NexxLayout.OnEventCallback mainInteractionEvent = () -> {
    };

    /**
     * performs a click on the big play pause button
     */
    public void clickBigPlayPauseButton() {
        buttonBigPlayPause.performClick();
    }

    /**
     * Keeps only offsets greater than zero, so a scene at 0 gets no dot. Each offset becomes a
     * fraction of videoBar, for example 30 with videoBar 120 gives 0.25. Float division means a
     * videoBar of 0 yields Infinity rather than an exception. A null element fails on unboxing.
     */
    public List<Float> calculateSeekBarScenesDotsPositions(List<Float> scenesTimes, int videoBar) {
        List<Float> result = new ArrayList<>();
        for (Float timeOffsetInSeconds : scenesTimes) {
            if (timeOffsetInSeconds > 0) {
                result.add(timeOffsetInSeconds / videoBar);
            }
        }
        return result;
    }

    @Override
    public void clearScenesMediaDescriptions() {
        this.scenesMediaDescriptionBuilder = null;
    }

    public void addScenesSeekbarDots(@Nullable List<Float> scenesTimes) {
        if (getScenesSeekbarDotsDrawer() != null) {
            getScenesSeekbarDotsDrawer().addScenesSeekbarDots(scenesTimes);
        }
    }

    public void addTextTrackButton(LinearLayout container, TextTrackButton textTrackButton, View.OnClickListener clickListener) {
        // Inflating with a null root means the layout_* attributes of the XML root are not
        // applied. The row takes the params that container.addView supplies.
        ConstraintLayout layout = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.language_button, null, false);
        layout.setContentDescription(UserMessages.getInstance().getLanguageTemplate(textTrackButton.getTitle().toLowerCase()));
        ImageView flagImage = layout.findViewById(R.id.iv_language_flag);
        TextView audioDescription = layout.findViewById(R.id.audio_description);
        audioDescription.setVisibility(textTrackButton.isAudioDescription() ? View.VISIBLE : View.GONE);
        audioDescription.setText(getResources().getString(R.string.fa_audio_description));
        // the flag card is only shown when the flag image could be loaded
        Glide.with(flagImage).load(FlagUrlProvider.getUrl(textTrackButton.getTitle())).listener(new RequestListener<Drawable>() {
            // Returning false lets Glide still hand the result or error to the target.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                layout.findViewById(R.id.cv_language_flag).setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                    boolean isFirstResource) {
                layout.findViewById(R.id.cv_language_flag).setVisibility(View.VISIBLE);
                return false;
            }
        }).into(flagImage);
        TextView languageButton = layout.findViewById(R.id.btn_language);
        languageButton.setText(textTrackButton.getTitle());
        languageButton.setOnClickListener(new TextTrackClickDispatcher(this, textTrackButton, container, clickListener, 0));
        languageButton.setFocusable(true);
        // Every inflated row carries the same R.id.btn_language, so each button gets a fresh id to
        // tell it apart.
        languageButton.setId(InternalUtils.generateViewId());
        container.addView(layout);
        languageButton.setOnFocusChangeListener((view, hasFocus) -> onTextTrackFocusChange(container, view, hasFocus));
        // && binds tighter than ||, so this reads (active and no index chosen yet) or (index
        // equals the chosen one). The first active button fixes activeCaptionsIndex. After that,
        // only the button with that index matches.
        if (textTrackButton.isActive() && activeCaptionsIndex == -1 || activeCaptionsIndex == textTrackButton.getIndex()) {
            activeCaptionsIndex = textTrackButton.getIndex();
            // The 100 ms delay gives the new row a chance to be laid out before the posted action
            // runs.
            postDelayed(new d_2(this, container, languageButton, 7), 100L);
        }
    }

    public void addTrickPlayButton(LinearLayout container, TrickPlayButton trickPlayButton, View.OnClickListener clickListener) {
        // Same null-root inflation as addTextTrackButton.
        View buttonView = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.trick_play_button, null, false);
        TextView button = buttonView.findViewById(R.id.btn_trick_play);
        TextView title = buttonView.findViewById(R.id.btn_trick_play_title);
        TextView speed = buttonView.findViewById(R.id.btn_trick_play_x);
        title.setText(trickPlayButton.getTitle());
        button.setOnClickListener(view -> onTrickPlayButtonClick(button, trickPlayButton, container, title, speed,
                clickListener, view));
        button.setFocusable(true);
        button.setId(InternalUtils.generateViewId());
        container.addView(buttonView);
        // Kept after being added to the container, so the list matches the container order.
        trickPlayButtonViewList.add(buttonView);
        button.setOnFocusChangeListener(new FocusChangeDispatcher(this, container, 1));
    }

    @Override
    public void buttonBigPlayEnabled(boolean enabled) {
        // A visible overlay dialog hides the button with GONE. Audio that is playing, or enabled
        // == false, makes it INVISIBLE, which keeps its layout space. The dialog check wins when
        // both apply.
        buttonBigPlayPause.setVisibility(((isAudio && mediaPlayerControl.isPlaying()) || isOverlayDialogVisible() || !enabled) ? (isOverlayDialogVisible() ? View.GONE : View.INVISIBLE) : View.VISIBLE);
        // The button is clickable exactly when it ends up VISIBLE.
        buttonBigPlayPause.setEnabled(buttonBigPlayPause.getVisibility() == View.VISIBLE);
    }

    @Override
    public void buttonBigPlayPauseReplayOnClickListener(NexxLayout.OnClickListener listener) {
        this.listenerBigPlayPauseReplay = listener;
    }

    @Override
    public void buttonBigReplayEnabled(boolean enabled) {
        buttonGoBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonBigReplayOnClickListener(NexxLayout.OnClickListener listener) {
        // One dispatcher instance is shared by the replay gradient, the big play button and the
        // small play button. This replaces the listeners those buttons had before.
        NexxLayoutClickDispatcher onClickListener = new NexxLayoutClickDispatcher(this, listener, 1);
        v.findViewById(R.id.ll_replay_gradient).setOnClickListener(onClickListener);
        buttonBigPlayPause.setOnClickListener(onClickListener);
        buttonPlayPause.setOnClickListener(onClickListener);
    }

    @Override
    public void buttonExitViewPlayOnclickListener(NexxLayout.ChangePositionOnClickListener clickListener) {
        nextItemAdapter.setClickListener(new MultiTypeCallback(16, this, clickListener));
    }

    @Override
    public void buttonInitPlayReplayOnClickListener(NexxLayout.OnClickListener listener) {
        this.listenerInitPlay = listener;
    }

    @Override
    public void buttonLayoutExitViewOnClickListener(NexxLayout.OnClickListener listener) {
        buttonGoBack.setOnClickListener(new VideoControllerClickDispatcher(this, listener, 5));
    }

    @Override
    public void buttonFavoriteEnabled(boolean enabled) {
        if (buttonFavourites != null) {
            buttonFavourites.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonFullscreenEnabled(boolean enabled, String icon) {
        this.fullScreenIcon = icon;
        buttonFullScreen.setEnabled(enabled);
        buttonFullScreen.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (buttonFullScreen2 != null) {
            buttonFullScreen2.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        // On non-TV devices, the seek bar's right margin shrinks while the fullscreen button is
        // shown and widens when it is hidden.
        if (!DeviceManager.getInstance().isTV()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressBarLayout.getLayoutParams();
            layoutParams.rightMargin = (int) getResources().getDimension(enabled ? R.dimen.seek_bar_margin_small : R.dimen.seek_bar_margin_big);
            progressBarLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void buttonMuteEnabled(boolean enabled) {
        buttonMute.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonMuteOnClickListener(NexxLayout.OnClickListener muteOnClick) {
        buttonMute.setOnClickListener(new VideoControllerClickDispatcher(this, muteOnClick, 4));
    }

    @Override
    public void buttonPauseEnabled(boolean enabled) {
        buttonPlayPause.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonPlayEnabled(boolean enabled) {
        buttonPlayPause.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonShuffleEnabled(boolean enabled) {
        if (buttonShuffle != null) {
            buttonShuffle.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonLikeEnabled(boolean enabled) {
        if (buttonLike != null) {
            buttonLike.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public synchronized void buttonLike(boolean like) {
        // When like is true, the icon and info key show the opposite action: thumbs down and
        // "option_nolike".
        updateButtonImage(buttonLike, like ? R.string.fa_thumbs_down : R.string.fa_thumbs_up);
        setViewInfos(buttonLike, "option_" + (like ? "no" : "") + "like", null);
        updateButtonImage(audioHeroControllerView.getButtonLike(), like ? R.string.fa_thumbs_down : R.string.fa_thumbs_up);
        setViewInfos(audioHeroControllerView.getButtonLike(), "option_" + (like ? "no" : "") + "like", null);
    }

    @Override
    public synchronized void buttonFavorite(boolean favorite) {
        // Same pattern for favourites: heart_broken with "option_fromfavourites" when already a
        // favourite, heart with "option_tofavourites" otherwise.
        updateButtonImage(buttonFavourites, favorite ? R.string.fa_heart_broken : R.string.fa_heart);
        setViewInfos(buttonFavourites, "option_" + (favorite ? "from" : "to") + "favourites", null);
        updateButtonImage(audioHeroControllerView.getButtonFavourites(), favorite ? R.string.fa_heart_broken : R.string.fa_heart);
        setViewInfos(audioHeroControllerView.getButtonFavourites(), "option_" + (favorite ? "from" : "to") + "favourites", null);
    }

    @Override
    public void buttonRateOverlay(List<RateButton> rateButtonList, String apikey) {
        // On TV no rate listeners are attached at all.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        if (buttonRate != null) {
            buttonRate.setOnClickListener(new ControllerOptionClickListener(this, apikey, rateButtonList));
            // The audio hero rate button is wired only when the main rate button exists.
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonRate().setOnClickListener(new ControllerButtonDispatcher(this, 3));
            }
        }
    }

    @Override
    public void buttonRateEnabled(boolean enabled) {
        if (buttonRate != null) {
            buttonRate.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonRate().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonReactOverlay(List<ReactButton> reactButtonList, String apikey) {
        // On TV no react listeners are attached.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        if (buttonReact != null) {
            buttonReact.setOnClickListener(new TVControllerClickDispatcher(this, apikey, reactButtonList, 0));
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonReact().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 0));
            }
        }
    }

    @Override
    public void buttonReactEnabled(boolean enabled) {
        if (buttonReact != null) {
            buttonReact.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonReact().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener seekBackOnClick) {
        // In right-to-left layouts the buttons are mirrored, so the seek-back callback goes on the
        // button in the forward position.
        if (isRTL()) {
            buttonSeekForward.setOnClickListener(new ControllerClickDispatcher(this, seekBackOnClick, 3));
        } else {
            buttonSeekBack.setOnClickListener(new ControllerClickDispatcher(this, seekBackOnClick, 3));
        }
        audioHeroControllerView.getButtonSeekBack().setOnClickListener(new ControllerButtonDispatcher(this, 6));
    }

    @Override
    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener seekForwardOnClick) {
        // Mirror of buttonSeekBackOnClickListener: in RTL the forward callback goes on the back
        // button.
        if (isRTL()) {
            buttonSeekBack.setOnClickListener(new NexxLayoutButtonDispatcher(this, seekForwardOnClick, 1));
        } else {
            buttonSeekForward.setOnClickListener(new NexxLayoutButtonDispatcher(this, seekForwardOnClick, 1));
        }
        audioHeroControllerView.getButtonSeekForward().setOnClickListener(new AudioHeroButtonDispatcher(this, 0));
    }

    @Override
    public void applySafeAreaPadding(boolean applySafeArea) {
        this.applySafeAreaPadding = applySafeArea;
        // Passing false resets the padding to 0 instead of leaving the old inset. The right titles
        // get 18 more, so a status bar of 24 gives 42.
        int statusBarHeight = applySafeArea ? getStatusBarHeight() : 0;
        layoutCenterHotSpots.setPadding(0, statusBarHeight, 0, 0);
        if (titlesRight != null) {
            titlesRight.setPadding(0, statusBarHeight + 18, 0, 0);
        }
        if (buttonsLeft != null) {
            buttonsLeft.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void buttonNextEpisodeEnabled(boolean show) {
        if (buttonNextEpisode != null) {
            buttonNextEpisode.setVisibility(show ? View.VISIBLE : View.GONE);
            setViewInfos(buttonNextEpisode, "option_nextepisode", null);
        }
    }

    @Override
    public void chromecastButtonEnabled(boolean enabled) {
        MediaRouteButton chromeCastButton;
        // Audio hero mode uses its own cast button. If that view is absent, setupChromecastButton
        // receives null.
        if (isAudioHero()) {
            chromeCastButton = audioHeroControllerView != null ? audioHeroControllerView.getButtonChromecast() : null;
        } else {
            chromeCastButton = buttonChromecast;
        }
        setupChromecastButton(chromeCastButton, enabled);
    }

    @Override
    public void buttonNextMediaEnabled(boolean enabled) {
        buttonNextMediaEnabled = enabled;
        setNextButtonsVisibility(true, enabled);
        // The 0.6 alpha is applied whether enabled is true or false, and is skipped while an
        // overlay dialog is visible.
        if (!isOverlayDialogVisible()) {
            buttonNext.setAlpha(0.6f);
        }
    }

    @Override
    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener nextMediaOnClick) {
        // The previous/next pair is mirrored in RTL just like the seek buttons.
        if (isRTL()) {
            buttonPrev.setOnClickListener(new VideoControllerClickDispatcher(this, nextMediaOnClick, 0));
        } else {
            buttonNext.setOnClickListener(new VideoControllerClickDispatcher(this, nextMediaOnClick, 0));
        }
        audioControllerView.getNext().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 1));
        audioHeroControllerView.getButtonNext().setOnClickListener(new ControllerButtonDispatcher(this, 1));
    }

    @Override
    public void buttonPrevMediaEnabled(boolean enabled) {
        buttonPrevMediaEnabled = enabled;
        setNextButtonsVisibility(false, enabled);
        if (!isOverlayDialogVisible()) {
            buttonPrev.setAlpha(0.6f);
        }
    }

    @Override
    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener previousMediaOnClick) {
        // In RTL the previous callback goes on the button in the next position.
        if (isRTL()) {
            buttonNext.setOnClickListener(new VideoControllerClickDispatcher(this, previousMediaOnClick, 3));
        } else {
            buttonPrev.setOnClickListener(new VideoControllerClickDispatcher(this, previousMediaOnClick, 3));
        }
        audioControllerView.getPrev().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 2));
        audioHeroControllerView.getButtonPrev().setOnClickListener(new ControllerButtonDispatcher(this, 2));
    }

    @Override
    public void disableStartScreen() {
        findViewById(R.id.layoutStartScreen).setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Utils.log("VideoControllerView", "dispatchTouchEvent");
        // The touch point is stored before the event reaches children. The interaction callback
        // fires for every touch event, including ones a child later consumes.
        currentTouchX = (int) event.getX();
        currentTouchY = (int) event.getY();
        mainInteractionEvent.execute();
        return super.dispatchTouchEvent(event);
    }

    public void doPauseResume() {
        if (mediaPlayerControl == null) {
            return;
        }
        // Marks the toggle as user-triggered before the state changes.
        byUserAction = 1;
        // While casting, local playback and button state are left alone. Only a "pause" or "play"
        // event goes to the cast handler, and castIsPlaying alone decides which.
        if (!isCasting) {
            if (mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.pause();
                hidePlayPauseButtons();
            } else {
                mediaPlayerControl.resume();
                showPlayPauseButtons();
            }
            // Runs after the pause or resume, so the icon reflects the new playing state.
            updatePausePlay();
        } else {
            if (castIsPlaying) {
                castEventHandler.onEvent("pause", null);
            } else {
                castEventHandler.onEvent("play", null);
            }
        }
    }

    @Override
    public void buttonRevolverCancelOnClickListener(NexxLayout.OnClickListener cancelOnClickListener) {
        buttonRevolverCancel.setText(UserMessages.getInstance().getCancelMessage());
        buttonRevolverCancel.setTextColor(palette.getUiButtonFontColor());
        buttonRevolverCancel.setOnClickListener(new VideoControllerClickDispatcher(this, cancelOnClickListener, 2));
        viewRevolverCancel.setBackground(InternalUtils.generateBackgroundWithShadow(viewRevolverCancel, palette.getUiButtonBgColor(), R.dimen.radius_corner, R.color.gray_transparent, R.dimen.elevation, 80));
    }

    @Override
    public void buttonRevolverPlayOnClickListener(NexxLayout.OnClickListener playOnClickListener) {
        NexxLayoutButtonDispatcher onClickListener = new NexxLayoutButtonDispatcher(this, playOnClickListener, 2);
        buttonRevolverPlay.setOnClickListener(onClickListener);
        thumbImageExitViewLoad.setOnClickListener(onClickListener);
    }

    @Override
    public void buttonScenesEnabled(boolean enabled, List<MediaDisplayModel> relatedMediaList, ChangePositionOnClickListener relatedMediaClickListener, ChangePositionOnClickListener scenesMediaClickListener, String nexxId) {

        // Without a main scenes button the audio hero scenes button is not touched either.
        if (buttonScenes == null) {
            return;
        }

        // The click listener is only replaced when enabling. Disabling hides the button but keeps
        // the previous listener.
        if (enabled) {
            buttonScenes.setOnClickListener(view -> onScenesButtonClick(relatedMediaList, scenesMediaClickListener, relatedMediaClickListener, nexxId, view));
        }

        buttonScenes.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonScenes().setVisibility(enabled ? View.VISIBLE : View.GONE);
            audioHeroControllerView.getButtonScenes().setOnClickListener(new ControllerButtonDispatcher(this, 0));
        }
    }
}
