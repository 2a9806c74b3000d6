package tv.calbeto.android.play.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import app.dispatch.DispatchTask;
import download.DownloadClickDispatcher;
import app.tasks.TaskRunnable;
import trickplay.TrickPlayActivationTask;
import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Player control overlay that hosts the start screen, the play controls, and the overlays for
 * downloads, text tracks and interaction buttons, all styled from the current Palette.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    protected Context context;
    private ViewGroup viewGroupAnchor;
    protected MediaPlayerControl mediaPlayerControl;

    private Palette palette;

    private RelativeLayout layoutStartScreen;

    private RelativeLayout layoutPlayControlView;

    private RelativeLayout overlayDialog;

    private LinearLayout controlPanelLeft;

    private Button buttonPlayPause;

    private Button buttonPiP;

    protected LinearLayout textTracksButtonsContainer;
    protected LinearLayout captionSelectLayout;
    private boolean textTracksSelectionShowing;

    private boolean languagesSelectionShowing;

    private boolean infoSelectionShowing;

    /**
     * The active*Index fields hold -1 when no button has been chosen yet; the add*Button methods
     * then let the first button flagged active take the slot.
     */
    protected int activeRateIndex;
    protected int activeReactIndex;
    protected int activeCaptionsIndex;
    protected int activeTrickPlayIndex;

    /**
     * Kept index-aligned with trickPlayButtonViewList: entry i here is the model of view i there,
     * so both lists must always be changed at the same index.
     */
    private final List<TrickPlayButton> trickPlayButtonsList;
    private final List<View> trickPlayButtonViewList;

    private boolean disableClicks;

    private WatermarkViewHandler watermarkViewHandler;

    /**
     * Flipped on every showDownloadOverlay call that gets past the disableClicks check, not set to
     * true.
     */
    boolean downloadActive;

    private ConnectedFile currentDownloadConnectedFile;

    protected AudioHeroControllerView audioHeroControllerView;

    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;

    private ObjectAnimator tvOverlayObjectAnimator;

    /**
     * Interface of the controller view to the media player.
     */
    public interface MediaPlayerControl {
        /**
         * Called if user starts playback
         */
        void start();

        /**
         * Called if user pauses playback
         */
        void pause();

        /**
         * Resumes the playback silently
         */
        void resume();

        /**
         * Returns duration of media
         *
         * @return duration of media in ms
         */
        int getDuration();

        /**
         * Called for getting current the current position in media.
         *
         * @return the current position in milliseconds
         */
        int getCurrentPosition();

        /**
         * Called when user wants to change position directly
         *
         * @param pos the new position in media in ms
         */
        void seekTo(long pos);

        /**
         * Called to check whether media player is currently playing.
         *
         * @return true if playing
         */
        boolean isPlaying();

        /**
         * Called to get the buffer progress.
         *
         * @return the percentage 0..100 of buffer fill state
         */
        int getBufferPercentage();

        /**
         * Called to check whether seek backward is supported or not.
         *
         * @return true if seek backward is supported
         */
        boolean canSeekBackward();

        /**
         * Called to check whether seek forward is supported or not.
         *
         * @return true if seek forward is supported
         */
        boolean canSeekForward();

        /**
         * Called to query whether you may pause currently playing media
         *
         * @return true if may pause
         */
        boolean canPause();

        /**
         * Called if user wants to go in or out of full screen mode.
         *
         * @param orientation current screen orientation of the player
         */
        void toggleFullScreen(String orientation);

        /**
         * Called to check whether current screen mode is full screen mode
         * or not.
         *
         * @return true if full screen mode current active
         */
        boolean isFullScreen();
    }

    /**
     * Shows the download overlay for the current connected file.
     *
     * @param listener callback for the download button
     */
    public void showDownloadOverlay(final NexxLayout.OnClickListener listener) {
        if (disableClicks) {
            return;
        }

        // When layoutStartScreen is not visible, show(0) runs before the overlay is added.
        if (layoutStartScreen != null
                && layoutStartScreen.getVisibility() != VISIBLE) {
            show(0);
        }
        this.downloadActive = !downloadActive;

        ViewGroup parent;
        // The overlay attaches to the audio hero view, else to the anchor while the start screen
        // is active, else to the play controls.
        if (isAudioHero()) {
            parent = audioHeroControllerView;
        } else {
            parent = layoutPlayControlView;
            if (isStartScreenActive()) {
                parent = viewGroupAnchor;
            }
        }

        LayoutInflater inflate =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The parent is passed only to resolve layout params; the view is attached below with
        // explicit MATCH_PARENT params.
        overlayDialog = (RelativeLayout) inflate.inflate(
                R.layout.download_overlay_part, parent, false);
        parent.addView(overlayDialog, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        overlayDialog.setElevation(6f);
        // The left panel gets a higher elevation than the overlay (7 against 6) so it stays drawn
        // above it.
        controlPanelLeft.setElevation(7f);
        final ImageView downloadClose = overlayDialog.findViewById(R.id.download_close);
        setViewInfos(downloadClose, null, null);
        TextView fileName = overlayDialog.findViewById(R.id.download_select_filetitle);
        // currentDownloadConnectedFile must be set before this method runs.
        fileName.setText(currentDownloadConnectedFile.getTitle());
        setTextViewSubtitleColor(fileName, palette);
        TextView downloadTitle = overlayDialog.findViewById(R.id.download_select_title);
        downloadTitle.setText(UserMessages.getInstance().getDownloadAttachment());
        setTextViewFontColor(downloadTitle, palette);
        TextView downloadQuestion = overlayDialog.findViewById(R.id.download_select_question);
        downloadQuestion.setText(UserMessages.getInstance().getDownloadIntro());
        downloadQuestion.setVisibility(View.VISIBLE);
        setTextViewSubtitleColor(downloadQuestion, palette);
        final RelativeLayout overlay = overlayDialog.findViewById(R.id.download_overlay);
        overlay.setBackground(buildOverlayDialogGradient());
        hideOverlayIcons();
        downloadClose.setOnClickListener(new PanelClickDispatcher(this, overlay, parent, 2));
        downloadClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));

        TextView startDownLoadText = overlayDialog.findViewById(R.id.tv_download);
        startDownLoadText.setText(UserMessages.getInstance().getStartDownload());
        startDownLoadText.setTextColor(palette.getUiButtonFontColor());

        View ll_download = overlayDialog.findViewById(R.id.ll_download);
        ll_download.setBackground(InternalUtils.generateBackgroundWithShadow(ll_download,
                palette.getUiButtonBgColor(),
                R.dimen.radius_corner,
                R.color.gray_transparent,
                R.dimen.elevation, 80));
        ll_download.setOnClickListener(new DownloadClickDispatcher(2, downloadClose, listener));
        animateOverlay(overlay, true,
                overlayDialog, () -> {
                });
    }


    /**
     * Show Text-Track-Selection overlay dialog
     *
     * @param textTracksSelected if text-tracks overlay has module-configuration as selected
     * @return if text-track selection is activated
     */
    public boolean showTextTrackSelection(boolean textTracksSelected) {
        // Acts as a toggle. A call while the selection is showing closes it even when
        // textTracksSelected is true. Returns true when opened and false when closed.
        if (textTracksSelected && !textTracksSelectionShowing) {
            textTracksSelectionShowing = true;
            // Only one TV selection overlay is marked as showing at a time.
            languagesSelectionShowing = false;
            infoSelectionShowing = false;
            animateTvOverlaySelection(captionSelectLayout, true);
            captionSelectLayout.bringToFront();
            final int tvSelectedSelectionButtonId = getTvSelectedSelectionButtonId(textTracksButtonsContainer);
            // Focus goes to the selected track button, else to the first one. With no buttons the
            // overlay still opens and nothing takes focus.
            if (textTracksButtonsContainer.getChildAt(tvSelectedSelectionButtonId) != null) {
                textTracksButtonsContainer.getChildAt(tvSelectedSelectionButtonId).requestFocus();
            } else if (textTracksButtonsContainer.getChildAt(0) != null) {
                textTracksButtonsContainer.getChildAt(0).requestFocus();
            } else {
                return true;
            }
        } else {
            textTracksSelectionShowing = false;
            animateTvOverlaySelection(captionSelectLayout, false);
            return false;
        }
        return true;
    }

    /**
     * Change Alpha of background drawable from a view
     *
     * @param view  View to fetch background drawable
     * @param alpha Alpha-Value in 0..100
     */
    private void _changeAlphaOfBG(View view, int alpha) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            // Converts 0..100 to the drawable's 0..255 range; 50 gives (int) 127.5 = 127.
            drawable.setAlpha((int) (alpha * 2.55));
            view.setBackground(drawable);
        }
    }


    /**
     * Change alpha of view
     *
     * @param view  View
     * @param alpha Alpha-Value in 0..100
     */
    private void _changeAlphaOfView(View view, int alpha) {
        // 0..100 becomes 0.0..1.0; 50 gives 0.5.
        view.setAlpha((float) alpha / 100);
    }

    private void addActiveButtonStyling(TextView textView, boolean isActive) {
        if (textView == null) {
            return;
        }
        if (isActive) {
            textView.setTextColor(palette.getAccentColor());
            // Views without a background get only the text colour, never a new background.
            if (textView.getBackground() == null) {
                return;
            }
            // Eight values give x and y radii for all four corners, 12 px each.
            RoundRectShape rr = new RoundRectShape
                    (new float[]{12, 12, 12, 12, 12, 12, 12, 12}, null, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new RadialGradient(
                            0.5f, 0.5f, 5f,
                            new int[]{
                                    palette.getAccentColor(),
                                    palette.getAccentColor(),
                                    palette.getAccentColor(),
                                    ColorUtils.setAlphaComponent(palette.getAccentColor(), 100)
                            },
                            new float[]{0.0f, 0.0f, 0.0f, 0.0f},
                            Shader.TileMode.REPEAT);
                }
            });
            LayerDrawable layerDrawable = new LayerDrawable(
                    new Drawable[] {sd, InternalUtils.changeResourceDrawableColor(getContext(),
                            R.drawable.language_background, palette.getUiListItemBgColor())});
            layerDrawable.setLayerInset(0, 1, 1, 1, 1);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            textView.setBackground(layerDrawable);
        } else {
            textView.setTextColor(palette.getUiListItemFontColor());
            if (textView.getBackground() == null) {
                return;
            }
            Drawable bg = InternalUtils.changeResourceDrawableColor(getContext(),
                    R.drawable.language_background, palette.getUiListItemBgColor());
            textView.setBackground(bg);
        }
    }

    private void addActiveInteractionButtonStyling(Button textView, boolean isActive) {
        if (textView == null) {
            return;
        }
        if (isActive) {
            setButtonColor(textView, palette.getUiIconColor());
        } else {
            // An inactive button uses the icon colour with alpha 150 of 255, about 59 percent.
            setButtonColor(textView, ColorUtils.setAlphaComponent(palette.getUiIconColor(), 150));
        }
    }

    private void addPodcastButton(LinearLayout linearLayout, PodcastButton button) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout params of the XML root; the LinearLayout
        // supplies default params in addView.
        ConstraintLayout postLayout = (ConstraintLayout) inflate.inflate(R.layout.podcast_button, null, false);
        ImageView providerImage = postLayout.findViewById(R.id.iv_podcast_provider);
        providerImage.setOnClickListener(new HotSpotClickDispatcher
                (1, this, button));
        // The icon is looked up by resource name; getIdentifier returns 0 when no drawable has
        // that name.
        providerImage.setImageResource(getResources().getIdentifier(
                button.getIcon(), "drawable", context.getPackageName()));
        providerImage.setContentDescription(button.getProvider());
        providerImage.setFocusable(true);
        linearLayout.addView(postLayout);
    }

    private void addRateButton(LinearLayout linearLayout, RateButton button,
                               final View.OnClickListener listener) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConstraintLayout postLayout = (ConstraintLayout) inflate.inflate(R.layout.rate_button, null, false);
            Button rateBtn = postLayout.findViewById(R.id.rate_btn);
            rateBtn.setText(button.getIcon());
            // The ban glyph is given a fixed 16sp size; other icons keep the layout's text size.
            if (button.getIcon() == R.string.fa_ban) {
                rateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
            rateBtn.setOnClickListener(v -> handleRateButtonClick(button, linearLayout, listener, v));
            rateBtn.setFocusable(true);
            // All buttons come from one layout, so each one gets a distinct generated id.
            rateBtn.setId(InternalUtils.generateViewId());
            setButtonColor(rateBtn, palette.getUiIconColor());
            linearLayout.addView(postLayout);
            // The button is activated when it is flagged active and no index is chosen yet, or
            // when it matches an index already chosen, so an earlier choice survives a rebuild.
            if ((button.isActive() && activeRateIndex == -1) || (activeRateIndex == button.getIndex())) {
                activeRateIndex = button.getIndex();
                postDelayed(new DispatchTask(14, this, linearLayout), 100);
            }
    }

    private void addReactButton(LinearLayout linearLayout, ReactButton button,
                                final View.OnClickListener listener) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ConstraintLayout postLayout = (ConstraintLayout) inflate.inflate(R.layout.react_button,
                null, false);
        Button reactBtn = postLayout.findViewById(R.id.react_btn);
        reactBtn.setText(button.getIcon());
        reactBtn.setContentDescription(button.getOption());
        if (button.getIcon() == R.string.fa_ban) {
            reactBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        reactBtn.setOnClickListener(new TrackButtonClickDispatcher(this,
                button, linearLayout, listener, 1));
        reactBtn.setFocusable(true);
        reactBtn.setId(InternalUtils.generateViewId());
        setButtonColor(reactBtn, palette.getUiIconColor());
        linearLayout.addView(postLayout);
        // && binds tighter than ||, giving the same rule as in addRateButton.
        if (button.isActive() && activeReactIndex == -1 || activeReactIndex == button.getIndex()) {
            activeReactIndex = button.getIndex();
            postDelayed(new TaskRunnable(this, linearLayout, reactBtn, 8),
                    100);
        }
    }

    private void adjustWatermark() {
        if (watermarkViewHandler != null) {
            watermarkViewHandler.adjustWatermark();
        }
    }

    /**
     * Animate an overlay in or out with a transition animation
     *
     * @param overlayDialog   view group to show or hide
     * @param animationIn     true to animate in, false to animate out
     * @param overlay         view hidden after animating out
     * @param onClickListener called when the animation ends
     */
    private void animateOverlay(final ViewGroup overlayDialog,
                                final boolean animationIn,
                                final RelativeLayout overlay,
                                final NexxLayout.OnClickListener onClickListener) {
        // Visibility changes at once. When the display prefers reduced motion, nothing animates,
        // onClickListener is never called and hotspot alpha is left unchanged. Callers must not
        // depend on the callback in that case.
        overlayDialog.setVisibility(animationIn ? View.VISIBLE : View.GONE);
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            AnimationSet animation = new AnimationSet(false);
            // Entering fades 0 to 1 while shrinking from 2x to 1x around the view centre. Leaving
            // does the reverse. Both take 500 ms.
            Animation alphaAnimation = new AlphaAnimation(animationIn ? 0 : 1, animationIn ? 1 : 0);
            alphaAnimation.setDuration(500L);
            Animation scaleAnimation;
            if (animationIn) {
                scaleAnimation = new ScaleAnimation(2.0f, 1f, 2.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                scaleAnimation = new ScaleAnimation(1f, 2.0f, 1f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            scaleAnimation.setDuration(500L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!animationIn && overlay != null) {
                        overlay.setVisibility(View.GONE);
                    }
                    // Called unconditionally, so onClickListener must not be null; pass a no-op
                    // lambda when nothing should run.
                    onClickListener.onClick();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.addAnimation(alphaAnimation);
            animation.addAnimation(scaleAnimation);
            overlayDialog.startAnimation(animation);
            hotSpotAlphaAnimation(animationIn);
        }
    }

    /**
     * Animates selection overlay by sliding in or out from the right end of the screen.
     *
     * @param overlayView tv selection overlay view to animate
     * @param animateIn   true to animate in overlay, false to animate out
     */
    private void animateTvOverlaySelection(final View overlayView, final boolean animateIn) {
        // Cancel running animator if exists
        if (tvOverlayObjectAnimator != null) {
            tvOverlayObjectAnimator.cancel();
        }

        // Start Position of animation
        float startPos = 0;

        // End Position of animation
        float endPos = 0;

        Resources resources = overlayView.getResources();

        if (animateIn) {
            // Make tv selection overlay visible before animate in
            overlayView.setVisibility(View.VISIBLE);

            float tvOverlaySelectionButtonsOverlayWidth = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_width);
            float horizontalPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_padding) * 2;
            float horizontalLayoutPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_layout_padding) * 2;

            // Move tv selection overlay to the edge of the right screen.
            startPos = horizontalPadding + tvOverlaySelectionButtonsOverlayWidth + horizontalLayoutPadding;
            if (isRTL()) {
                // In RTL layouts the overlay enters from the left, so the offset is negated.
                startPos *= -1;
            }
        } else {
            // Move ouside the right edge if screen
            endPos = overlayView.getWidth();
            if (isRTL()) {
                endPos *= -1;
            }
        }
        tvOverlayObjectAnimator = getSlideAnimatorSet(overlayView, animateIn, startPos, endPos);
        tvOverlayObjectAnimator.start();
    }

    /**
     * Scale Mode of imageView and fill to the layout according
     *
     * @param scaleMode string representation of the scaleMode from the player
     * @param imageView imageView to be adjusted
     */
    private void applyScaleMode(String scaleMode, ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A null scaleMode is treated as "height". Unknown strings leave width and height
        // unchanged, but the params are still reapplied.
        if (scaleMode == null || scaleMode.equals("height")) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleMode.equals("width")) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleMode.equals("fixed")) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.forceLayout();
    }

    private Drawable buildOverlayDialogGradient() {
        // The gradient runs from the full shadow colour at the top, through the shadow at alpha
        // 100 of 255, to transparent at the bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]
                        {palette.getUiShadowColor(),
                                ColorUtils.setAlphaComponent(palette.getUiShadowColor(), 100),
                                Color.TRANSPARENT});
    }

    /**
     * Change seekBar progress bar color dynamically.
     *
     * @param seekBar   SeekBar to set progress bar color to
     * @param colorInt  new color for progress bar
     */
    public static void changeSeekBarColor(SeekBar seekBar, int colorInt) {
        if (seekBar != null) {
            // Expects a LayerDrawable with at least three layers; layer 1 is tinted as progress
            // and layer 2 as thumb, and layer 0 stays untouched. SRC_ATOP keeps each layer's own
            // alpha shape.
            LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
            Drawable progressDrawable = layerDrawable.getDrawable(1);
            progressDrawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
            Drawable thumbDrawable = layerDrawable.getDrawable(2);
            thumbDrawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Drops trick-play buttons until they fit availableSpace. sumOfButtons is computed once, and
     * each overStep stands for one removed button. For example, 40 px buttons with 4 px margins
     * take 48 px each, so 6 buttons take 288 px. With 200 px available, 288 and then 240 exceed
     * it, so two buttons are removed. At 192 px the loop stops.
     */
    private void checkTrickPlayButtonLayoutSize(final LinearLayout linearLayout, int availableSpace) {
        float buttonSize = getResources().getDimension(R.dimen.overlay_btn_size);
        float realButtonSize = buttonSize
                + getResources().getDimension(R.dimen.overlay_btn_margin) * 2;
        int sumOfButtons = (int) (trickPlayButtonViewList.size() * realButtonSize);

        int overStep = 0;
        while ((sumOfButtons - (overStep * realButtonSize)) > (availableSpace)) {
            overStep++;
            // alternately remove buttons from the end and from the start
            int ix = 0;
            if (overStep % 2 == 0) {
                ix = trickPlayButtonViewList.size() - 1;
            }
            TrickPlayButton tempButton = trickPlayButtonsList.get(ix);
            // skip the normal speed and the active button
            if (ix == trickPlayButtonViewList.size() - 1) {
                while ((tempButton.getSpeed() == 1 || tempButton.isActive()
                        || activeTrickPlayIndex == tempButton.getIndex()) && ix != 0) {
                    ix--;
                    tempButton = trickPlayButtonsList.get(ix);
                }
            } else {
                while ((tempButton.getSpeed() == 1 || tempButton.isActive()
                        || activeTrickPlayIndex == tempButton.getIndex())
                        && ix < trickPlayButtonViewList.size()) {
                    ix++;
                    tempButton = trickPlayButtonsList.get(ix);
                }
            }
            View temp = trickPlayButtonViewList.get(ix);
            trickPlayButtonViewList.remove(temp);
            trickPlayButtonsList.remove(ix);
            linearLayout.removeView(temp);
        }
        // Only buttons that survived trimming can be activated. Activation is posted 100 ms later
        // rather than run inline.
        for (TrickPlayButton button : trickPlayButtonsList) {
            final View buttonsContainer = trickPlayButtonViewList
                    .get(trickPlayButtonsList.indexOf(button));
            if (button.isActive() && activeTrickPlayIndex == -1
                    || activeTrickPlayIndex == button.getIndex()) {
                activeCaptionsIndex = button.getIndex();
                postDelayed(new TrickPlayActivationTask(this, buttonsContainer,
                                linearLayout, 8), 100);
            }
        }
    }

    /**
     * Remove swipe touch listener on root view.
     */
    private void clearRootViewOnSwipeTouchListener() {
        ViewGroup rootViewGroup = getRootViewGroup();
        rootViewGroup.setOnTouchListener(null);
    }

    private List<AwardDataView> createAwardDataView(MediaResult.AwardData[] awards, String cdnPath,
                                                    Palette palette) {
        List<AwardDataView> awardList = new ArrayList<>();
        // One view per award, in array order. awards must not be null; an empty array yields an
        // empty list.
        for (MediaResult.AwardData award : awards) {
            AwardDataView awardView = new AwardDataView(getContext());
            awardView.bindData(award, cdnPath, palette);
            awardList.add(awardView);
        }
        return awardList;
    }

    private void disableUnsupportedButtons() {
        if (mediaPlayerControl == null) {
            return;
        }
        try {
            // This only ever disables the button; it never re-enables it.
            if (buttonPlayPause != null && !mediaPlayerControl.canPause()) {
                buttonPlayPause.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // we were unable to determine the available controls.
        }
    }

    private Button getButtonPiP() {
        // In audio hero mode the PiP button belongs to the audio hero view.
        if (isAudioHero() && audioHeroControllerView != null) {
            return audioHeroControllerView.getButtonPiP();
        }
        return buttonPiP;
    }

    private String getSceneDescription(long currentPositionForSceneDescription) {
        if (scenesMediaDescriptionBuilder != null) {
            return scenesMediaDescriptionBuilder.build(currentPositionForSceneDescription);
        }
        // Returns an empty string, never null, when no scenes builder is set.
        return "";
    }

    private ObjectAnimator getSlideAnimatorSet(final View view, boolean animateIn, float startPos, float endPos) {
        // Create animator - slide horizontally between the given positions
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startPos, endPos);
        objectAnimator.setDuration(500L);

        if (!animateIn) {
            objectAnimator.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hide overlay view after animating out.
                    view.setVisibility(View.GONE);
                }
            });
        }
        return objectAnimator;
    }

    private int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier)
                : 0;
    }

    private float getTextScale(final int size) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // Gives size as a fraction of display height; 54 on a 1080 px tall display gives 0.05.
            return 1.0f * size / point.y;
    }

    private float getThumbScale(final int size) {
        // Gives 20 percent of size relative to the adapter item height; a size of 400 with an 80
        // px item height gives 80 / 80 = 1.0.
        return (size * 0.2f) / getResources().getDimension(R.dimen.adapter_item_height);
    }
}
