package tv.calbeto.android.play.control;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import java.util.Arrays;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {

    private static final String TAG;
    private final List<Button> hiddenButtonList;
    private final GlobalPlayerSettings globalPlayerSettings;
    private NexxLayout.OnClickListener infoButtonOnclickListener;
    private ConstraintLayout layoutReplay;
    private LinearLayout exitDisplayNotOverlayUI;
    private RelativeLayout layoutRevolverPlay;
    private boolean mustRestorePiP = false;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
    private boolean fastAnimations = false;
    private View v;
    private boolean neverHideMenu = false;

    private View layoutInProgress;
    private Button buttonPlayPause;
    private ProgressBar progressBar;
    private TextView textDurationTime;
    private TextView textCurrentTime;
    private Button buttonFavourites;
    private Button buttonHistory;

    protected Context context;
    protected FrameLayout normalPlayerStyleLayout;
    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;
    protected Button buttonGoBack;
    protected Button buttonBigPlayPause;
    protected PlayerViewStyle playerViewStyle;
    protected RelativeLayout layoutBufferingView;
    private RelativeLayout layoutErrorView;
    private int currentLayoutId;
    private ViewGroup viewGroupAnchor;
    private String mediaThumbUrl;
    private TextView textErrorReport;
    private SeekPreviewView seekPreviewView;
    private boolean buttonPrevMediaEnabled;
    private boolean buttonNextMediaEnabled;
    private NexxLayout.Palette palette;
    private HintType hintType;
    private Handler handlerHideHintView;
    private boolean disableClicks;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private Button buttonRevolverPlay;
    private boolean isInPipMode;
    private boolean isCasting;
    private boolean castIsPlaying;
    protected View buttonsLeftOverlay;

    ///// CASTING /////
    private RelativeLayout layoutCastingView;

    private TextView textCastingMessage;
    private ImageView chromecastImageBackground;
    private NexxLayout.OnClickListener forceToggleFullScreen;
    private boolean isAudio;
    private RelativeLayout layoutPlayControlView;

    /**
     * Focus moves along the children in order: left and up go to the previous child, right and
     * down to the next. The first child's left/up and the last child's right/down point at the
     * child itself, so focus stops at either end instead of leaving the row. With children A, B,
     * C: A goes left/up to A and right/down to B, and C goes right/down to C. An empty layout is
     * left unchanged.
     */
    public void setCaptionButtonsNextFocus(LinearLayout layout) {
        final int count = layout.getChildCount();
        int nextIdDown;

        for (int i = 0; i < count; i++) {
            final View current = layout.getChildAt(i);
            final int idLeft = (i == 0) ? current.getId() : layout.getChildAt(i - 1).getId();
            current.setNextFocusLeftId(idLeft);

            final int idUp = (i == 0) ? current.getId() : layout.getChildAt(i - 1).getId();
            current.setNextFocusUpId(idUp);

            nextIdDown = (i == count - 1) ? current.getId() : layout.getChildAt(i + 1).getId();

            final int idDown = nextIdDown;
            current.setNextFocusDownId(idDown);

            final int idRight = (i == count - 1) ? current.getId() : layout.getChildAt(i + 1).getId();
            current.setNextFocusRightId(idRight);

        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (buttonPlayPause != null) {
            buttonPlayPause.setEnabled(enable);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enable);
        }
        if (audioControllerView != null && audioControllerView.getMediaControllerProgress() != null) {
            audioControllerView.getMediaControllerProgress().setEnabled(enable);
        }
        if (audioHeroControllerView != null && audioHeroControllerView.getMediaControllerProgress() != null) {
            audioHeroControllerView.getMediaControllerProgress().setEnabled(enable);
        }
        // Runs after the per-view calls above so they can't overwrite what it sets.
        disableUnsupportedButtons();
        super.setEnabled(enable);
    }

    public void setFastAnimations(boolean fastAnimations) {
        this.fastAnimations = fastAnimations;
        setUpAnimations();
    }

    @Override
    public void setFavoriteClick(NexxLayout.OnClickListener callback) {
        if (buttonFavourites != null) {
            // History uses 0 with the same dispatcher.
            buttonFavourites.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, callback, 2));
        }
        // The hero audio view's favourite button gets the same callback and code.
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setOnClickListener(new NexxLayoutClickDispatcher(this, callback, 2));
        }
    }

    @Override
    public void setFontColor() {
        setTextViewFontColor(textDurationTime, palette);
        setTextViewFontColor(textCurrentTime, palette);

        // seek preview colors
        seekPreviewView.setFontColor(palette);
        audioControllerView.getSeekPreviewViewMini().setFontColor(palette);
        audioControllerView.getSeekPreviewViewMicro().setFontColor(palette);
        audioHeroControllerView.getSeekPreviewView().setFontColor(palette);
    }

    @Override
    public void setFontStyle(int path) {
        Typeface typeface = ResourcesCompat.getFont(context, path);
        List<Button> playerView = getPlayerView();
        for (View view : playerView) {
            // Only TextView subclasses take a typeface; since Button is one, every non-null entry
            // is styled.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    @Override
    public void setForceToggleFullScreen(@Nullable NexxLayout.OnClickListener callback) {
        this.forceToggleFullScreen = callback;
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener callback) {
        if (buttonHistory != null) {
            buttonHistory.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, callback, 0));
        }
    }

    @Override
    public void setInfoButtonListener(NexxLayout.OnClickListener callback) {
        infoButtonOnclickListener = callback;
    }

    @Override
    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    @Override
    public void setIsCasting(boolean casting, String castingMessage, String mediaThumbUrl, String mediaTitle) {
        this.isCasting = casting;
        this.mediaThumbUrl = mediaThumbUrl;

        if (casting) {
            // The message is parsed as HTML, so any markup inside castingMessage is rendered too,
            // not shown as text.
            String message = UserMessages.getInstance().getIsCasting() + " <b>" + castingMessage + "</b>";
            textCastingMessage.setText(Html.fromHtml(message));

            // Without a non-empty thumbnail URL no image is loaded, and the background keeps
            // whatever it showed before.
            if (chromecastImageBackground != null && mediaThumbUrl != null && !mediaThumbUrl.isEmpty()) {
                Glide.with(chromecastImageBackground).load(this.mediaThumbUrl).into(chromecastImageBackground);
                chromecastImageBackground.setContentDescription(mediaTitle);
            }

            layoutCastingView.setVisibility(View.VISIBLE);
            // Remembers whether casting is what hid the PiP button, so ending the cast re-shows it
            // only in that case and never reveals a button that was already gone.
            if (getButtonPiP() != null) {
                if (getButtonPiP().getVisibility() == View.GONE) {
                    mustRestorePiP = false;
                } else {
                    mustRestorePiP = true;
                    getButtonPiP().setVisibility(View.GONE);
                }
            }

            // hide overlay buttons while casting
            hiddenButtonList.clear();
            hiddenButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));

            // A new cast is treated as playing, so the play/pause button shows the pause icon.
            updateButtonImage(buttonPlayPause, R.string.fa_pause);
            castIsPlaying = true;
        } else {
            showOverlayIcons(hiddenButtonList);
            layoutCastingView.setVisibility(View.GONE);
            if (mustRestorePiP) {
                getButtonPiP().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setIsPipLayout(boolean enter) {
        isInPipMode = enter;
        // Subtitles are switched off while in picture-in-picture.
        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(enter);
        }
        // On TV, the video controller root is hidden in picture-in-picture; audio keeps it.
        if (DeviceManager.getInstance().isTV() && !isAudio) {
            getRoot().setVisibility(enter ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setLanguagesSelectText(String languagesSelectText) {
        TextView view = findViewById(R.id.audio_language_select_title);
        view.setText(languagesSelectText);
        setTextViewFontColor(view, palette);
    }

    public void setLayout(int layoutId) {
        Utils.log(TAG, "setLayout " + layoutId);
        // The loader belongs to the anchor, not to this view, so removeAllViews below would not
        // detach it.
        if (viewGroupAnchor != null) {
            viewGroupAnchor.removeView(layoutInProgress);
        }

        currentLayoutId = layoutId;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();
        // Rebuilds the whole controller for the new layout id, then re-applies the size-dependent
        // UI to the fresh views.
        addView(makeControllerView(layoutId), frameLayoutParams);

        updateUiResponsively();
    }

    @Override
    public void setLayoutBufferingView() {
        layoutReplay.setVisibility(View.GONE);

        // The buffering view is shown only in the NORMAL player style.
        if (layoutBufferingView != null && playerViewStyle == PlayerViewStyle.NORMAL) {
            layoutBufferingView.setVisibility(View.VISIBLE);
        }
        // keep the controls visible if the menu must never hide
        if (!neverHideMenu) {
            layoutPlayControlView.setVisibility(View.INVISIBLE);
        }

        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);
        // A PAY_PREVIEW hint stays up while buffering; every other hint is hidden.
        if (hintType != null && hintType != HintType.PAY_PREVIEW) {
            hideLayoutHintView(null);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void setLayoutErrorView(@Nullable Integer color) {
        Utils.log(TAG, "setLayoutErrorView");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Pair<Integer, Integer> dim = DisplayObserver.getInstance().getViewDimensions();

        // Picks the error layout by the second view dimension, measured against the player height
        // dimensions: below micro_player_height gives the micro layout, below mini_player_height
        // gives the mini one, and anything else gives the full one. If micro were 100px and mini
        // 200px, 150 would give mini. A value of 0 or less, for a view not measured yet, always
        // gives the full layout.
        layoutErrorView = (RelativeLayout) inflater.inflate(
                (dim.second > 0 && dim.second < context.getResources().getDimension(R.dimen.micro_player_height)) ? R.layout.error_layout_part_micro :
                        (dim.second > 0 && dim.second < context.getResources().getDimension(R.dimen.mini_player_height)) ? R.layout.error_layout_part_mini :
                                R.layout.error_layout_part
                , null);
        layoutErrorView.setVisibility(View.VISIBLE);

        // Inflated without a parent, so the layout params come from addView. Without an anchor the
        // error view is built but never attached.
        if (viewGroupAnchor != null) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutErrorView, frameLayoutParams);
        }

        Button viewError = layoutErrorView.findViewById(R.id.error_view);

        if (palette != null) {
            setButtonColor(viewError, palette.getUiIconColor());
        }

        textErrorReport = layoutErrorView.findViewById(R.id.error_view_message);

        setTextViewFontColor(textErrorReport, palette);

        if (color != null) {
            layoutErrorView.findViewById(R.id.layoutErrorView_background).setBackgroundColor(color);
        }
    }

    @Override
    public void setLayoutExitView() {
        Utils.log(TAG, "setLayoutExitView");

        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        // Next and previous are turned off only while the normal style layout is visible.
        if (normalPlayerStyleLayout.getVisibility() == View.VISIBLE) {
            buttonNextMediaEnabled(false);
            buttonPrevMediaEnabled(false);
        }
        seekButtonsEnabled(false, "");
        show(0);

        buttonBigPlayEnabled(false);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }
        // replay overlay
        layoutReplay.setVisibility(View.VISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.VISIBLE);
        // Draws the replay overlay above the other overlays.
        layoutReplay.bringToFront();

        // The gradient border is made neither clickable nor focusable, so D-pad focus lands on the
        // go-back button and clicks don't reach the border.
        LinearLayout animatedBorder = (LinearLayout) v.findViewById(R.id.ll_replay_gradient);
        animatedBorder.setOnClickListener(null);
        animatedBorder.setClickable(false);
        animatedBorder.setFocusable(false);

        updateButtonImage(buttonGoBack, R.string.fa_sync);
        buttonGoBack.setAlpha(1);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);

        // The animation is loaded either way but runs only when reduced motion is not preferred.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.startAnimation(rotation);
        }

        updateButtonImage(buttonPlayPause, R.string.fa_sync);

        buttonGoBack.requestFocus();
        setViewInfos(buttonGoBack, "option_restart", null);
        setViewInfos(buttonPlayPause, "option_restart", null);

        // show the thumbnail carousel
        RecyclerView rvThumbs = (RecyclerView) findViewById(R.id.thumbsContainer);
        if (rvThumbs != null)
            rvThumbs.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLayoutHintView(HintType hintType, String msg) {
        // Requires palette to be set; it is read without a null check.
        Utils.log(TAG, "setLayoutHintView");

        this.hintType = hintType;
        View layoutHintView = getLayoutHintView(hintType);
        if (layoutHintView != null) {
            // Colour runs from the opaque UI colour through alpha 50 of 255 to transparent. The
            // opaque end sits on the side the hint slides in from, and that side swaps in RTL.
            layoutHintView.setBackground(new GradientDrawable(isRTL() ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT, new int[]{palette.getUiColor(), ColorUtils.setAlphaComponent(palette.getUiColor(), 50), 0x00000000}));

            Button hintIcon = layoutHintView.findViewById(R.id.hint_icon);
            TextView hintMessage = layoutHintView.findViewById(R.id.hint_message);

            setTextViewFontColor(hintIcon, palette);
            hintIcon.setAlpha(0.6f);
            setTextViewFontColor(hintMessage, palette);
            hintMessage.setText(msg);

            // Drops any pending hide from an earlier hint, so it can't dismiss this new one early.
            handlerHideHintView.removeCallbacksAndMessages(null);

            // Slides in only when the hint was not already visible, so updating the text of a
            // shown hint does not replay the animation.
            if (layoutHintView.getVisibility() != View.VISIBLE) {
                layoutHintView.setVisibility(View.VISIBLE);

                if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                    layoutHintView.startAnimation(AnimationUtils.loadAnimation(context, isRTL() ? R.anim.slide_in_from_left_fast_hot_spot : R.anim.slide_in_from_right_fast_hot_spot));
                }
            }

            switch (hintType) {
                case CAST:
                    hintIcon.setText(R.string.fa_wifi);
                    break;
                case AUTO_RESUME:
                    hintIcon.setText(getResources().getString(R.string.fa_history));
                    break;
                case SUCCESS:
                    hintIcon.setText(getResources().getString(R.string.fa_check));
                    break;
                case DOWNLOAD:
                    hintIcon.setText(R.string.fa_clock);
                    break;
                // An error hint blocks clicks both here and in the global settings, and hides the
                // controls and buffering view behind it.
                case ERROR:
                    hintIcon.setText(getResources().getString(R.string.fa_engine_warning));
                    hideLayoutBufferingView();
                    layoutPlayControlView.setVisibility(View.INVISIBLE);
                    layoutRevolverPlay.setVisibility(View.INVISIBLE);
                    disableClicks = true;
                    globalPlayerSettings.disableClicks = true;
                    break;
                // Also the last case, so it needs no break. These hints drop the icon and take
                // focus themselves.
                case PREPARE_TO_AD:
                case PAY_PREVIEW:
                    hintIcon.setVisibility(View.GONE);
                    layoutHintView.requestFocus();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void setLayoutInProgressView(@Nullable Integer color) {
        Utils.log(TAG, "setLayoutInProgressView");

        // The loader is inflated and attached only once, and only when an anchor exists. The
        // colour is applied only at that first inflate; later calls just make the existing loader
        // visible.
        if (layoutInProgress == null && viewGroupAnchor != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInProgress = inflater.inflate(InternalUtils.loaderSkinToLayoutId(loaderSkin), null);
            if (color != null) {
                layoutInProgress.findViewById(R.id.layoutBufferingView).setBackgroundColor(color);
            }
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutInProgress, p);
        }
        if (layoutInProgress != null) {
            layoutInProgress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setLayoutPlayControlView() {
        Utils.log(TAG, "setLayoutPlayControlView");
        // Nothing to show before a controller layout has been built.
        if (layoutPlayControlView == null) {
            return;
        }
        hideLayoutBufferingView();

        //+ bottom layout controls for non-tv:
        layoutPlayControlView.setVisibility(!DeviceManager.getInstance().isTV() && !isInPipMode ? View.VISIBLE : View.GONE);
        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if (hintType != null && hintType != HintType.PAY_PREVIEW) {
            hideLayoutHintView(null);
        }

        buttonBigPlayEnabled(false);

        if (buttonsLeftOverlay != null) {
            buttonsLeftOverlay.setVisibility(View.GONE);
        }
        if (audioHeroControllerView != null && audioHeroControllerView.getButtonsLeftOverlay() != null) {
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayoutReplay() {
        Utils.log(TAG, "setLayoutReplay");
        hideAllOverlays(false);
        hideWatermark();
        hideLayoutBufferingView();
        show(0);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        layoutReplay.setVisibility(View.VISIBLE);

        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);

        updateButtonImage(buttonBigPlayPause, R.string.fa_sync);
        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        // Only on TV does the go-back button take the replay icon.
        if (DeviceManager.getInstance().isTV()) {
            updateButtonImage(buttonGoBack, R.string.fa_sync);
        }
        buttonBigPlayPause.setAlpha(1);
        buttonGoBack.setVisibility(View.VISIBLE);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);

        // With reduced motion the go-back button stays visible and nothing spins. Otherwise
        // go-back is hidden and the big button spins.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.setVisibility(View.INVISIBLE);
            buttonBigPlayPause.startAnimation(rotation);
        }

        // hide the thumbnail carousel
        RecyclerView rvThumbs = (RecyclerView) findViewById(R.id.thumbsContainer);
        if (rvThumbs != null)
            rvThumbs.setVisibility(View.GONE);
    }

    @Override
    public void setLayoutRevolverPlay() {
        Utils.log(TAG, "setLayoutRevolverPlay");

        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        buttonNextMediaEnabled(false);
        buttonPrevMediaEnabled(false);
        seekButtonsEnabled(false, "");
        show(0);

        buttonBigPlayEnabled(false);

        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.VISIBLE);
        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }

        // Draws the revolver overlay above the other overlays, then focus moves to its play button
        // for D-pad users.
        layoutRevolverPlay.bringToFront();

        layoutErrorView.setVisibility(View.INVISIBLE);

        buttonRevolverPlay.requestFocus();
    }

    @Override
    public void setLayoutStop() {
        // Stopping sets every play/pause button, in the video and both audio styles, to the play
        // icon.
        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);

        updateButtonImage(buttonBigPlayPause, R.string.fa_play);
        updateButtonImage(buttonPlayPause, R.string.fa_play);
    }

    @Override
    public void setLayoutVariant(int layoutId) {
        setLayout(layoutId);
    }

}
