package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

import app.player.ui.ActionClickListener;
import runnables.ActiveLanguageRunnable;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.control.tv.TvControllersView;
import tv.calbeto.android.play.control.tv.VoidPanelAnimation;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
        protected AudioControllerView audioControllerView;
        protected AudioHeroControllerView audioHeroControllerView;
        protected LinearLayout infoSelectionLayout;

        private int currentLayoutId;

        protected MediaPlayerControl mediaPlayerControl;

        private LinearLayout controlPanelLeft;

        private NextItemAdapter nextItemAdapter;
        private SceneItemAdapter sceneItemAdapter;
        int uiColor;


        private boolean shouldShowTitle;
        private boolean isAudio;

        protected Context context;
        private View v;
        protected boolean enableLayout;
        private RelativeLayout overlayDialog;

        private final GlobalPlayerSettings globalPlayerSettings;
        private final IInfoContent infoContent;
        private boolean showCloseButtonOnFullscreen;
        private boolean startButtonWithArea;
        /**
         * Guards the one-time cast button setup.
         */
        private boolean chromecastButtonInitilized;

        private RackAlternativeItemAdapter rackAlternativeItemAdapter;

        private Button buttonNext;
        private Button buttonPrev;
        protected Button buttonInitPlay;
        protected Button buttonBigPlayPause;
        private Button buttonPlayPause;
        private Button buttonSeekBack;
        private Button buttonSeekForward;
        private View parentTitlesRight;
        private Button backButton;
        protected Button buttonGoBack;


        /**
         * Shared by all instances through stringForTime, which resets it on each call.
         */
        private static final StringBuilder formatBuilder;
        private static final Formatter formatter;
        private NexxLayout.Palette palette;
        private ConstraintLayout layoutComingUpNextHotSpots;
        /**
         * -1 means no language has been chosen yet; see addLanguageButton.
         */
        private int activeLanguagesIndex;
        protected String titleStyle = "side";

        /**
         * -1 means no override, so allowTitle decides; see shouldShowTitle.
         */
        private int allowTitlesOverride;
        protected NexxLayout.OnClickListener removeComingUpNextListener;

        protected final Map<HotSpotData, HotSpotView> hotSpotViewMap;

        /**
         * Icons are glyphs from a string resource set as button text. Any failure, such as a null
         * button or an unknown id, is ignored and leaves the button unchanged.
         */
        public static void updateButtonImage(Button button, int iconResId) {
                try {
                        button.setText(button.getResources().getString(iconResId));
                } catch (Exception e) {
                        // nop
                }
        }

        /**
         * shows a blurred thumbnail behind the player unless the player area is taller than wide
         * or the player is in portrait fullscreen
         */
        private void setupBlurBackground(final boolean isAudio, final String videoPortraitBlurBackgroundThumbUrl, final String contentDescription) {
                final int screenOrientation = context.getResources().getConfiguration().orientation;
                // && binds tighter than ||, so the orientation check hides the background only in
                // fullscreen portrait.
                if (!isAudio || videoPlayerBackgroundLayout.getWidth() < videoPlayerBackgroundLayout.getHeight() || globalPlayerSettings.isFullScreen && screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.hideBlurBackground();
                } else {
                        // The image is only reloaded when the URL differs from the last one. The
                        // stored URL must not be null, since equals is called on it.
                        if (!this.videoPortraitBlurBackgroundThumbUrl.equals(videoPortraitBlurBackgroundThumbUrl)) {
                                // Clears the previous image so the old background does not show
                                // while the new one loads.
                                ivVideoPortraitBlurBackground.setImageDrawable(null);

                                // Only values containing an http or https scheme are loaded as
                                // remote URLs; anything else is treated as a local file path.
                                final RequestBuilder<Drawable> bitmapRenderer = Glide.with(context)
                                        .load((videoPortraitBlurBackgroundThumbUrl.contains("http://") || videoPortraitBlurBackgroundThumbUrl.contains("https://")) ?
                                                videoPortraitBlurBackgroundThumbUrl : Uri.fromFile(new File(videoPortraitBlurBackgroundThumbUrl)))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transform(new GlideBlurTransformation(context))
                                        .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                                                        showBlurBackground();
                                                        // Returning false lets Glide still put the image
                                                        // into the target; the listener only toggles the
                                                        // background's visibility.
                                                        return false;
                                                }

                                                @Override
                                                public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                                                        hideBlurBackground();
                                                        return false;
                                                }
                                        });

                                bitmapRenderer.into(ivVideoPortraitBlurBackground);
                                ivVideoPortraitBlurBackground.setContentDescription(contentDescription);
                                ivVideoPortraitBlurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (!this.videoPortraitBlurBackgroundThumbUrl.isEmpty()) {
                                showBlurBackground();
                        }
                        // Remembered after the request is started, so the next call with the same
                        // URL skips the reload.
                        this.videoPortraitBlurBackgroundThumbUrl = videoPortraitBlurBackgroundThumbUrl;
                }
        }

        private PanelAnimationInterface panelAnimation;
        private PanelAnimationInterface menuAnimation;
        private PlaybackControllersAnimation visualIndicatorAnimation;

        private int pBackVisibility;
        private View pBack;
        private int pRightVisibility;
        private View pRight;
        private String videoPortraitBlurBackgroundThumbUrl;
        private ImageView ivVideoPortraitBlurBackground;
        private ConstraintLayout videoPlayerBackgroundLayout;
        private int allowTitle = 0;
        private boolean fastAnimations = false;

        private void setupButtonsAfterFullscreenAction(final boolean isShown) {
                // pBack and pRight are resolved on the first call and reused afterwards.
                if (this.pBack == null) {
                        this.pBack = backButton;
                }
                if (this.pRight == null && v != null) {
                        this.pRight = parentTitlesRight;
                }
                if (pBack != null) {
                        // Any running animation is stopped first so it cannot override the
                        // visibility set below.
                        pBack.clearAnimation();
                        // The back button shows only when closing in fullscreen is allowed and the
                        // controls are shown.
                        pBack.setVisibility(showCloseButtonOnFullscreen && isShown ? View.VISIBLE : View.GONE);
                        pBackVisibility = pBack.getVisibility();
                }
                if (pRight != null) {
                        pRightVisibility = pRight.getVisibility();
                }
        }

        private void setupInfoButton(final Button button, boolean showInfoLayout) {
                if (button == null) {
                        return;
                }
                // The listener is only attached when the button is shown. Hiding the button keeps
                // any listener set before.
                if (showInfoLayout) {
                        button.setOnClickListener(new ControllerClickDispatcher(this, 1));
                }
                button.setVisibility(showInfoLayout ? VISIBLE : GONE);
        }

        private void setupDownloadButton(final View button, final boolean downloadButtonVisible, final NexxLayout.OnClickListener downloadListener, final NexxLayout.OnClickListener onDownloadErrorListener) {
                if (button == null) {
                        return;
                }
                // The listener is only attached when the button is shown. Hiding the button keeps
                // any listener set before.
                if (downloadButtonVisible) {
                        button.setOnClickListener(new ActionClickListener(this,
                                        downloadListener, onDownloadErrorListener, 2));
                }
                button.setVisibility(downloadButtonVisible ? VISIBLE : GONE);
        }

        private void setupPodcastButton(final Button button, final boolean podcastButtonVisible) {
                if (button == null) {
                        return;
                }
                if (podcastButtonVisible) {
                        button.setOnClickListener(new ControllerClickDispatcher(this, 4));
                        setViewInfos(button, "option_podcast", null);
                }
                button.setVisibility(podcastButtonVisible ? VISIBLE : GONE);
        }

        private void setupStartScreenInfoButton(final Button button, final boolean showInfoLayout) {
                if (button == null) {
                        return;
                }
                if (showInfoLayout) {
                        button.setOnClickListener(new ControllerClickDispatcher(this, 2));
                        setViewInfos(button, "option_info", null);
                }
                button.setVisibility(showInfoLayout ? VISIBLE : GONE);

        }

        private void setupChromecastButton(final MediaRouteButton castButton, final boolean chromecastButtonVisible) {
                if (castButton == null) {
                        return;
                }
                // The cast button is wired to the media router once per view, using the
                // application context. Visibility is updated on every call.
                if (!this.chromecastButtonInitilized) {
                        CastButtonFactory.setUpMediaRouteButton(InternalUtils.getAppContext(), castButton);
                        this.chromecastButtonInitilized = true;
                }
                castButton.setVisibility(chromecastButtonVisible ? VISIBLE : GONE);
        }

        public void addHotSpotListener(HotSpotView hotSpotView) {
                if (hotSpotView instanceof ComingUpNextBarHotSpotView) {
                        ComingUpNextBarHotSpotView comingUpNextBarHotSpotView = (ComingUpNextBarHotSpotView) hotSpotView;
                        comingUpNextBarHotSpotView.setVisibilityChangeListener(new ComingUpNextBarHotSpotView.VisibilityChangeListener() {
                                private boolean enable = false;

                                @Override
                                public void onChange(boolean isShown) {
                                        // When the coming-up-next bar appears, the controls are
                                        // hidden and disabled and its layout is raised above them.
                                        // The previous enabled state is saved in enable.
                                        if (isShown) {
                                                enable = enableLayout;
                                                hide();
                                                enableLayout(false);
                                                getLayoutComingUpNextHotSpots().setElevation(11);
                                        } else {
                                                // Restores the state saved when the bar appeared.
                                                // This assumes shown and hidden calls alternate,
                                                // because a second shown call in a row would save
                                                // false.
                                                enableLayout(enable);
                                                getLayoutComingUpNextHotSpots().setElevation(0);
                                        }
                                }
                        });
                        comingUpNextBarHotSpotView.setSkipListener(new PlayerActionAdapter(removeComingUpNextListener));
                }
        }

        public static void setTextViewSubtitleColor(TextView textView, NexxLayout.Palette palette) {
                // A null palette leaves the text color and shadow untouched.
                if (palette != null) {
                        textView.setTextColor(palette.getSubtitleFontColor());
                        setTextViewShadow(textView, palette, 3);
                }
        }

        /**
         * sets up the panel and playback controller animations
         */
        private void setUpAnimations() {
                // The TV layout gets a panel animation that does nothing and no menu animation.
                // Every other layout needs v and its buttons_left and back views.
                if (currentLayoutId == R.layout.media_controller_tv) {
                        panelAnimation = new VoidPanelAnimation();
                } else {
                        panelAnimation = new LeftRightSlidingPanelAnimation.Builder(context,
                                        fastAnimations, titleStyle)
                                        .panelButtonsLeft(v.findViewById(R.id.buttons_left))
                                        .panelTitlesRight(parentTitlesRight)
                                        .panelFullScreenBack(v.findViewById(R.id.back))
                                        .build();

                        menuAnimation = new FadingPanelAnimation.Builder(context,
                                        fastAnimations)
                                        .panelLeft(controlPanelLeft)
                                        .endListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                        hideWithoutFade(VideoControllerView.this);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }
                                        })
                                        .startListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                        // The controls count as showing only once the show
                                                        // animation has finished.
                                                        setShowing(true);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }
                                        })
                                        .build();
                }

                visualIndicatorAnimation = new PlaybackControllersAnimation.Builder(context,
                                fastAnimations)
                                .panelCenter(buttonBigPlayPause)
                                .addPanelLeft(buttonSeekBack)
                                .addPanelLeft(buttonPrev)
                                .addPanelRight(buttonNext)
                                .addPanelRight(buttonSeekForward)
                                .endListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                                // Once the hide animation ends the view is hidden
                                                // directly, without a second fade.
                                                hideWithoutFade(VideoControllerView.this);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                                // The play controls are not clickable while the hide
                                                // animation runs. They become clickable again when a
                                                // show animation starts.
                                                invokeSetupPlayControlsClick(VideoControllerView.this, false);
                                        }
                                })
                                .startListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                                setShowing(true);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                                invokeSetupPlayControlsClick(VideoControllerView.this, true);
                                        }
                                })
                                .build();
        }

        private void setupPlayControlsClick(boolean isEnabled) {
                // All five buttons must be non-null when this runs.
                buttonBigPlayPause.setClickable(isEnabled);
                buttonNext.setClickable(isEnabled);
                buttonPrev.setClickable(isEnabled);
                buttonSeekBack.setClickable(isEnabled);
                buttonSeekForward.setClickable(isEnabled);
        }

        private void updatePausePlayInfos(boolean paused) {
                // Paused maps to "option_noplay" and playing to "option_play" on all four
                // play/pause buttons. Both audio controller views must already exist.
                setViewInfos(buttonPlayPause, paused ? "option_noplay" : "option_play", null);
                setViewInfos(buttonBigPlayPause, paused ? "option_noplay" : "option_play", null);
                setViewInfos(audioControllerView.getButtonPlayPause(), paused ? "option_noplay" : "option_play", null);
                setViewInfos(audioHeroControllerView.getButtonPlayPause(), paused ? "option_noplay" : "option_play", null);
        }

        @SuppressLint("NotifyDataSetChanged")
        private void updateThumbsContainerSize(final int sizePercent) {
                // Does nothing on TV or before the adapter exists.
                if (nextItemAdapter != null && !DeviceManager.getInstance().isTV()) {
                        // Text scale is clamped to 0.7..1 of 40 dip, giving 28 to 40 dip. A scale
                        // of 0.5 gives 28 dip.
                        buttonGoBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                        Math.min(1f, Math.max(getTextScale(sizePercent), 0.7f)) * 40);
                        // Thumbnail scale is clamped to 0.6..1.
                        nextItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(sizePercent), 0.6f)));
                        RecyclerView recyclerView = findViewById(R.id.thumbsContainer);
                        // Setting the adapter again rebinds every item so the new scale takes
                        // effect.
                        recyclerView.setAdapter(nextItemAdapter);
                }
        }

        @SuppressLint("NotifyDataSetChanged")
        private void updateSceneContainerSize(final int sizePercent) {
                if (sceneItemAdapter != null && overlayDialog != null && !DeviceManager.getInstance().isTV()) {
                        TextView infoTextView = overlayDialog.findViewById(R.id.info_title);
                        if (infoTextView != null) {
                                // Same clamp as the thumbs container, applied to 20 dip: 14 to 20
                                // dip.
                                infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                                Math.min(1f, Math.max(getTextScale(sizePercent), 0.7f)) * 20);
                        }
                        sceneItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(sizePercent), 0.6f)));
                        RecyclerView recyclerView = overlayDialog.findViewById(R.id.thumbsContainer);
                        recyclerView.setAdapter(sceneItemAdapter);
                }
        }

        @SuppressLint("NotifyDataSetChanged")
        private void updateRackAlternativeContainerSize(final int sizePercent) {
                if (rackAlternativeItemAdapter != null && overlayDialog != null && !DeviceManager.getInstance().isTV()) {
                        TextView infoTextView = overlayDialog.findViewById(R.id.info_title);
                        if (infoTextView != null) {
                                infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                                Math.min(1f, Math.max(getTextScale(sizePercent), 0.7f)) * 20);
                        }
                        rackAlternativeItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(sizePercent), 0.6f)));
                        RecyclerView recyclerView = overlayDialog.findViewById(R.id.thumbsContainer);
                        recyclerView.setAdapter(rackAlternativeItemAdapter);
                        // Reattaching the adapter resets the scroll position, so the selected
                        // alternative is scrolled back into view.
                        recyclerView.scrollToPosition(rackAlternativeItemAdapter.getSelectedPosition());
                }
        }

        private void showOverlayIcons(final List<Button> overlayIcons) {
                for (Button view : overlayIcons) {
                        // Icons start fully transparent but visible and enabled, so they can be
                        // faded in and still take clicks.
                        view.setAlpha(0);
                        view.setEnabled(true);
                        view.setVisibility(VISIBLE);
                }
        }

        private void showOverlayIconsInPause(final List<Button> overlayIcons) {
                for (Button view : overlayIcons) {
                        // In pause the big play/pause button is fully opaque and the other icons
                        // are dimmed to 0.6.
                        view.setAlpha(view.equals(buttonBigPlayPause) ? 1f : 0.6f);
                }
        }

        private boolean showPlay() {
                buttonInitPlay.setVisibility(VISIBLE);
                // Colors are left unchanged on TV or without a palette.
                if (!DeviceManager.getInstance().isTV() && palette != null) {
                        // With an area the colors are swapped: the circle takes the icon color and
                        // the glyph the UI color. Without it there is no background and the glyph
                        // takes the icon color.
                        if (startButtonWithArea) {
                                buttonInitPlay.setBackground(TvControllersView.createCircle(palette.getUiIconColor()));
                                setButtonColor(buttonInitPlay, palette.getUiColor());
                        } else {
                                buttonInitPlay.setBackgroundResource(0);
                                setButtonColor(buttonInitPlay, palette.getUiIconColor());
                        }
                }
                // Always returns false.
                return false;
        }

        private void showWarning(final String categoryName, final String warningMessage) {
                final TextView categoryTextView = findViewById(R.id.age_restriction_header);
                final TextView warningTextView = findViewById(R.id.age_restriction_body);
                categoryTextView.setText(categoryName);
                setTextViewFontColor(categoryTextView, palette);

                warningTextView.setText(warningMessage);
                setTextViewSubtitleColor(warningTextView, palette);

                // The start screen thumbnail is dimmed and the age restriction overlay is shown on
                // top of it.
                findViewById(R.id.thumbStartScreen).setAlpha(0.4f);
                findViewById(R.id.start_screen_transparency).setVisibility(VISIBLE);
                findViewById(R.id.age_restriction_container).setVisibility(VISIBLE);
        }

        private void setupTvInfo() {
                TextView descriptionView = infoSelectionLayout.findViewById(R.id.info_description);
                TextView infoTitleView = infoSelectionLayout.findViewById(R.id.info_title);
                TextView infoSubtitleView = infoSelectionLayout.findViewById(R.id.info_sub_title);
                TextView releaseDateView = infoSelectionLayout.findViewById(R.id.info_releasedate);
                TextView awardsHeadlineView = infoSelectionLayout.findViewById(R.id.awards_headline);
                LinearLayout awardsLayoutView = infoSelectionLayout.findViewById(R.id.awards_layout);

                // Right aligned for right-to-left layouts, left aligned otherwise.
                int textAlignment = isRTL() ? Gravity.RIGHT : Gravity.LEFT;

                descriptionView.setGravity(textAlignment);
                infoTitleView.setGravity(textAlignment);
                infoSubtitleView.setGravity(textAlignment);
                releaseDateView.setGravity(textAlignment);
                awardsHeadlineView.setGravity(textAlignment);

                setTextViewFontColor(infoTitleView, palette);
                setTextViewFontColor(descriptionView, palette);
                setTextViewFontColor(awardsHeadlineView, palette);
                setTextViewSubtitleColor(infoSubtitleView, palette);
                setTextViewSubtitleColor(releaseDateView, palette);

                descriptionView.setText(infoContent.getDescription());
                infoTitleView.setText(infoContent.getTitle());
                // Subtitle and release date are only made visible when non-empty and are never
                // hidden by this method. The getters must not return null.
                if (!infoContent.getSubtitle().isEmpty())  {
                        infoSubtitleView.setText(infoContent.getSubtitle());
                        infoSubtitleView.setVisibility(VISIBLE);
                }
                if (!infoContent.getReleaseDate().isEmpty()) {
                        releaseDateView.setText(infoContent.getReleaseDate());
                        releaseDateView.setVisibility(VISIBLE);
                }

                final List<AwardDataView> awardsViews = createAwardDataView(infoContent.getAwardData(), infoContent.getLanguage(), palette);
                if (!awardsViews.isEmpty()) {
                        awardsHeadlineView.setVisibility(VISIBLE);
                        awardsHeadlineView.setText(UserMessages.getInstance().getAwards());
                }
                // Award views are appended to awardsLayoutView, which is not cleared here.
                for (AwardDataView awardView : awardsViews) {
                        awardsLayoutView.addView(awardView);
                }
        }

        private boolean shouldShowTitle() {
                // -1 in allowTitlesOverride means no override, so the configured allowTitle
                // applies. Value 1 shows titles always and value 2 only in fullscreen; any other
                // value hides them.
                final int configOverride = (allowTitlesOverride != -1) ? allowTitlesOverride : allowTitle;
                // For audio, value 1 takes effect only when it comes from the override, not from
                // allowTitle.
                return (configOverride == 1 && (!this.isAudio || allowTitlesOverride != -1)) ||
                                (configOverride == 2 && mediaPlayerControl.isFullScreen());
        }

        public void addLanguageButton(final LinearLayout linearLayout,
                        final LanguageButton languageButton, final View.OnClickListener clickListener) {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; it is attached to linearLayout below.
                final ConstraintLayout languageLayout = (ConstraintLayout) inflater.inflate(R.layout.language_button, null, false);
                languageLayout.setContentDescription(UserMessages.getInstance().getLanguageTemplate(languageButton.getTitle().toLowerCase()));
                ImageView languageFlag = languageLayout.findViewById(R.id.iv_language_flag);

                Glide.with(languageFlag)
                        .load(FlagUrlProvider.getUrl(languageButton.getTitle()))
                        .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(final Drawable resource,
                                                final Object model,
                                                final Target<Drawable> target,
                                                final DataSource dataSource,
                                                final boolean isFirstResource) {
                                        // The flag container is shown only when the flag image
                                        // loads and hidden if loading fails.
                                        languageLayout.findViewById(R.id.cv_language_flag).setVisibility(VISIBLE);
                                        return false;
                                }

                                @Override
                                public boolean onLoadFailed(final GlideException e,
                                                final Object model,
                                                final Target<Drawable> target,
                                                final boolean isFirstResource) {
                                        languageLayout.findViewById(R.id.cv_language_flag).setVisibility(GONE);
                                        return false;
                                }
                        }).into(languageFlag);
                TextView audioDescription = languageLayout.findViewById(R.id.audio_description);
                audioDescription.setVisibility(languageButton.isAudioDescription() ? VISIBLE : GONE);
                // The audio description label is set on every button but is only visible for audio
                // description entries.
                audioDescription.setText(getResources().getString(R.string.fa_audio_description));
                TextView languageTitle = languageLayout.findViewById(R.id.btn_language);
                languageTitle.setText(languageButton.getTitle());
                languageTitle.setOnClickListener(view -> onLanguageButtonClick(clickListener, languageTitle, languageButton, linearLayout, view));

                languageTitle.setFocusable(true);
                // Each language button gets a generated id because all of them are inflated from
                // the same layout.
                languageTitle.setId(InternalUtils.generateViewId());
                linearLayout.addView(languageLayout);
                languageTitle.setOnFocusChangeListener(new LinearLayoutFocusDispatcher(
                                this, linearLayout, 0));

                // && binds tighter than ||. While no language is chosen (-1), the first active
                // button claims its index. After that, only the button with the stored index is
                // marked, so later rebuilds keep the earlier choice.
                if (languageButton.isActive() && this.activeLanguagesIndex == -1 || this.activeLanguagesIndex == languageButton.getIndex()) {
                        this.activeLanguagesIndex = languageButton.getIndex();
                        // Posted with a 100 ms delay so it runs after the button has been added to
                        // the layout.
                        postDelayed(new ActiveLanguageRunnable(this, linearLayout, languageTitle, 9), 100);
                }
        }

        /**
         * Formats a position in milliseconds as "hh:mm:ss" or "mm:ss", depending on
         * useTimeWithHours. For example 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5,
         * printed as "01:02:05"; the short form prints only the minutes within the hour, "02:05".
         */
        public static String stringForTime(long timeMs) {
                String FORMAT;
                String FORMAT_SHORT;
                long totalSeconds;
                // Negative times keep their sign only in DVR mode, where -90000 ms becomes
                // "-01:30" in the short form. Outside DVR mode any negative time is shown as zero.
                if (timeMs < 0) {
                        if (GlobalPlayerSettings.getInstance().isDVRMode()) {
                                FORMAT = "-" + "%02d:%02d:%02d";
                                FORMAT_SHORT = "-" + "%02d:%02d";
                                totalSeconds = Math.abs(timeMs) / 1000;
                        } else {
                                totalSeconds = 0;
                                FORMAT = "%02d:%02d:%02d";
                                FORMAT_SHORT = "%02d:%02d";
                        }
                } else {
                        FORMAT = "%02d:%02d:%02d";
                        FORMAT_SHORT = "%02d:%02d";
                        totalSeconds = timeMs / 1000;
                }
                long seconds = totalSeconds % 60;
                long minutes = (totalSeconds / 60) % 60;
                long hours = totalSeconds / 3600;

                // formatter appends into the shared static formatBuilder, so the buffer must be
                // emptied before each call or earlier results would stay in front. Because the
                // buffer is shared, calls must not run concurrently.
                formatBuilder.setLength(0);
                // toString on the Formatter returns the whole buffer, which holds only this call's
                // text because of the reset above.
                return (GlobalPlayerSettings.getInstance().useTimeWithHours ? formatter.format(FORMAT, hours, minutes, seconds) : formatter.format(FORMAT_SHORT, minutes, seconds)).toString();
        }

        private void updateHotSpot() {
                for (HotSpotView hotSpotView : hotSpotViewMap.values()) {
                        hotSpotView.updateView();
                }
        }
}
