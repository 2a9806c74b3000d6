/*
 * Sends Snowplow screen-view events that carry a context of news-app data. trackScreenView reads
 * newsAppData on each call. newsAppData maps the fixed front-page id, the quick-menu ressort ids
 * and the local edition id to tracking names, and adds subscription state from the billing helper.
 * getTrackingNameById resolves an id against App.config by searching three levels of menuRessorts,
 * then menuBottom. All members live in the companion object, and App.instance must be set up
 * before any call.
 */
package com.fenrevia.noz_shz.data.app.model.config

import app.support.ArticleReadStatus
import com.fenrevia.noz_shz.App
import app.logging.Logger
import com.snowplowanalytics.snowplow.tracker.events.ScreenView
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

class SnowPlowUtil  {

     companion object {


        /**
         * Rebuilt on every read. An exception inside the try is printed and leaves only the keys
         * set before it, so the JSON can be partial. This includes the null assertion on the local
         * edition id.
         */
        val newsAppData: SelfDescribingJson
            get() {
                val map: HashMap<String, Any> = HashMap()
                try {
                    val ressortIds: MutableList<String> = mutableListOf()
                    val quickNavigationIds = ArticleReadStatus.getQuickMenuRessortIds()
                    val userHeimatRessort = ArticleReadStatus.getLocalEditionId()
                    val topTickerRessortId = "ece_frontpage"

                    // The front-page name is added first, so when it resolves it leads the
                    // quickNavigation list.
                    var trackingName = getTrackingNameById(topTickerRessortId)
                    if (trackingName.isNotEmpty()) {
                        ressortIds.add(trackingName)
                    }
                    // Ids without a tracking name are dropped, so the list can be shorter than the
                    // quick menu. For example, ids [a, lokales] with local edition x give names
                    // for a and x only if both resolve.
                    for (ressortId in quickNavigationIds) {
                        var ressortIdNew = ressortId
                        // map lokales to the actual userHeimatRessort
                        if (ressortId.equals("lokales")) ressortIdNew = userHeimatRessort!!
                        trackingName = getTrackingNameById(ressortIdNew)
                        if (trackingName.isNotEmpty()) {
                            ressortIds.add(trackingName)
                        }
                    }

                    // add quick navigation tracking names
                    map["quickNavigation"] = ressortIds
                    // add user personal heimat ressort
                    trackingName = getTrackingNameById(userHeimatRessort!!)
                    map["mainRegion"] = trackingName
                    // add in App Billing info
                    val helper = App.instance.applicationComponent.getBillingHelper()
                    val isSubscriber = helper.isUserSubscriber
                    map["inAppSubscription"] = isSubscriber
                    // For non-subscribers the token and type are empty strings, so both keys are
                    // present either way.
                    map["inAppSubscriptionToken"] =
                        if (isSubscriber) helper.purchaseToken else ""
                    map["inAppSubscriptionType"] =
                        if (isSubscriber) helper.lastSubscriptionId else ""
                } catch (npe: Exception) {
                    npe.printStackTrace()
                }
                return SelfDescribingJson("iglu:de.noz.digital/nozmhn_newsapp_data/jsonschema/1-0-1", map)
            }

        /**
         * Helper method to convert from Ressort Id to nice tracking.
         * @param ressortId to search for
         * @return trackingname or empty String
         */
        fun getTrackingNameById(ressortId: String): String {
            // Loops keep scanning after a hit, so a later matching top-level entry overwrites an
            // earlier name. Children are searched only while the name is still empty. With no
            // config the result stays empty.
            var trackingName = ""
            val config = App.config
            if (config != null) {
                try {
                    // go thru main menu
                    for (r in config.menuRessorts) {
                        if (r.id.equals(ressortId)) {
                            trackingName = r.trackingName
                        }
                        // check if we have sub menu entries
                        if (trackingName.isEmpty() && r.children != null && r.children.size > 0) {
                            for (sr in r.children) {
                                if (sr.id.equals(ressortId)) {
                                    trackingName = sr.trackingName
                                }
                                // check sub menu entries - third level
                                if (trackingName.isEmpty() && sr.children != null && sr.children.size > 0) {
                                    for (ssr in sr.children) {
                                        if (ssr.id.equals(ressortId)) {
                                            trackingName = ssr.trackingName
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // search failed - check bottom menu
                    if (trackingName.isEmpty()) {
                        for (r in config.menuBottom) {
                            // The bottom menu matches by substring, not equality, so an id
                            // "home_x" matches ressortId "home". A null id throws, and the catch
                            // below ends the search.
                            if (r.id!!.contains(ressortId)) {
                                if (r.trackingName != null) {
                                    trackingName = r.trackingName
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // After logging, whatever name was set before the failure is returned.
                    Logger.forest.logThrowable(e)
                }
            }
            return trackingName
        }

        /**
         * Helper Method to track our Screen Views
         *
         * @param screenName String to use as our screenview name
         * @param optionalContext to append
         */
        fun trackScreenView(screenName: String, optionalContext: SelfDescribingJson?) {
            Logger.forest.logVerbose("SnowPlow tracking screenName $screenName with SnowPlow")
            // Nothing is tracked when extraHelper is null or screenName is empty.
            val tracker = App.instance.extraHelper
            tracker?.let {
                if (screenName.isNotEmpty()) {
                    // get our default context data first
                    val ourData = newsAppData
                    // add default news app data always
                    val contexts = mutableListOf(ourData)
                    // is there any extra data to add?
                    if (optionalContext != null) {
                        contexts.add(optionalContext)
                    }
                    // The news-app context always comes first, followed by the optional one if
                    // given.
                    val screenView = ScreenView.builder().name(screenName).customContext(contexts).build()
                    // send the event
                    it.track(screenView)
                    Logger.forest.logVerbose("tracked screen %s", screenName)
                }
            }
        }
    }
    }
