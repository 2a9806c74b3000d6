/*
 * Serves both as a SnowPlow config entry, through its public instance fields listed under
 * Tracking, and as static helpers that send deep-link and screen-view events to the tracker
 * returned by App.instance.getExtraHelper(). The helpers share static state: shouldSkipEvents, the
 * pending referrer and the last built user context. Article screen views go through the public
 * trackScreenViewEvent. It checks the article, loads the config off the main thread, and then
 * sends one event carrying user, app and article contexts.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import app.piano.AuthService;

import android.content.Intent;

import app.logging.Logger;
import com.snowplowanalytics.snowplow.tracker.events.ScreenView;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;
import app.di.UrlUtils;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

public class SnowPlow {
    /**
     * Boxed flags stay null when the config omits them, so null and false are distinct states for
     * readers.
     */
    public Boolean active;
    public String collectorUrl;
    public String app_id;
    public String articlePageviewEntityContext;
    public String userEntityContext;
    public String userEntityContext_v2;
    public Boolean installAutotracking;
    public Boolean lifecycleAutotracking;
    public Boolean screenViewAutotracking;
    public Boolean sessionContext;
    public Boolean applicationContext;
    public Boolean screenContext;
    public Boolean platformContext;
    public Boolean exceptionAutotracking;
    /**
     * When true, trackScreenView sends nothing at all, to SnowPlow or to the push controller;
     * trackDeepLink and trackScreenViewEvent do not read it.
     */
    public static boolean shouldSkipEvents = false;

    /**
     * trackDeepLink clears this after every call, so a referrer set beforehand is attached to one
     * event at most.
     */
    private static String DEEPLINK_REFERER = null;

    private static SelfDescribingJson userDataJson;

    public static void setDeeplinkReferer(String referer) {
        DEEPLINK_REFERER = referer;
    }

    public static void trackDeepLink(Intent intent, String uri) {
            // A null intent, or a null or empty uri, skips the event, but the referrer is still
            // cleared below.
            if(intent != null && uri != null && !uri.isEmpty()) {
                HashMap<String, Object> deepLink = new HashMap<>();
                deepLink.put("url", uri);
                deepLink.put("referrer", DEEPLINK_REFERER);
                SelfDescribing customEvent = SelfDescribing.builder().eventData(new SelfDescribingJson(
                        "iglu:com.snowplowanalytics.mobile/deep_link_received/jsonschema/1-0-0", deepLink)).build();
                Tracker tracker = App.instance.getExtraHelper();
                if(tracker != null) {
                    tracker.track(customEvent);
                }
            }

            setDeeplinkReferer(null);
    }

    public static void trackScreenView(String screenName, boolean paywallDisplayed) {
        if (!shouldSkipEvents) {
            // The user context and the SnowPlow send need UrlUtils.currentConfig, but the push
            // page view below goes out regardless of it.
            if (UrlUtils.currentConfig != null) {
                prepareUserJson(paywallDisplayed);
                SnowPlowUtil.Companion.trackScreenView(screenName, userDataJson);
            }
            Config config = App.config;
            if (config != null && config.pushActive != null) {
                App.instance.applicationComponent.getDataModule().getPushController().trackPageView(screenName);
            }
        }
    }

    /**
     * Uses the schema from UrlUtils.currentConfig.userEntityContext_v2, or "" if that is null. The
     * flag is stored as paywall_is_displayed, and AuthService.bundleIds as bundle_list, as they
     * stand at call time. The result also overwrites userDataJson. Callers must make sure
     * UrlUtils.currentConfig is set.
     */
    private static SelfDescribingJson prepareUserJson(boolean isFreeUser){
        String userEntityContext = UrlUtils.currentConfig.userEntityContext_v2;
        String userContext = userEntityContext != null ? userEntityContext : "";
        userDataJson = new SelfDescribingJson(userContext,
                new HashMap<String, Object>() {{
                            put("paywall_is_displayed", isFreeUser);
                            put("bundle_list", AuthService.bundleIds);

                        }}
        );
        return userDataJson;
    }


    /**
     * Sends one ScreenView with a random UUID id and three contexts: user, SnowPlowUtil's news app
     * data, and article. Any exception is caught and printed, including one from a null
     * UrlUtils.currentConfig, so the event is dropped instead of failing the subscriber.
     */
    private static void trackScreenViewEvent(Config config, String screenName, Article article,Boolean withTeaser) {
        try {
            final String articleEntityContext = UrlUtils.currentConfig.articlePageviewEntityContext;
            final String articleContext = articleEntityContext != null ? articleEntityContext : "";
            SelfDescribingJson userData = prepareUserJson(withTeaser);
            userData.toString();
            List<SelfDescribingJson> jsonPayloads = new ArrayList<>();
            jsonPayloads.add(userData);
            jsonPayloads.add(SnowPlowUtil.Companion.getNewsAppData());

            jsonPayloads.add(new SelfDescribingJson(articleContext,
                    new HashMap<String, Object>() {{
                        put("article_containerId", article.article_containerId);
                        put("article_id", article.articleId);
                        put("article_date", article.lastModifiedDate);
                        put("article_dateOrigin", article.pubDate);
                        put("article_cuId", article.article_cuId);
                        put("article_length", article.getLengthAsInt());
                        put("article_name", article.title);
                        put("article_type", article.type);
                        put("article_keywords", article.getKeywordsAsArray());
                        put("article_category",article.getCategoryAsArray());
                        put("article_iabCategory", article.article_iabCategory);
                        // Example: paid true gives "plus", and paid false gives "free".
                        put("article_access", (article.paid) ? "plus" : "free");
                    }}
            ));

            ScreenView event = ScreenView.builder().name(screenName).id(UUID.randomUUID().toString())
                    .customContext(jsonPayloads).build();
            Tracker tracker = App.instance.getExtraHelper();
            if(tracker != null) {
                tracker.track(event);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns early with a Timber warning if the disposable is null, if the article lacks a title
     * or lastModifiedDate, or if ampLink, which becomes the screen name, is null. withTeaser ends
     * up as paywall_is_displayed.
     */
    public static void trackScreenViewEvent(CompositeDisposable compositeDisposable, Article article, Boolean withTeaser) {
        if(compositeDisposable == null){
            timber.log.Timber.w("Unable to track this screen as compositeDisposable is Null.");
            return;
        }
        if(article==null||article.title==null||article.lastModifiedDate==null){
            timber.log.Timber.w("Unable to track this screen as article is Null.");
            return;
        }
        String screenName = article.ampLink;
        if(screenName == null){
            timber.log.Timber.w("Unable to track this screen as article is Null.");
            return;
        }

        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        // The config loads on the IO scheduler and the event is sent on the main scheduler.
        // Disposing compositeDisposable before the config arrives cancels the tracking, and load
        // errors are only printed.
        compositeDisposable.add(App.instance.applicationComponent.getDataModule().getConfigResortUseCase().getConfig()

                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe((conf) -> trackScreenViewEvent(conf, screenName, article, withTeaser), (e) -> e.printStackTrace()));


    }

}
