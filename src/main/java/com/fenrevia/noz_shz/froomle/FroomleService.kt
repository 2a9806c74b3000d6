package com.fenrevia.noz_shz.froomle

import app.support.AppUtils

import com.fenrevia.noz_shz.App

object FroomleService {

    /**
     * Collects the subscription of every event sent from this object until it finishes.
     */
    private var compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Send CheckPoint event to Froomle.
     *
     * @param pageType page type of the view.
     * @param articleId article id of the article to send the event for.
     * @param checkpointType FroomleCheckpointType.
     * @param progress optional progress of the current checkPoint. (required if checkPoket type is PROGRESS)
     */
    fun sendCheckPointEvent(
        pageType: FroomePageType,
        articleId: String,
        checkpointType: FroomleCheckPointType,
        progress: Float?
    ) {
        val froomleEvents = ArrayList<FroomleBaseEvent>()
        // getDeviceId must not return null: every event builder here asserts it with !! and throws
        // NullPointerException otherwise.
        val deviceID = AppUtils.getDeviceId()
        when (checkpointType) {
            FroomleCheckPointType.PROGRESS -> {
                // A PROGRESS checkpoint without progress adds nothing, so the list stays empty and
                // no request is sent.
                if (progress != null) {
                    froomleEvents.add(
                        CheckPointProgressEvent(
                            "checkpoint",
                            page_type = pageType.rawVal,
                            device_id = deviceID!!,
                            checkpoint_type = "Progress",
                            action_item = articleId,
                            action_item_type = "article",
                            progress = progress,
                            channel = "mobile-app"
                        )
                    )
                }
            }

            else -> {
                // START, PAUSE and COMPLETE use rawVal; the PROGRESS branch above writes the same
                // "Progress" literal directly.
                froomleEvents.add(
                    CheckPointEvent(
                        "checkpoint",
                        page_type = pageType.rawVal,
                        device_id = deviceID!!,
                        checkpoint_type = checkpointType.rawVal,
                        action_item = articleId,
                        action_item_type = "article",
                        channel = "mobile-app"
                    )
                )
            }
        }

        // Holds exactly one event here; the guard skips logging and sending only for the dropped
        // progress case.
        if (!froomleEvents.isEmpty()) {
            if (checkpointType == FroomleCheckPointType.PROGRESS) {
                timber.log.Timber.d("sending Froomle checkpoint ${checkpointType.rawVal} progress $progress Event.")
            } else {
                timber.log.Timber.d("sending Froomle checkpoint ${checkpointType.rawVal} Event.")
            }

            sendEvent(froomleEvents)
        }
    }

    /**
     * Send Froomle Impression event to FroomleService to be sent through to the backend.
     *
     * @param pageType page type of the view.
     * @param articleId article id of the article to send the event for.
     * @param listName name of the viewed list in the app.
     * @param froomleRequestId context id of the froomle request.
     * @param froomleVersion froomle version.
     * @param froomleUserGroup froomle user group
     */
    fun sendImpressionEvent(
        pageType: FroomePageType,
        articleId: String,
        listName: String,
        froomleRequestId: String,
        froomleVersion: String,
        froomleUserGroup: String
    ) {
        // Builds the event with getImpressionEvent and sends it as a one-element batch.
        sendImpressionEvent(
            getImpressionEvent(
                pageType,
                articleId,
                listName,
                froomleRequestId,
                froomleVersion,
                froomleUserGroup
            )
        )
    }

    /**
     * Send Frommle Impression event to FroomleService to be sent through to the backend.
     * @param event Froomle ImpressionEvent.
     */

    fun sendImpressionEvent(event: ImpressionEvent) {
        val froomleEvents = ArrayList<FroomleBaseEvent>()
        froomleEvents.add(event)
        sendEvent(froomleEvents)
    }

    /**
     * Gets impression event.
     *
     * @param pageType page type of the view.
     * @param articleId article id of the article to send the event for.
     * @param listName name of the viewed list in the app.
     * @param froomleRequestId context id of the froomle request.
     * @param froomleVersion froomle version.
     * @param froomleUserGroup froomle user group
     * @return impression event
     */

    fun getImpressionEvent(
        pageType: FroomePageType,
        articleId: String,
        listName: String,
        froomleRequestId: String,
        froomleVersion: String,
        froomleUserGroup: String
    ): ImpressionEvent {
        // Builds without sending, so a caller can keep the event and pass it to
        // sendImpressionEvent(event) later.
        val deviceID = AppUtils.getDeviceId()

        return ImpressionEvent(
            "impression",
            page_type = pageType.rawVal,
            device_id = deviceID!!,
            list_name = listName,
            action_item = articleId,
            action_item_type = "article",
            request_id = froomleRequestId,
            version = froomleVersion,
            user_group = froomleUserGroup,
            channel = "mobile-app"
        )
    }

    /**
     * Send Froomle ClickOnRecommendationEvent event.
     * @param pageType page type of the view.
     * @param articleId article id of the article to send the event for.
     * @param listName name of the viewed list in the app.
     * @param froomleRequestId context id of the froomle request.
     * @param froomleVersion froomle version.
     * @param froomleUserGroup froomle user group
     */

    fun sendClickOnRecommendationEvent(
        pageType: FroomePageType,
        articleId: String,
        listName: String,
        froomleRequestId: String,
        froomleVersion: String,
        froomleUserGroup: String
    ) {
        timber.log.Timber.d("sendClickOnRecommendationEvent called Article %s", articleId)
        val froomleEvents = ArrayList<FroomleBaseEvent>()
        val deviceID = AppUtils.getDeviceId()

        // A click reuses ImpressionEvent with event_type "click_on_recommendation", so its JSON
        // keys match those of an impression.
        froomleEvents.add(
            ImpressionEvent(
                "click_on_recommendation",
                page_type = pageType.rawVal,
                device_id = deviceID!!,
                list_name = listName,
                action_item = articleId,
                action_item_type = "article",
                request_id = froomleRequestId,
                version = froomleVersion,
                user_group = froomleUserGroup,
                channel = "mobile-app"
            )
        )
        sendEvent(froomleEvents)
    }

    /**
     * Send Froomle DetailPageVisitEvent event.
     * @param pageType page type of the view.
     * @param articleId article id of the article to send the event for.
     */

    fun sendDetailPageVisitEvent(
        pageType: FroomePageType,
        articleId: String
    ) {
        // One event per detail view, sent at once as its own batch.
        val froomleEvents = ArrayList<FroomleBaseEvent>()
        val deviceID = AppUtils.getDeviceId()

        froomleEvents.add(
            DetailPageVisitEvent(
                "detail_pageview",
                page_type = pageType.rawVal,
                device_id = deviceID!!,
                action_item = articleId,
                action_item_type = "article",
                channel = "mobile-app"
            )
        )
        sendEvent(froomleEvents)
    }

    /**
     * Send Froomle PageVisitEvent event to FroomleService to be sent through to the backend.
     *
     * @param pageType page type of the view.
     */

    fun sendPageVisitEvent(pageType: FroomePageType) {
        val froomleEvents = ArrayList<FroomleBaseEvent>()
        val deviceID = AppUtils.getDeviceId()

        froomleEvents.add(
            PageVisitEvent(
                "page_visit",
                page_type = pageType.rawVal,
                device_id = deviceID!!,
                channel = "mobile-app"
            )
        )
        sendEvent(froomleEvents)
    }

    /**
     * Every event kind goes to the same endpoint wrapped in PageVisitEventRequestBody; with no
     * network module in the application component, the events are dropped without notice.
     */
    private fun sendEvent(froomleEvents: ArrayList<FroomleBaseEvent>) {
        val froomleNetworkModule = getFroomleNetworkModule()
        froomleNetworkModule?.let {
            var disposable: io.reactivex.disposables.Disposable? = null
            val subscription =
                it.sendPageVisitEvent(PageVisitEventRequestBody(froomleEvents))
                    .subscribeOn(App.instance.applicationComponent.threadingModule.ioScheduler)
                    .observeOn(App.instance.applicationComponent.threadingModule.mainScheduler)
                    .doFinally { disposable?.let { d -> compositeDisposable.delete(d) } }
                    .subscribe({ response ->
                        timber.log.Timber.d("Froomle Event response ${response?.success}")
                    }, { e ->
                        e.printStackTrace()
                    })
            disposable = subscription
            if (!subscription.isDisposed) {
                compositeDisposable.add(subscription)
            }
        }
    }

    /**
     * May return null, in which case sendEvent sends nothing.
     */
    private fun getFroomleNetworkModule(): FroomleNetworkModule? {
        return App.instance.applicationComponent.froomleNetworkModule
    }
}
