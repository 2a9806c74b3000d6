/*
 * Turns a map of loosely typed settings, keyed by the string constants at the bottom of the class,
 * into calls on a NexxPLAY player. A caller builds the object with an empty map or its own map,
 * then calls setupPlayer, which stores the player and runs a fixed series of private setters. Each
 * setter reads one key, converts the value through String.valueOf and then Integer.parseInt,
 * Float.parseFloat or a text match, and forwards the result to one player method. When a key is
 * missing, most setters make no call, but some send a default instead: data mode API, black
 * background, audio skin DEFAULT, 1 for two flags and -1 for several others. getStartPosition
 * reads the map on its own and does not need setupPlayer to have run.
 */
package tv.calbeto.android.play;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;

/**
 * nexxPLAY player configuration handling class
 */

@SuppressWarnings("unused")
public class NexxPLAYConfiguration {

    /**
     * Player being configured; it stays null until setupPlayer assigns it, and every private
     * setter dereferences it, so none of them may run before setupPlayer.
     */
    private NexxPLAY nexxPLAY;

    /**
     * Settings keyed by the constants below; the values can be any object whose String.valueOf
     * text the setters can parse, such as Integer 1 or String "1".
     */
    private final Map<String, Object> configs;

    /**
     * Starts from an empty map, so setupPlayer applies only the defaults that some setters send
     * when their key is missing.
     */
    public NexxPLAYConfiguration() {
        configs = new HashMap<>();
    }

    /**
     * Keeps the caller's map reference rather than a copy, so changes the caller makes before
     * setupPlayer are seen.
     */
    public NexxPLAYConfiguration(Map<String, Object> configs) {
        this.configs = configs;
    }

    /**
     * Parses the value as an int and drops its sign, so "-30" and "30" both give 30 and a missing
     * key gives 0; text such as "12.5" throws NumberFormatException, and "-2147483648" comes back
     * negative because Math.abs cannot represent its positive form.
     */
    public int getStartPosition() {
        Object startTimeObject = configs.get(startPosition);
        if (startTimeObject != null) {
            int startTime = Integer.parseInt(String.valueOf(startTimeObject));
            return Math.abs(startTime);
        }
        return 0;
    }

    /**
     * Stores the player first because every setter below dereferences it, then applies each
     * setting in this order; if a value fails to parse, the exception stops the sequence and
     * leaves the settings applied so far on the player. Calling this again re-sends every present
     * key and every default. startPosition is not applied here and is read only through
     * getStartPosition.
     */
    public void setupPlayer(NexxPLAY nexxPLAY) {

        this.nexxPLAY = nexxPLAY;

        setDataMode();
        setBackgroundColor();
        setSeekbarColor();
        setLoaderSkin();
        setAudioSkin();
        setHidePrevNext();
        setAutoPlay();
        setAutoNext();
        setTitleMode();
        setMenuMode();
        setExitMode();
        setImageScaleMode();
        setEnablePictureInPicture();
        setEnableChromecast();
        setPlayOnExistingCastSession();
        setEnableInteractions();
        setInteractionsOnContainer();
        setEnableSwipeToSkip();
        setEnableSidebar();
        setEnableDownloads();
        setEnableFullscreen();
        setEnableSeekingButtons();
        setLoadCustomAttributes();
        setStreamingFilter();
        setStreamingFilterDataSaver();
        setDelay();
        setDisableAds();
        setDisablePrerolls();
        setDisableMidrolls();
        setDisablePostrolls();
        setAdProvider();
        setAdPrerollURL();
        setAdBumperURL();
        setAdMidrollURL();
        setAdMidrollInterval();
        setAdPostrollURL();
        setAdMinimalDistance();
        setAdBumperThreshold();
        setAdMediaTimeout();
        setDisableErrorExit();
        setForcePrevNext();
        setWebURLRepresentation();
        setUseContainerMetadata();
        setApplySafeAreaPadding();
        setEnableSystemMedia();
        setEnableScenes();
        setABTestVersion();
        setWatermarkMode();
        setEnableTrickPlay();
        setBumperMode();
        setRespectAutoPlayDataSaver();
        setEnableAutoResume();
        setPodcastURL();
        setEnableStartScreenTitle();
    }

    private void setEmitter() {
        /** Override emitter */
        nexxPLAY.overrideEmitter("androidtest");
    }

    /**
     * Matches the text exactly and case-sensitively, so "static" gives STATIC, "offline" gives
     * OFFLINE, and anything else, including "Static" or a missing key, leaves API; the player
     * always receives a data mode.
     */
    private void setDataMode() {
        DataMode mode = DataMode.API;

        Object dataModeObject = configs.get(dataMode);
        if (dataModeObject != null) {
            String dataModeValue = String.valueOf(dataModeObject);
            if (dataModeValue.equals("static")) {
                mode = DataMode.STATIC;
            } else if (dataModeValue.equals("offline")) {
                mode = DataMode.OFFLINE;
            }
        }
        nexxPLAY.setDataMode(mode);
    }

    /**
     * Uses toString rather than String.valueOf; a missing key or empty text sends nothing, so the
     * player keeps whatever podcast URL it already had.
     */
    private void setPodcastURL() {
        Object paramNameObject = configs.get(podcastURL);
        if (paramNameObject != null && !paramNameObject.toString().isEmpty()) {
            nexxPLAY.setPodcastURL(paramNameObject.toString());
        }
    }

    /**
     * The parsed int goes straight to AutoPlayNextMode.valueOf(int), so the accepted numbers are
     * whatever that enum maps; non-numeric text throws before the player is called.
     */
    private void setAutoNext() {
        Object autoNextObject = configs.get(autoNext);
        if (autoNextObject != null) {
            int autoNext = Integer.parseInt(String.valueOf(autoNextObject));
            nexxPLAY.overrideAutoPlayNext(AutoPlayNextMode.valueOf(autoNext));
        }
    }

    private void setAutoPlay() {
        Object autoPlayObject = configs.get(autoPlay);
        if (autoPlayObject != null) {
            int autoPlay = Integer.parseInt(String.valueOf(autoPlayObject));
            // Only the value 1 starts playback immediately; any other int, for example 0 or 2,
            // selects the start screen.
            nexxPLAY.overrideAutoPlay(autoPlay == 1 ? AutoPlayMode.StartImmediately : AutoPlayMode.ShowStartScreen);
        }
    }

    private void setTitleMode() {
        Object titleModeObject = configs.get(titleMode);
        if (titleModeObject != null) {
            int titleMode = Integer.parseInt(String.valueOf(titleModeObject));
            nexxPLAY.overrideTitles(titleMode);
        }
    }

    private void setMenuMode() {
        Object menuModeObject = configs.get(menuMode);
        if (menuModeObject != null) {
            int menuMode = Integer.parseInt(String.valueOf(menuModeObject));
            nexxPLAY.overrideMenu(MenuVisibilityMode.valueOf(menuMode));
        }
    }

    /**
     * Compares against the enum constant's name case-insensitively, so "hero" or "HERO" selects
     * HERO, and any other text, or a missing key, sends DEFAULT; both branches send a skin, so the
     * player always gets one.
     */
    private void setAudioSkin() {
        AudioSkin audioSkinMode = AudioSkin.DEFAULT;
        Object audioSkinObject = configs.get(audioSkin);
        if (audioSkinObject != null) {
            String audioSkinName = String.valueOf(audioSkinObject);
            if (audioSkinName.equalsIgnoreCase(AudioSkin.HERO.name())) {
                audioSkinMode = AudioSkin.HERO;
            }
            nexxPLAY.overrideAudioSkin(audioSkinMode);
        } else {
            nexxPLAY.overrideAudioSkin(audioSkinMode);
        }
    }

    /**
     * Unlike the audio skin, a missing key sends nothing; a present but unrecognized name such as
     * "spinner" still sends DEFAULT. Matching is case-insensitive against each constant's name, so
     * renaming a constant changes the accepted text.
     */
    private void setLoaderSkin() {
        Object loaderSkinObject = configs.get(loaderSkin);
        if (loaderSkinObject != null) {
            LoaderSkin loaderSkinMode = LoaderSkin.DEFAULT;
            String loaderSkinName = String.valueOf(loaderSkinObject);
            if (loaderSkinName.equalsIgnoreCase(LoaderSkin.METRO.name())) {
                loaderSkinMode = LoaderSkin.METRO;
            } else if (loaderSkinName.equalsIgnoreCase(LoaderSkin.MATERIAL.name())) {
                loaderSkinMode = LoaderSkin.MATERIAL;
            } else if (loaderSkinName.equalsIgnoreCase(LoaderSkin.DOUBLE_BOUNCE.name())) {
                loaderSkinMode = LoaderSkin.DOUBLE_BOUNCE;
            } else if (loaderSkinName.equalsIgnoreCase(LoaderSkin.IOS.name())) {
                loaderSkinMode = LoaderSkin.IOS;
            } else if (loaderSkinName.equalsIgnoreCase(LoaderSkin.LINES.name())) {
                loaderSkinMode = LoaderSkin.LINES;
            }
            nexxPLAY.setLoaderSkin(loaderSkinMode);
        }
    }

    /**
     * Passes the text unchanged, with no check of its format, and skips empty text so the player's
     * own seekbar color stays in place.
     */
    private void setSeekbarColor() {
        Object paramNameObject = configs.get(seekbarColor);
        if (paramNameObject != null &&
                !String.valueOf(paramNameObject).isEmpty()) {
            nexxPLAY.setSeekbarColor(String.valueOf(paramNameObject));
        }
    }

    /**
     * Compares against each constant's toString case-sensitively; text that matches none of the
     * five, such as "Loop" if toString gives "loop", makes no call at all rather than falling back
     * to a default.
     */
    private void setExitMode() {
        Object paramNameObject = configs.get(exitMode);
        if (paramNameObject != null) {
            String exitModeValue = String.valueOf(paramNameObject);
            if (exitModeValue.equals(ExitPlayMode.replay.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.replay);
            } else if (exitModeValue.equals(ExitPlayMode.loop.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.loop);
            } else if (exitModeValue.equals(ExitPlayMode.load.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.load);
            } else if (exitModeValue.equals(ExitPlayMode.navigate.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.navigate);
            } else if (exitModeValue.equals(ExitPlayMode.stop.toString())) {
                nexxPLAY.overrideExitPlayMode(ExitPlayMode.stop);
            }
        }
    }

    /**
     * Parsed as a float, so decimal text such as "1.5" is accepted, while the integer-only
     * settings elsewhere would reject it.
     */
    private void setDelay() {
        /** Set start delay */
        Object startDelayObject = configs.get(delay);
        if (startDelayObject != null) {
            float startDelay = Float.parseFloat(String.valueOf(startDelayObject));
            nexxPLAY.setStartDelay(startDelay);
        }
    }

    /**
     * Falls back to "000000" both when the key is missing and when its text is empty, so the
     * player always receives a background color.
     */
    private void setBackgroundColor() {
        Object colorObject = configs.get(backgroundColor);

        String color = "000000";
        if (colorObject != null) {
            String _color = String.valueOf(colorObject);
            if (!_color.isEmpty()) {
                color = _color;
            }
        }

        nexxPLAY.overrideBackgroundColor(color);

    }

    private void setHidePrevNext() {
        Object hidePrevNextObject = configs.get(hidePrevNext);
        if (hidePrevNextObject != null) {
            int hidePrevNext = Integer.parseInt(String.valueOf(hidePrevNextObject));
            nexxPLAY.overrideHidePrevNext(hidePrevNext);
        }
    }

    /**
     * Forwards any text, including an empty string, with no check.
     */
    private void setAdProvider() {

        Object paramNameObject = configs.get(adProvider);
        if (paramNameObject != null) {
            String adProvider = String.valueOf(paramNameObject);
            nexxPLAY.overrideAdProvider(adProvider);
        }
    }

    /**
     * Skips empty text and the literal "=None", so either value leaves the preroll unset; any
     * other text, valid URL or not, is passed on. The bumper, postroll and midroll URL setters
     * below follow the same rule.
     */
    private void setAdPrerollURL() {

        Object paramNameObject = configs.get(adPrerollURL);
        if (paramNameObject != null) {
            String adURL = String.valueOf(paramNameObject);
            if (!adURL.isEmpty() && !adURL.equals("=None")) {
                nexxPLAY.overridePreroll(adURL);
            }
        }
    }

    /**
     * Same empty and "=None" filter as the preroll URL, applied to the bumper URL.
     */
    private void setAdBumperURL() {

        Object paramNameObject = configs.get(adBumperURL);
        if (paramNameObject != null) {
            String adURL = String.valueOf(paramNameObject);
            if (!adURL.isEmpty() && !adURL.equals("=None")) {
                nexxPLAY.overrideAdBumper(adURL);
            }
        }
    }

    /**
     * Same empty and "=None" filter as the preroll URL, applied to the postroll URL.
     */
    private void setAdPostrollURL() {

        Object paramNameObject = configs.get(adPostrollURL);
        if (paramNameObject != null) {
            String adURL = String.valueOf(paramNameObject);
            if (!adURL.isEmpty() && !adURL.equals("=None")) {
                nexxPLAY.overridePostroll(adURL);
            }
        }
    }

    /**
     * Same empty and "=None" filter as the preroll URL, applied to the midroll URL.
     */
    private void setAdMidrollURL() {
        Object paramNameObject = configs.get(adMidrollURL);
        if (paramNameObject != null) {
            String adURL = String.valueOf(paramNameObject);
            if (!adURL.isEmpty() && !adURL.equals("=None")) {
                nexxPLAY.overrideMidroll(adURL);
            }
        }
    }

    /**
     * The "=None" and empty checks run before parsing, so those two values are skipped instead of
     * throwing; any other non-numeric text still throws NumberFormatException.
     */
    private void setAdMidrollInterval() {
        Object paramNameObject = configs.get(adMidrollInterval);
        if (paramNameObject != null) {
            String adURL = String.valueOf(paramNameObject);
            if (!adURL.isEmpty() && !adURL.equals("=None")) {
                int adInterval = Integer.parseInt(String.valueOf(paramNameObject));
                nexxPLAY.overrideMidrollInterval(adInterval);
            }
        }
    }

    /**
     * Only positive values are forwarded: "5" sends 5, while "0" or "-5" send nothing and leave
     * the player's own threshold.
     */
    private void setAdBumperThreshold() {
        Object paramNameObject = configs.get(adBumperThreshold);
        if (paramNameObject != null) {
            int adBumperThreshold = Integer.parseInt(String.valueOf(paramNameObject));
            if(adBumperThreshold > 0)
                nexxPLAY.overrideAdBumperThreshold(adBumperThreshold);
        }
    }

    /**
     * Only positive values are forwarded: zero or negative numbers leave the player's own timeout
     * unchanged.
     */
    private void setAdMediaTimeout() {
        Object paramNameObject = configs.get(adMediaTimeout);
        if (paramNameObject != null) {
            int adMediaTimeout = Integer.parseInt(String.valueOf(paramNameObject));
            if(adMediaTimeout > 0)
                nexxPLAY.overrideAdMediaTimeout(adMediaTimeout);
        }
    }

    /**
     * Only positive values are forwarded: zero or negative numbers leave the player's own minimal
     * distance unchanged.
     */
    private void setAdMinimalDistance() {
        Object paramNameObject = configs.get(adMinimalDistance);
        if (paramNameObject != null) {
            int adMinimalDistance = Integer.parseInt(String.valueOf(paramNameObject));
            if(adMinimalDistance > 0)
                nexxPLAY.overrideAdMinimalDistance(adMinimalDistance);
        }
    }

    /**
     * Forwards any parsed int, including 0, so an explicit 0 is sent rather than skipped.
     */
    private void setDisableAds() {

        Object paramNameObject = configs.get(disableAds);
        if (paramNameObject != null) {
            int disable = Integer.parseInt(String.valueOf(paramNameObject));
            nexxPLAY.disableAds(disable);
        }
    }

    /**
     * Only the value 1 is forwarded; 0 or any other number makes no call, unlike the midroll and
     * postroll setters, which forward every parsed int.
     */
    private void setDisablePrerolls() {

        Object disablePref = configs.get(disablePrerolls);
        if (disablePref != null) {
            int disable = Integer.parseInt(String.valueOf(disablePref));
            if (disable == 1) {
                nexxPLAY.disabledPreRolls(disable);
            }
        }
    }

    /**
     * Forwards every parsed int, including 0.
     */
    private void setDisableMidrolls() {

        Object disablePref = configs.get(disableMidrolls);
        if (disablePref != null) {
            int disable = Integer.parseInt(String.valueOf(disablePref));
            nexxPLAY.disabledMidRolls(disable);
        }
    }

    /**
     * Forwards every parsed int, including 0.
     */
    private void setDisablePostrolls() {

        Object paramNameObject = configs.get(disablePostrolls);
        if (paramNameObject != null) {
            int disable = Integer.parseInt(String.valueOf(paramNameObject));
            nexxPLAY.disabledPostRolls(disable);
        }
    }

    /**
     * Present values are parsed as int and forwarded unchanged; a missing key makes no call.
     */
    private void setLoadCustomAttributes() {

        Object paramNameObject = configs.get(loadCustomAttributes);
        if (paramNameObject != null) {
            int enableCustom = Integer.parseInt(String.valueOf(paramNameObject));
            nexxPLAY.setLoadCustomAttributes(enableCustom);
        }
    }

    /**
     * Forwards the filter text as given, with no parsing or emptiness check.
     */
    private void setStreamingFilter() {

        Object paramNameObject = configs.get(streamingFilter);
        if (paramNameObject != null) {
            String filter = String.valueOf(paramNameObject);
            nexxPLAY.setStreamingFilter(filter);
        }
    }

    /**
     * Forwards the data-saver filter text unchanged, with the same lack of checks as the plain
     * streaming filter.
     */
    private void setStreamingFilterDataSaver() {

        Object paramNameObject = configs.get(streamingFilterDataSaver);
        if (paramNameObject != null) {
            String filter = String.valueOf(paramNameObject);
            nexxPLAY.setStreamingFilterDataSaver(filter);
        }
    }

    /**
     * Present values are parsed as int and forwarded; a missing key leaves the player's cast
     * setting untouched.
     */
    private void setEnableChromecast() {
        Object enableChromecastObject = configs.get(enableChromecast);
        if (enableChromecastObject != null) {
            int enableChromecast = Integer.parseInt(String.valueOf(enableChromecastObject));
            nexxPLAY.overrideChromecast(enableChromecast);
        }
    }

    /**
     * A missing key sends 1, so the player is always told how to treat an existing cast session.
     */
    private void setPlayOnExistingCastSession() {
        Object enableObject = configs.get(playOnExistingCastSession);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setPlayOnExistingCastSesion(value);
        }else{
            nexxPLAY.setPlayOnExistingCastSesion(1);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setEnableSidebar() {
        Object enableObject = configs.get(enableSidebar);
        if (enableObject != null) {
            int enableSidebar = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableSidebar(enableSidebar);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setEnableSeekingButtons() {
        Object enableObject = configs.get(enableSeekingButtons);
        if (enableObject != null) {
            int enableSidebar = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableSeekingButtons(enableSidebar);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setEnableDownloads() {
        Object enableObject = configs.get(enableDownloads);
        if (enableObject != null) {
            int enableDownloads = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableDownloads(enableDownloads);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setEnableFullscreen() {
        Object enableObject = configs.get(enableFullscreen);
        if (enableObject != null) {
            int enableFullscreen = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableFullscreen(enableFullscreen);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setEnablePictureInPicture() {
        Object enableObject = configs.get(enablePictureInPicture);
        if (enableObject != null) {
            int enablePictureInPicture = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overridePictureInPicture(enablePictureInPicture);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setEnableSwipeToSkip() {
        Object enableObject = configs.get(enableSwipeToSkip);
        if (enableObject != null) {
            int enableSwipeToSkip = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableSwipeToSkip(enableSwipeToSkip);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setInteractionsOnContainer() {
        Object enableObject = configs.get(interactionsOnContainer);
        if (enableObject != null) {
            int interactionsOnContainer = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideInteractionsOnContainer(interactionsOnContainer);
        }
    }

    /**
     * A missing key sends 1, matching the cast session setter's default.
     */
    private void setEnableInteractions() {
        Object enableObject = configs.get(enableInteractions);
        if (enableObject != null) {
            int enableInteractions = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setEnableInteractions(enableInteractions);
        }else{
            nexxPLAY.setEnableInteractions(1);
        }
    }

    /**
     * Passes the raw text, so any scale mode name is forwarded without validation.
     */
    private void setImageScaleMode() {
        Object enableObject = configs.get(imageScaleMode);
        if (enableObject != null) {
            String value = String.valueOf(enableObject);
            nexxPLAY.overrideImageScaleMode(value);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setDisableErrorExit() {
        Object param = configs.get(disableErrorExit);
        if (param != null) {
            int value = Integer.parseInt(String.valueOf(param));
            nexxPLAY.overrideDisableErrorExit(value);
        }
    }

    /**
     * Parsed int forwarded as is; a missing key sends nothing.
     */
    private void setForcePrevNext() {
        Object param = configs.get(forcePrevNext);
        if (param != null) {
            int value = Integer.parseInt(String.valueOf(param));
            nexxPLAY.overrideForcePrevNext(value);
        }
    }

    /**
     * Passes the format text unchanged; a missing key sends nothing.
     */
    private void setWebURLRepresentation() {
        Object param = configs.get(webURLRepresentation);
        if (param != null) {
            String format = String.valueOf(param);
            nexxPLAY.setWebURLRepresentation(format);
        }
    }

    /**
     * A missing key sends -1, so the player receives a value on every setup; this setter and the
     * ones below that pass -1 share that pattern.
     */
    private void setUseContainerMetadata() {
        Object enableObject = configs.get(useContainerMetadata);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setUseContainerMetadata(value);
        }else{
            nexxPLAY.setUseContainerMetadata(-1);
        }
    }

    /**
     * Unlike its neighbours, a missing key sends nothing here instead of -1.
     */
    private void setApplySafeAreaPadding() {
        Object enableObject = configs.get(applySafeAreaPadding);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setApplySafeAreaPadding(value);
        }
    }

    /**
     * Forwarded as text, not parsed to int, so values like "1" and "true" both reach the player
     * unchanged.
     */
    private void setEnableSystemMedia() {
        Object enableObject = configs.get(enableSystemMedia);
        if (enableObject != null) {
            String value = String.valueOf(enableObject);
            nexxPLAY.setEnableSystemMedia(value);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setEnableAutoResume() {
        Object enableObject = configs.get(enableAutoResume);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setEnableAutoResume(value);
        }else{
            nexxPLAY.setEnableAutoResume(-1);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setEnableStartScreenTitle() {
        Object enableObject = configs.get(enableStartScreenTitle);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setOverrideEnableStartScreenTitle(value);
        }else{
            nexxPLAY.setOverrideEnableStartScreenTitle(-1);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setEnableScenes() {
        Object enableObject = configs.get(enableScenes);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableScenes(value);
        }else{
            nexxPLAY.overrideEnableScenes(-1);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setRespectAutoPlayDataSaver() {
        Object enableObject = configs.get(respectAutoPlayDataSaver);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setRespectAutoPlayDataSaver(value);
        }else{
            nexxPLAY.setRespectAutoPlayDataSaver(-1);
        }
    }

    /**
     * A missing key sends -1; any parsed int, including 0 or negative numbers, is forwarded.
     */
    private void setABTestVersion() {
        Object enableObject = configs.get(abTestVersion);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.setABTestVersion(value);
        }else{
            nexxPLAY.setABTestVersion(-1);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setWatermarkMode() {
        Object enableObject = configs.get(watermarkMode);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideWatermarkMode(value);
        }else{
            nexxPLAY.overrideWatermarkMode(-1);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setEnableTrickPlay() {
        Object enableObject = configs.get(enableTrickPlay);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideEnableTrickPlay(value);
        }else{
            nexxPLAY.overrideEnableTrickPlay(-1);
        }
    }

    /**
     * A missing key sends -1.
     */
    private void setBumperMode() {
        Object enableObject = configs.get(bumperMode);
        if (enableObject != null) {
            int value = Integer.parseInt(String.valueOf(enableObject));
            nexxPLAY.overrideBumperMode(value);
        }else{
            nexxPLAY.overrideBumperMode(-1);
        }
    }


    // PLAYER CONFIGURATION KEYS --------------------------------------------------------------------

    public static final String dataMode = "dataMode";
    /**
     * Each key's text equals its field name; callers should use these constants when filling the
     * map, since every lookup matches the text exactly and case-sensitively.
     */
    public static final String streamingFilter = "streamingFilter";
    public static final String streamingFilterDataSaver = "streamingFilterDataSaver";
    public static final String delay = "delay";
    public static final String autoPlay = "autoPlay";
    public static final String autoNext = "autoNext";
    /**
     * Read only by getStartPosition; setupPlayer never applies this key.
     */
    public static final String startPosition = "startPosition";
    public static final String backgroundColor = "backgroundColor";
    public static final String seekbarColor = "seekbarColor";
    public static final String loaderSkin = "loaderSkin";
    public static final String audioSkin = "audioSkin";
    public static final String hidePrevNext = "hidePrevNext";
    public static final String titleMode = "titleMode";
    public static final String imageScaleMode = "imageScaleMode";
    public static final String exitMode = "exitMode";
    public static final String menuMode = "menuMode";
    public static final String bumperMode = "bumperMode";
    public static final String enableChromecast = "enableChromecast";
    /**
     * Setting key whose absence makes setupPlayer send 1.
     */
    public static final String playOnExistingCastSession = "playOnExistingCastSession";
    public static final String enablePictureInPicture = "enablePictureInPicture";
    public static final String enableDownloads = "enableDownloads";
    public static final String enableFullscreen = "enableFullscreen";
    public static final String enableSeekingButtons = "enableSeekingButtons";
    /**
     * Setting key whose absence makes setupPlayer send 1.
     */
    public static final String enableInteractions = "enableInteractions";
    public static final String interactionsOnContainer = "interactionsOnContainer";
    public static final String loadCustomAttributes = "loadCustomAttributes";
    public static final String disableAds = "disableAds";
    public static final String disablePrerolls = "disablePrerolls";
    public static final String disableMidrolls = "disableMidrolls";
    public static final String disablePostrolls = "disablePostrolls";
    public static final String adProvider = "adProvider";
    public static final String adPrerollURL = "adPrerollURL";
    public static final String adBumperURL = "adBumperURL";
    public static final String adMidrollURL = "adMidrollURL";
    /**
     * Must hold an int or be empty or "=None"; other text throws during setupPlayer.
     */
    public static final String adMidrollInterval = "adMidrollInterval";
    public static final String adPostrollURL = "adPostrollURL";
    public static final String adMinimalDistance = "adMinimalDistance";
    public static final String adBumperThreshold = "adBumperThreshold";
    public static final String adMediaTimeout = "adMediaTimeout";
    public static final String enableSwipeToSkip = "enableSwipeToSkip";
    public static final String enableSidebar = "enableSidebar";
    public static final String disableErrorExit = "disableErrorExit";
    public static final String forcePrevNext = "forcePrevNext";
    public static final String useContainerMetadata = "useContainerMetadata";
    public static final String applySafeAreaPadding = "applySafeAreaPadding";
    /**
     * Read as text rather than as an int, unlike the other enable keys.
     */
    public static final String enableSystemMedia = "enableSystemMedia";
    public static final String enableAutoResume = "enableAutoResume";
    public static final String enableScenes = "enableScenes";
    public static final String enableStartScreenTitle = "enableStartScreenTitle";
    public static final String respectAutoPlayDataSaver = "respectAutoPlayDataSaver";
    public static final String abTestVersion = "abTestVersion";
    public static final String webURLRepresentation = "webURLRepresentation";
    public static final String podcastURL = "podcastURL";
    public static final String watermarkMode = "watermarkMode";
    public static final String enableTrickPlay = "enableTrickPlay";
}
