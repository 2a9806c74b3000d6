package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.core.OverlayAnimationListener;
import java.util.List;
import java.util.Map;
import tv.calbeto.android.play.R.ResourceId;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotViewBuilder;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.TileStyle;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Controller overlay for the video player. It holds hot spot views keyed by their data and tracks
 * which of the info, text track and language panels is open on TV.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {
    private final IInfoContent infoContent;

    private View titleGradientBackground;
    private View titlesRight;
    private View parentTitlesRight;
    private TextView liveBadge;

    protected final IHotSpotViewBuilder hotSpotViewBuilder;
    protected final Map<HotSpotData, HotSpotView> hotSpotViewMap;

    private ImageView ivVideoPortraitBlurBackground;
    private View videoContainer;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private UIListener uiListener;

    private boolean isShowing;
    private boolean disableClicks;
    private int allowTitle = 0;

    private boolean useThumbs = false;
    private boolean hasThumbs = false;
    private String thumbsUrl = "";
    protected String titleStyle = "side";
    private int thumbInterval = 1;
    private ViewGroup viewGroupAnchor;

    private LinearLayout controlPanelLeft;
    private RelativeLayout layoutErrorView;
    private RelativeLayout layoutStartScreen;
    private ConstraintLayout buttonsLeft;

    boolean infoActive;

    protected LinearLayout infoSelectionLayout;
    private RelativeLayout overlayDialog;

    private boolean infoSelectionShowing;
    private boolean textTracksSelectionShowing;
    private boolean languagesSelectionShowing;

    protected View landingPageView;
    protected Context context;
    protected NexxSubtitleView nexxSubtitleView;

    private RelativeLayout layoutPlayControlView;
    private LinearLayout startScreenTitleLayout;
    private TextView textTitleFirstLine;
    private TextView textTitleSecondLine;

    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;

    private boolean shouldShowTitle;
    private NexxLayout.Rect surfaceBoundary;
    private final List<Button> hiddenPlayPauseButtonList;

    private NexxLayout.Palette palette;
    private final int overlayColor;

    int uiColor;
    int uiConColor;
    private boolean applySafeAreaPadding;

    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonSeekForward;
    private Button buttonSeekBack;
    private View v;

    @Override
    public void setSurfaceBoundary(NexxLayout.Rect surfaceBoundary) {
        this.surfaceBoundary = surfaceBoundary;
        updateUiResponsively();
    }

    @Override
    public void setTextTrackSelectText(String textTracksSelectText) {
        TextView subtitleSelectTitle = findViewById(ResourceId.subtitle_select_title);
        subtitleSelectTitle.setText(textTracksSelectText);
        setTextViewFontColor(subtitleSelectTitle, palette);
    }

    @Override
    public void setTextTrackStyle(String stylePath, NexxUserTextTrackStyle userTextTrackStyle) {
        getNexxSubtitleView().setStyle(stylePath, palette, userTextTrackStyle);
    }

    @Override
    public void setTileStyle(TileStyle tileStyle) {
        PaintDrawable paintDrawable = null;
        PaintDrawable liveIcon;
        PaintDrawable livePaintBg;
        PaintDrawable bigIconPlayPause;
        float radius = 0f;

        if (tileStyle == TileStyle.CIRCLE) {
            float density = DisplayObserver.getInstance().getDensity();
            // Half of a 60dp edge, in pixels. For example, density 2.0 gives 60 * 2 / 2 = 60px, so
            // a 60dp tile is rounded into a circle.
            radius = density * 60 / 2;
            paintDrawable = new PaintDrawable(overlayColor);

            livePaintBg = new PaintDrawable(uiConColor);
            liveIcon = new PaintDrawable(Color.WHITE);
            bigIconPlayPause = new PaintDrawable(overlayColor);
            // Half of a 70dp edge. For example, density 3.0 gives 105px.
            bigIconPlayPause.setCornerRadius(density * 70 / 2);
        }

        if (tileStyle == TileStyle.SQUARED) {
            paintDrawable = new PaintDrawable(overlayColor);
            livePaintBg = new PaintDrawable(uiConColor);
            liveIcon = new PaintDrawable(Color.WHITE);
        }

        if (tileStyle == TileStyle.DEFAULT) {
            radius = 12f;
            paintDrawable = new PaintDrawable(overlayColor);
            paintDrawable.setCornerRadius(8f);
            livePaintBg = new PaintDrawable(uiConColor);
            livePaintBg.setCornerRadius(12f);
            liveIcon = new PaintDrawable(overlayColor);
            liveIcon.setCornerRadius(8f);
            bigIconPlayPause = new PaintDrawable(Color.WHITE);
            bigIconPlayPause.setCornerRadius(12f);
        }

        // paintDrawable stays null only when none of the three styles matched, and then the live
        // badge keeps its current look. For SQUARED the radius is still 0, so corners are square.
        if (paintDrawable != null) {
            // For DEFAULT this replaces the 8f corner set above with the 12f radius.
            paintDrawable.setCornerRadius(radius);
            livePaintBg = new PaintDrawable(uiConColor);
            livePaintBg.setCornerRadius(radius);
            liveBadge.setBackground(livePaintBg);
            liveBadge.setTextColor(uiColor);
        }
    }

    @Override
    public void setTitleFirstLine(String titleFirstLine) {
        textTitleFirstLine.setText(titleFirstLine);
        audioControllerView.setTitleFirstLine(titleFirstLine);
        getAudioHeroPlayerStyleLayout().setTitleFirstLine(titleFirstLine);
        setTextViewFontColor(textTitleFirstLine, palette);
        infoContent.setTitle(titleFirstLine);
    }

    @Override
    public void setTitleSecondLine(String titleSecondLine) {
        textTitleSecondLine.setText(titleSecondLine);
        audioControllerView.setTitleSecondLine(titleSecondLine);
        getAudioHeroPlayerStyleLayout().setTitleSecondLine(titleSecondLine);
        // The second line is hidden whenever it is empty, whatever shouldShowTitle() says. A null
        // value throws here.
        textTitleSecondLine.setVisibility(titleSecondLine.isEmpty() ? View.GONE : shouldShowTitle() ? View.VISIBLE : View.GONE);
        setTextViewSubtitleColor(textTitleSecondLine, palette);
        infoContent.setSubtitle(titleSecondLine);
    }

    @Override
    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;

        if (isSideTitle()) {
            textTitleFirstLine.setBackgroundResource(tv.calbeto.android.play.R.drawable.glass_background_horizontal_right);
            textTitleSecondLine.setBackgroundResource(tv.calbeto.android.play.R.drawable.glass_background_horizontal_right);

            // If the background is not a GradientDrawable, the cast throws, the exception is
            // swallowed, and the drawable keeps its own colors.
            try {
                GradientDrawable gradientDrawableTitle = (GradientDrawable) textTitleFirstLine.getBackground();
                // The gradient runs from the UI color at the reading-start edge to fully
                // transparent at the other end. In RTL the stops are reversed.
                if (isRTL()) {
                    gradientDrawableTitle.setColors(new int[]{0, i0.a_2.i(palette.getUiColor(), 150), palette.getUiColor()});
                } else {
                    gradientDrawableTitle.setColors(new int[]{palette.getUiColor(), i0.a_2.i(palette.getUiColor(), 150), 0});
                }
            } catch (Exception e) {
            }
        } else {
            RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) buttonsLeft.getLayoutParams();

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{palette.getUiColor(), i0.a_2.i(palette.getUiColor(), 150), 0});

            titleGradientBackground.setBackground(gradient);
            // uiAlpha is a percentage: 80 becomes 0.8.
            titleGradientBackground.setAlpha(palette.getUiAlpha() / 100.0F);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titlesRight.getLayoutParams();
            params.topMargin = paramsB.topMargin;
            applySafeAreaPadding(applySafeAreaPadding);
            // Both rules are removed because either one would keep the titles pinned to the right
            // edge. The titles are then aligned with the top of the left button group.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_TOP, ResourceId.cl_buttons_left);
            titlesRight.setLayoutParams(params);
            textTitleFirstLine.setBackgroundResource(0);
            textTitleSecondLine.setBackgroundResource(0);
            titleFirstLineEnabled(allowTitle);
            setUpAnimations();
        }
    }

    @Override
    public void setUIAlpha(int uiAlpha, int uiContentAlpha) {
        // Null entries in the player view list are skipped.
        for (View view : getPlayerView()) {
            if (view != null) {
                _changeAlphaOfBG(view, uiAlpha);
                _changeAlphaOfView(view, uiContentAlpha);
            }
        }

        _changeAlphaOfBG(parentTitlesRight, uiAlpha);

        View root = v.findViewById(ResourceId.play_main);
        _changeAlphaOfBG(root, uiAlpha);
        _changeAlphaOfBG(parentTitlesRight, uiAlpha);

    }

    @Override
    public void setUIColor(String uiColor, String uiContentColor) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color, and throws
        // IllegalArgumentException on anything else. In that case neither field is changed if the
        // first string fails.
        this.uiColor = Color.parseColor(uiColor);
        this.uiConColor = Color.parseColor(uiContentColor);
    }

    @Override
    public void setUIStartControlPos(String uiStartControlPos) {
        // This is substring matching, so a value like "top-left" sets two rules. Rules are only
        // added here, so rules from an earlier call stay on the same params.
        boolean top = uiStartControlPos.contains("top");
        boolean left = uiStartControlPos.contains("left");
        boolean right = uiStartControlPos.contains("right");
        boolean bottom = uiStartControlPos.contains("bottom");
        boolean center = uiStartControlPos.contains("center");

        View centerView = v.findViewById(ResourceId.initialPlayButtonLayout);
        centerView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams)centerView.getLayoutParams();

        if (top){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (left){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (right){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (bottom){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (center){
            centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        centerView.setLayoutParams(centerLayoutParams);
    }


    public void setUiListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    public void setUseThumbs(boolean useThumbs, boolean hasThumbs, String thumbsURL, int thumbInterval) {
        this.useThumbs = useThumbs;
        this.hasThumbs = hasThumbs;
        this.thumbsUrl = thumbsURL;
        this.thumbInterval = thumbInterval;
    }

    @Override
    public void setVideoPlayer(View videoView) {
        this.videoContainer = videoView;
    }

    @Override
    public void setVideoPlayerBackgroundLayout(ConstraintLayout videoPlayerBackgroundLayout) {
        this.videoPlayerBackgroundLayout = videoPlayerBackgroundLayout;
        // The given layout must contain this id; otherwise the blur background field is null.
        this.ivVideoPortraitBlurBackground = this.videoPlayerBackgroundLayout
                .findViewById(ResourceId.iv_video_portrait_blur_background);
    }

    @Override
    public void setWatermarkUpdateListener(NexxLayout.OnClickListener onClickListener) {

    }

    @Override
    public void setupAudioControllersUI(boolean showPlaylist) {
        if (showPlaylist) {
            buttonBigPlayEnabled(false);
            int buttonWidth = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.button_width);

            // position audio buttons on left
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 280 is in raw pixels, not dp. Prev and seek-back share one params instance and so
            // one position.
            params.leftMargin = 280;
            params.addRule(RelativeLayout.LEFT_OF, ResourceId.layoutPlayControlView);
            // -1 is RelativeLayout.TRUE for a rule that takes no anchor.
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonPrev.setLayoutParams(params);
            buttonSeekBack.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 280;
            params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonNext.setLayoutParams(params);
            buttonSeekForward.setLayoutParams(params);

        } else {
            int buttonWidth = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.button_width);
            int margin = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.next_prev_margin);

            // ConstraintLayout's WRAP_CONTENT is the same -2 constant as RelativeLayout's, so it
            // is valid here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.addRule(RelativeLayout.START_OF, ResourceId.play_main_holder);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonPrev.setLayoutParams(params);
            buttonSeekBack.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(buttonWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.addRule(RelativeLayout.END_OF, ResourceId.play_main_holder);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonNext.setLayoutParams(params);
            buttonSeekForward.setLayoutParams(params);
        }
    }

    @Override
    public void setupLandingPageView(boolean enabled, String buttonText, NexxLayout.OnClickListener onClickListener) {
        if (landingPageView != null) {
            // The button is shown only when it is enabled and has non-empty text. While it is
            // hidden, no new listener is set.
            boolean visible = enabled && buttonText != null && !buttonText.isEmpty();
            landingPageView.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                landingPageView.setOnClickListener(new ControllerOptionClickListener(this, onClickListener, buttonText));
            }
        }
    }

    public void setupSubtitleView() {
        float textBottomMargin = 0f;
        float textBottomAnimationValue = getResources().getDimension(tv.calbeto.android.play.R.dimen.subtitle_text_bottom_animation_value);
        this.nexxSubtitleView = new NexxSubtitleView(context, textBottomMargin, textBottomAnimationValue, false, false);
        layoutPlayControlView.addView(nexxSubtitleView);
    }

    @Override
    public void showAgeRestriction(String headerText, String bodyText) {
        // While the error view is visible, warnings are dropped, not queued.
        if (layoutErrorView != null && layoutErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        Utils.log("showAgeRestriction", "setting header: " + headerText);
        Utils.log("showAgeRestriction", "setting body: " + bodyText);
        Button ageRestrictionWarning = findViewById(ResourceId.age_restriction_warning);
        updateButtonImage(ageRestrictionWarning, tv.calbeto.android.play.R.string.fa_engine_warning);
        showWarning(headerText, bodyText);
    }

    @Override
    public void showAudioTrackSelection() {
        Button audioTracksButton = findViewById(ResourceId.audiotrack_button);

        if (audioTracksButton != null && audioTracksButton.getVisibility() == VISIBLE) {
            audioTracksButton.performClick();
        }
    }

    @Override
    public void showBlurBackground() {
        this.videoPlayerBackgroundLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showCustomWarning(String headerText, String bodyText) {
        if (layoutErrorView != null && layoutErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        Utils.log("showCustomWarning", "setting header: " + headerText);
        Utils.log("showCustomWarning", "setting body: " + bodyText);
        // The custom warning reuses the age-restriction button; only its icon differs.
        Button ageRestrictionWarning = findViewById(ResourceId.age_restriction_warning);
        updateButtonImage(ageRestrictionWarning, tv.calbeto.android.play.R.string.fa_info_circle);
        showWarning(headerText, bodyText);
    }

    @Override
    public void showHotSpot(List<HotSpotData> data, DomainData domainData, HotSpotView.HotSpotEventListener listener) {
        for (HotSpotData hotSpotData : data) {
            // One view per HotSpotData: data already in the map is not rebuilt. When the builder
            // returns null, nothing is stored, so the same data is tried again on the next call.
            if (!hotSpotViewMap.containsKey(hotSpotData)) {
                HotSpotView view = hotSpotViewBuilder.build(listener, hotSpotData);

                if (view != null) {
                    hotSpotViewMap.put(hotSpotData, view);

                    view.inflate(
                            getLayoutPlayControlView(),
                            (hotSpotData.getGeneral().getType().equals("coming_up_next_bar")) ? getLayoutComingUpNextHotSpots() : getLayoutGeneralHotSpots(),
                            getLayoutCenterHotSpots()
                    );

                    view.bindWithData(hotSpotData, domainData);

                    addHotSpotListener(view);
                }
            }
        }

        for (HotSpotView hotSpot : hotSpotViewMap.values()) {
            // show() is called on every hot spot on every pass, old ones included; it stays first
            // in the condition so that short-circuiting never skips it. Focus is taken only on TV,
            // only while the controls are hidden, and only by a clickable hot spot.
            boolean shouldRequestFocus = hotSpot.show() && DeviceManager.getInstance().isTV() && !isShowing();

            if (shouldRequestFocus && hotSpot.isClickable()) {
                hotSpot.requestFocus();
            }
        }
    }

    @Override
    public void showInfoOverlay(IInfoContent infoContent) {


        if (disableClicks) {
            return;
        }

        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);

        }

        // This flips on every call that gets past the guards. It is not read from the overlay's
        // visibility.
        infoActive = !infoActive;

        ViewGroup control;

        // Audio hero mode hosts the overlay in its own view. The start screen and small
        // information view use the anchor, and normal playback uses the play control layout.
        if (isAudioHero()){
            control = audioHeroControllerView;
        } else {
            if(isStartScreenActive() || isSmallInformationPartViewActive()) {
                control = viewGroupAnchor;
            } else {
                control = layoutPlayControlView;
            }
        }

        // The layout is inflated without attaching, then added with explicit MATCH_PARENT params.
        // Each call adds a new overlay to the chosen parent.
        overlayDialog = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(tv.calbeto.android.play.R.layout.info_overlay_part, control, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        control.addView(overlayDialog, params);
        overlayDialog.setElevation(6f);

        // The elevation of 7 is above the overlay's 6, so the left control panel draws above the
        // overlay.
        controlPanelLeft.setElevation(7f);

        TextView infoDescription = overlayDialog.findViewById(ResourceId.info_description);
        TextView infoTile = overlayDialog.findViewById(ResourceId.info_title);
        TextView infoSubTitle = overlayDialog.findViewById(ResourceId.info_sub_title);
        TextView infoReleaseDate = overlayDialog.findViewById(ResourceId.info_releasedate);
        RelativeLayout infoOverlayLayout = overlayDialog.findViewById(ResourceId.info_overlay);
        TextView awardsheadline = overlayDialog.findViewById(ResourceId.awards_headline);
        LinearLayout awardsLayout = overlayDialog.findViewById(ResourceId.awards_layout);
        int gravity = isRTL() ? Gravity.RIGHT : Gravity.LEFT;
        infoDescription.setGravity(gravity);
        infoTile.setGravity(gravity);
        infoSubTitle.setGravity(gravity);
        infoReleaseDate.setGravity(gravity);
        awardsheadline.setGravity(gravity);
        infoOverlayLayout.setBackground(buildOverlayDialogGradient());
        setTextViewFontColor(infoTile, palette);
        setTextViewFontColor(infoDescription, palette);
        setTextViewFontColor(awardsheadline, palette);
        setTextViewSubtitleColor(infoSubTitle, palette);
        setTextViewSubtitleColor(infoReleaseDate, palette);

        infoDescription.setText(infoContent.getDescription());
        infoTile.setText(infoContent.getTitle());

        // The subtitle and release date must be non-null. Their views are shown only for non-empty
        // text; otherwise they keep the layout's own visibility.
        if (!infoContent.getSubtitle().isEmpty()) {
            infoSubTitle.setText(infoContent.getSubtitle());
            infoSubTitle.setVisibility(View.VISIBLE);
        }

        if (!infoContent.getReleaseDate().isEmpty()) {
            infoReleaseDate.setText(infoContent.getReleaseDate());
            infoReleaseDate.setVisibility(View.VISIBLE);
        }

        List<AwardDataView> awards = createAwardDataView(infoContent.getAwardData(), infoContent.getLanguage(), palette);

        if (!awards.isEmpty()) {
            awardsheadline.setVisibility(View.VISIBLE);
            awardsheadline.setText(UserMessages.getInstance().getAwards());
        }

        for (AwardDataView award : awards) {
            awardsLayout.addView(award);
        }

        hideOverlayIcons();

        ImageView imageView = overlayDialog.findViewById(ResourceId.info_close);
        imageView.setOnClickListener(new VideoControllerDualClickDispatcher(this, infoOverlayLayout, control, 1));

        imageView.setImageDrawable(InternalUtils
                .changeResourceDrawableColor(getContext(), tv.calbeto.android.play.R.drawable.ic_baseline_close, palette.getUiIconColor()));

        animateOverlay(infoOverlayLayout, true, overlayDialog,
                new OverlayAnimationListener(20));

        if (isStartScreenActive()) {
            startScreenTitleLayout.setVisibility(View.GONE);
        }
    }

    public boolean showInfoSelection(boolean isTV) {


        // The panel opens only on TV and only when it is closed. Opening it clears the other two
        // selection flags. Any other call closes it, and true means it was opened.
        if (!infoSelectionShowing && isTV) {
            infoSelectionShowing = true;
            languagesSelectionShowing = false;
            textTracksSelectionShowing = false;
            setupTvInfo();
            animateTvOverlaySelection(infoSelectionLayout, infoSelectionShowing);
            infoSelectionLayout.bringToFront();
            ScrollView scrollView = infoSelectionLayout.findViewById(ResourceId.info_tv_scroll_view);
            scrollView.requestFocus();
            // Each opening starts scrolled to the top.
            scrollView.fullScroll(FOCUS_UP);
            return true;
        } else {
            infoSelectionShowing = false;
            animateTvOverlaySelection(infoSelectionLayout, infoSelectionShowing);
            return false;
        }
    }

    public boolean showLanguagesSelection(LinearLayout controlPanelRight,
                                          LinearLayout languagesSelectionLayout,
                                          boolean isTV) {
        // Unlike the info panel, a call made while closed on a non-TV device changes nothing and
        // returns false.
        if (!languagesSelectionShowing && isTV) {
            languagesSelectionShowing = true;
            textTracksSelectionShowing = false;
            infoSelectionShowing = false;
            animateTvOverlaySelection(controlPanelRight, languagesSelectionShowing);
            controlPanelRight.bringToFront();
            View selectedButton = languagesSelectionLayout
                    .getChildAt(getTvSelectedSelectionButtonId(languagesSelectionLayout));

            // getChildAt returns null for an out-of-range index, so focus falls back to the first
            // child, if there is one.
            if (selectedButton != null) {
                selectedButton.requestFocus();
            } else if (languagesSelectionLayout.getChildAt(0) != null) {
                languagesSelectionLayout.getChildAt(0).requestFocus();
            }
            return true;

        } else if (languagesSelectionShowing) {
            languagesSelectionShowing = false;
            animateTvOverlaySelection(controlPanelRight, languagesSelectionShowing);
        }
        return false;
    }

    @Override
    public void showPlayPauseButtons() {
        // Play and pause icons are restored only when no overlay dialog is on screen.
        if (!isOverlayDialogVisible()) {
            showOverlayIcons(hiddenPlayPauseButtonList);
            showOverlayIconsInPause(hiddenPlayPauseButtonList);
        }
    }
}
