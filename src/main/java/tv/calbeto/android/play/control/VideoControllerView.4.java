package tv.calbeto.android.play.control;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Controller container for the player's media controls. A view containing media controls for a
 * MediaPlayer. Typically contains the buttons like "Play/Pause", "Rewind", "Fast Forward" and a
 * progress slider. It takes care of synchronizing the controls with the state of the MediaPlayer.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    private static final String TAG;
    protected Button buttonGoBack;
    protected Button buttonBigPlayPause;
    protected Context context;
    protected NexxSubtitleView nexxSubtitleView;
    protected ImageView thumbImageExitViewLoad;
    protected MediaPlayerControl mediaPlayerControl;

    private Button buttonPlayPause;
    private Button buttonMute;
    private Button buttonDownload;
    private View v;
    private ImageView thumbStartScreen;
    private LinearLayout layoutHintView;

    private boolean isShowing;
    private PanelAnimationInterface menuAnimation;
    private PanelAnimationInterface panelAnimation;
    private Handler handler;
    private ViewGroup viewGroupAnchor;
    private NexxLayout.Palette palette;

    private View viewRoot;
    private PlaybackControllersAnimation visualIndicatorAnimation;

    private CastEventHandler castEventHandler;

    // buttons
    private Button buttonNext;
    private Button buttonPrev;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private MediaRouteButton buttonChromecast;
    private boolean trickPlaySelectionShowing;

    // Optional overlays
    private View parentTitlesRight;
    @SuppressWarnings("FieldCanBeLocal")
    private int allowTitle = 0;

    // true while showing textTracks menu
    private boolean textTracksSelectionShowing;
    private boolean languagesSelectionShowing;
    private RelativeLayout layoutStartScreen;
    private LinearLayout layoutStartScreenNetworkErrorHintView;
    private boolean isCasting;
    private boolean isInPipMode;
    private boolean skipFullScreenReportAfterLeavePipMode;
    private String mediaThumbUrl;
    private String gifUrl;
    @SuppressWarnings("FieldCanBeLocal")
    private LinearLayout startScreenTitleLayout;

    private boolean menuShouldBeVisible = true;
    private boolean neverHideMenu = false;

    private LinearLayout controlPanelLeft;
    private View left;
    private View right;
    private View pLeft;
    private View pRight;
    private View pBack;

    private final GlobalPlayerSettings globalPlayerSettings;
    private final List<Button> hiddenButtonList;
    private final r6.f_2 bitmapRequestListener;

    private int leftVisibility;
    private int rightVisibility;
    private int pLeftVisibility;
    private int pRightVisibility;
    private int pBackVisibility;
    private boolean fastAnimations = false;

    protected String titleStyle = "side";
    private NexxLayout.OnClickListener forceToggleFullScreen;
    private NexxLayout.OnEventCallback onShowStartScreenCallback;
    private String mediaDescription;
    private boolean startScreenEnabled;

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen(String source);

        void resume();
    }

    /**
     * Shows the start screen and hides the controller options
     *
     * @param mediaThumbUrl
     *         Thumbnail to display in background of start screen
     * @param displayAutostartOption
     *         Flag to show the start screen even if it is not enabled
     * @param showAdditionalOverlay
     *         True if the gradient overlay should be visible.
     */
    @Override
    public void setMediaThumbUrl(String crop, String mediaThumbUrl, String gifThumbUrl, String mediaDescription,
                                 boolean displayAutostartOption, boolean showAdditionalOverlay) {
        // Don't display start screen when sdk in error state
        if (globalPlayerSettings.sdkStatusZeroError) return;

        // reset pause button image
        showPlay();

        // These are stored before the start-screen check below, so they are kept even when the
        // start screen is not shown.
        this.mediaThumbUrl = mediaThumbUrl;
        this.mediaDescription = mediaDescription;
        gifUrl = gifThumbUrl;

        // Maps crop to a scale type: "width" gives FIT_CENTER, "center_crop" gives CENTER_CROP,
        // and anything else keeps CENTER. crop must be non-null.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        if (crop.equals("width")) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (crop.equals("center_crop")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        // only show start screen if is enabled by sdk or by api
        if (!startScreenEnabled && !displayAutostartOption) return;

        com.bumptech.glide.request.target.e_2 target = null;
        Utils.log(TAG, "SETTING THUMB TO " + mediaThumbUrl + " WITH DESCRIPTION '"  + this.mediaDescription + "'");

        // load thumbnail
        ImageView thumbImageView = findViewById(tv.calbeto.android.play.R.id.thumbImageView);
        if (mediaDescription != null) {
            thumbImageView.setContentDescription(mediaDescription);
        }

        if (thumbImageView != null) {
            thumbImageView.setScaleType(scaleType);
            com.bumptech.glide.c_2.e(thumbImageView)
                .g(mediaThumbUrl.contains("http://") || mediaThumbUrl.contains("https://") ? mediaThumbUrl
                                                                                           : Uri.fromFile(new File(mediaThumbUrl)))
                .M(thumbImageView);
        }

        buttonGoBack.bringToFront();

        if (mediaThumbUrl != null) {
            thumbImageExitViewLoad.setScaleType(scaleType);
            com.bumptech.glide.c_2.e(thumbImageExitViewLoad).h(mediaThumbUrl).M(thumbImageExitViewLoad);
        }
        ConstraintLayout layoutTextView = viewRoot.findViewById(tv.calbeto.android.play.R.id.layoutTextExitViewLoad);
        if (layoutTextView != null) {
            layoutTextView.bringToFront();
        }

        // load thumbnail
        ImageView iv = findViewById(tv.calbeto.android.play.R.id.iv_exit_display_not_overlay_ui);
        if (iv != null) {
            iv.setScaleType(scaleType);
            com.bumptech.glide.c_2.e(iv).h(mediaThumbUrl).M(iv);
        }

        // load thumbnail
        thumbStartScreen = findViewById(tv.calbeto.android.play.R.id.thumbStartScreen);
        layoutStartScreen = findViewById(tv.calbeto.android.play.R.id.layoutStartScreen);
        ConstraintLayout layoutStartScreenNetworkErrorHintViewParent = layoutStartScreen.findViewById(tv.calbeto.android.play.R.id.cl_startScreenLayoutNetworkErrorHintView);
        if (layoutStartScreenNetworkErrorHintViewParent != null) {
            layoutStartScreenNetworkErrorHintView = layoutStartScreenNetworkErrorHintViewParent.findViewById(tv.calbeto.android.play.R.id.layoutHint);
        }
        ImageView startScreenGradientImageView = findViewById(tv.calbeto.android.play.R.id.start_screen_image_gradient);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {palette.getUiColor(), i0.a_2.i(palette.getUiColor(), 50), 0x00000000});
        // uiAlpha is a percentage mapped onto 0 to 255. For example, 50 gives 0.5 * 255 = 127.5,
        // which truncates to 127.
        gradient.setAlpha((int) ((palette.getUiAlpha() / 100.0f) * 255));
        startScreenGradientImageView.setBackground(gradient);

        // The gradient is already applied when this returns, so it stays set even if the start
        // screen is skipped.
        if (thumbStartScreen == null || layoutStartScreen == null) return;
        // The start screen is never shown over media that is already playing.
        if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) return;

        onShowStartScreenCallback.execute();
        thumbStartScreen.setScaleType(scaleType);

        isAdditionalOverlayIsEnabled();

        // A non-empty GIF URL takes precedence over the static thumbnail. It is loaded through a
        // custom target that sets the drawable on the start screen image.
        if (gifThumbUrl != null && !gifThumbUrl.isEmpty()) {
            com.bumptech.glide.n_2<m6.c_2> glideRequestBuilder = ((com.bumptech.glide.n_2) com.bumptech.glide.c_2.e(thumbStartScreen).d()
                .R(gifThumbUrl)
                .d())
                .O(bitmapRequestListener);

            target = new com.bumptech.glide.request.target.e_2<m6.c_2>(thumbStartScreen) {

                @Override
                public void setResource(m6.c_2 drawable) {
                    getThumbStartScreen(VideoControllerView.this).setImageDrawable(drawable);
                }
            };
            glideRequestBuilder.N(target, glideRequestBuilder);
        } else {
            com.bumptech.glide.c_2.e(thumbStartScreen).b()
                .Q(mediaThumbUrl.contains("http://") || mediaThumbUrl.contains("https://") ? mediaThumbUrl
                                                                                           : Uri.fromFile(new File(mediaThumbUrl)))
                .O(bitmapRequestListener)
                .M(thumbStartScreen);
        }

        if (showAdditionalOverlay || isAdditionalOverlayIsEnabled()) {
            startScreenGradientImageView.setVisibility(View.VISIBLE);
        } else {
            startScreenGradientImageView.setVisibility(View.GONE);
        }

        layoutStartScreen.setVisibility(View.VISIBLE);
        thumbStartScreen.setVisibility(View.VISIBLE);

        // Each panel's visibility is saved before it is hidden, so it can be restored when the
        // start screen goes away. Every call that reaches this point overwrites the saved values.
        // A second call while the panels are already GONE therefore saves GONE.
        left = controlPanelLeft;
        right = v.findViewById(tv.calbeto.android.play.R.id.time_progress_bar);
        pLeft = v.findViewById(tv.calbeto.android.play.R.id.buttons_left);
        pRight = parentTitlesRight;
        pBack = v.findViewById(tv.calbeto.android.play.R.id.back);

        if (left != null) {
            leftVisibility = left.getVisibility();
            left.setVisibility(View.GONE);
        }

        if (right != null) {
            rightVisibility = right.getVisibility();
            right.setVisibility(View.GONE);
        }

        if (pLeft != null) {
            pLeftVisibility = pLeft.getVisibility();
            pLeft.setVisibility(View.GONE);
        }

        if (pRight != null) {
            pRightVisibility = pRight.getVisibility();
            pRight.setVisibility(View.GONE);
        }

        if (pBack != null) {
            pBackVisibility = pBack.getVisibility();
            pBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMute(boolean muted) {
        // change image
        updateButtonImage(buttonMute,
                muted ? tv.calbeto.android.play.R.string.fa_volume_mute : tv.calbeto.android.play.R.string.fa_volume_up);
        // The view info key becomes "option_nomute" when muted and "option_mute" otherwise.
        setViewInfos(buttonMute, "option_" + (muted ? "no" : "") + "mute", null);

        // inform chromecast
        if (isCasting && castEventHandler != null) {
            castEventHandler.onEvent(muted ? "mute" : "unmute", null);
        }

        // start animation only if visible
        if (buttonMute.getVisibility() == View.VISIBLE
                && (layoutStartScreen == null
                || layoutStartScreen.getVisibility() != View.VISIBLE)) {
            performVisualFeedback(buttonMute);
        }
    }

    @Override
    public void setUIIconColor(String colorName) {
        // Color.parseColor throws IllegalArgumentException for an unknown color name, before any
        // button is changed.
        int colorCode = Color.parseColor(colorName);

        for (Button button : getPlayerView()) {
            if (button != null) {
                setButtonColor(button, colorCode);
                setViewInfos(button, null, null);
            }
        }

        if (buttonChromecast != null) {
            TypedArray attributes = new ContextThemeWrapper(
                    getContext(),
                    u3.k_2.Theme_MediaRouter)
                    .obtainStyledAttributes(null, u3.l_2.MediaRouteButton, u3.a_2.mediaRouteButtonStyle, 0);
            Drawable drawable = attributes.getDrawable(u3.l_2.MediaRouteButton_externalRouteEnabledDrawable);
            // The drawable has already been read, so the attributes can be recycled before it is
            // tinted.
            attributes.recycle();
            //Apply new tint on the drawable
            j0.a_2.b_2.g(drawable, Color.parseColor(colorName));

            //update the mediaRoutButton
            drawable.setState(buttonChromecast.getDrawableState());
            buttonChromecast.setRemoteIndicatorDrawable(drawable);
            setViewInfos(buttonChromecast, null, null);
        }
    }

    public void show() {
        // Auto-hide after 3000 ms applies while playing, while an IMA ad plays, or when no
        // controller is set. Otherwise the timeout is 0 and the controls stay until hidden
        // explicitly.
        show(mediaPlayerControl == null || mediaPlayerControl.isPlaying()
                || globalPlayerSettings.adsSettings.imaPlaying
                ? 3000 : 0);
    }

    @Override
    public void showDownloadOverlay() {
        buttonDownload.performClick();
    }

    @Override
    public void showStartScreenTitleAnimation(final boolean isPlayableLoaded, final boolean showArtwork,
                                              final String artworkUrl, final String artworkContentDescription) {
        final ImageView downloadedBitmap = v.findViewById(tv.calbeto.android.play.R.id.iv_artwork);

        // The title and the artwork are mutually exclusive. When nothing is loaded, both are
        // hidden.
        startScreenTitleLayout.setVisibility(isPlayableLoaded && !showArtwork ? View.VISIBLE : View.GONE);
        downloadedBitmap.setVisibility(isPlayableLoaded && showArtwork ? View.VISIBLE : View.GONE);
        if (isPlayableLoaded && !showArtwork) {
            PanelAnimationInterface slidingPanelAnimation = new LeftRightSlidingPanelAnimation.Builder(context, fastAnimations, titleStyle)
                    .panelLeft(startScreenTitleLayout).build();
            slidingPanelAnimation.startSlideInAnimation();
        } else if (showArtwork) {
            com.bumptech.glide.n_2<Bitmap> glideRequestBuilder = com.bumptech.glide.c_2.d(context).b().R(artworkUrl);
            com.bumptech.glide.request.target.c_2<Bitmap> target = new com.bumptech.glide.request.target.c_2<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, s6.b_2<? super Bitmap> glideAnimation) {
                    // The shadow uses the palette's shadow color and the fixed values 4, 3 and 3.
                    Bitmap shadowBitmap = InternalUtils.addShadow(resource, resource.getHeight(),
                            resource.getWidth(), getPalette(VideoControllerView.this).getUiShadowColor(),
                            4, 3, 3);
                    downloadedBitmap.setAlpha(0.8f);
                    downloadedBitmap.setImageBitmap(shadowBitmap);
                    downloadedBitmap.setContentDescription(artworkContentDescription);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // When Glide clears the load, the artwork view is hidden instead of keeping a
                    // released bitmap.
                    downloadedBitmap.setVisibility(View.GONE);
                }
            };
            glideRequestBuilder.N(target, glideRequestBuilder);
        }
    }

    @Override
    public void showTextTrackSelection() {
        Button button = findViewById(tv.calbeto.android.play.R.id.texttrack_button);
        if (button != null && button.getVisibility() == View.VISIBLE) {
            button.performClick();
        }
    }

    private void hideOverlayIcons() {
        // The list is cleared first, so it only ever holds the buttons hidden by the latest call.
        hiddenButtonList.clear();
        List<Button> buttonList = Arrays.asList(new Button[] {
                buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause
        });

        hiddenButtonList.addAll(hideOverlayIcons(buttonList));
    }

    @Override
    public LinearLayout getLayoutHintView() {
        return layoutHintView;
    }

    public void setActiveLanguagesTextViewButton(LinearLayout languageMenu, View activeButton) {
        // remove active language from previous choice
        for (int el = 0; el < languageMenu.getChildCount(); el++) {
            // Every child of the menu must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout views = (ConstraintLayout) languageMenu.getChildAt(el);
            for (int eels = 0; eels < views.getChildCount(); eels++) {
                View view = views.getChildAt(eels);
                if (view instanceof TextView) {
                    TextView menuTextView = (TextView) view;
                    menuTextView.setTextColor(palette.getUiListItemFontColor());
                    menuTextView.setBackground(InternalUtils.changeResourceDrawableColor(getContext(),
                            tv.calbeto.android.play.R.drawable.language_background, palette.getUiListItemBgColor()));
                }
            }
        }

        // add activeButtonStyling for current language
        addActiveButtonStyling((TextView) activeButton, true);
    }

    public void setActiveTextTrackTextViewButton(LinearLayout textLanguageMenu, View activeButton) {
        for (int el = 0; el < textLanguageMenu.getChildCount(); el++) {
            // Every child of the menu must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout views = (ConstraintLayout) textLanguageMenu.getChildAt(el);
            for (int eels = 0; eels < views.getChildCount(); eels++) {
                View view = views.getChildAt(eels);
                if (view instanceof TextView) {
                    TextView menuTextView = (TextView) view;
                    menuTextView.setTextColor(palette.getUiListItemFontColor());
                    menuTextView.setBackground(InternalUtils.changeResourceDrawableColor(getContext(),
                            tv.calbeto.android.play.R.drawable.language_background, palette.getUiListItemBgColor()));
                }
            }
        }
        // add activeButtonStyling for current text track
        addActiveButtonStyling((TextView) activeButton, true);
    }

    @Override
    public void show(int timeout) {
        // if we are in pip mode, don't show
        if (isInPipMode) return;

        // if layoutStartScreen is active, don't show
        if (isStartScreenActive()) return;

        // if trackLanguageMenu is active, don't show
        if (textTracksSelectionShowing || languagesSelectionShowing || trickPlaySelectionShowing) {
            return;
        }

        if (isSmallInformationPartViewActive()) return;

        // if in restricted state, don't show
        if (!menuShouldBeVisible) return;

        Utils.log(TAG, "show, timeout: " + timeout);
        updateUiResponsively();

        // Attaching and the slide-in animations happen only on the transition from hidden to
        // anchored. Later calls just refresh the state and the hide timer.
        if (!isShowing && viewGroupAnchor != null) {
            setProgress();
            if (buttonPlayPause != null && !DeviceManager.getInstance().isTV()) {
                buttonPlayPause.requestFocus();
            }
            disableUnsupportedButtons();

            LayoutParams tlp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            // An animation that is not yet initialised throws here. Catching it lets the view
            // still be attached below.
            try {
                // With neverHideMenu the panels are not animated in, but the visual indicator
                // still is.
                if (!neverHideMenu) {
                    // start slide in animation only if menu shall be visible
                    if (menuAnimation != null) {
                        menuAnimation.startSlideInAnimation();
                    }
                    panelAnimation.startSlideInAnimation();
                    // if the subtitleview exists, animate it up with the controls except on tv
                    if (nexxSubtitleView != null) {
                        if (!DeviceManager.getInstance().isTV()) {
                            nexxSubtitleView.animateUp(this.fastAnimations);
                        }
                    }
                }
                visualIndicatorAnimation.startInAnimation();
                if (!DeviceManager.getInstance().isTV()) {
                    buttonPlayPause.requestFocus();
                }
            } catch (Exception e) {
                Utils.log("Animation", "Tried to do fade in animation before initialising it");
            }

            try {
                // The view is added to the anchor only once. It is added at the bottom with full
                // width.
                if (getParent() == null) {
                    viewGroupAnchor.addView(this, tlp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updatePausePlay();
        updateFullScreen();

        // message 2 updates the progress; message 1 is scheduled after the timeout
        handler.sendEmptyMessage(2);

        // Any pending hide is removed first, so at most one is pending. A timeout of 0 leaves
        // none, and the controls stay visible.
        handler.removeMessages(1);
        if (timeout != 0) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    private void doToggleFullscreen(String source, boolean dontIfControlling) {
        boolean skipFullScreenReportAfterLeavePipMode;
        // This local shadows the field. It is true while in PiP, or once right after leaving PiP,
        // and the field is consumed (reset) on that use.
        if (isInPipMode) {
            skipFullScreenReportAfterLeavePipMode = true;
        } else if (this.skipFullScreenReportAfterLeavePipMode) {
            this.skipFullScreenReportAfterLeavePipMode = false;
            skipFullScreenReportAfterLeavePipMode = true;
        } else {
            skipFullScreenReportAfterLeavePipMode = false;
        }
        globalPlayerSettings.skipFullScreenReportAfterLeavePipMode = skipFullScreenReportAfterLeavePipMode;

        // With a controller, the controller does the toggle. Without one, the global flag is
        // flipped and forceToggleFullScreen is invoked only when dontIfControlling is true.
        // Otherwise nothing happens.
        if (mediaPlayerControl != null || dontIfControlling) {
            if (mediaPlayerControl != null) {
                mediaPlayerControl.toggleFullScreen(source);
            } else // always fullScreen overrules, so don't do anything
                if (!globalPlayerSettings.isAlwaysFullscreen || !globalPlayerSettings.isFullScreen) {
                    // toggle fullScreen flag
                    globalPlayerSettings.isFullScreen = !globalPlayerSettings.isFullScreen;

                    forceToggleFullScreen.onClick();
                }

            // update fullscreen ui
            titleFirstLineEnabled(allowTitle);
            titleSecondLineEnabled(allowTitle);
            setRootLayoutFullscreen(globalPlayerSettings.isFullScreen);

            // update background image
            if (globalPlayerSettings.blurThumbUrl != null) {
                setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(),
                        globalPlayerSettings.blurThumbUrl.getDescription());
            }
        }
    }
}
