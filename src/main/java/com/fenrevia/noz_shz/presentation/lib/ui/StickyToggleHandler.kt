/*
 * Serves as the callback that ViewStateObserver hands to checkTopicAvailable, and opens a
 * confirmation dialog for the state's ressort. It does nothing when ressortName is null. With true
 * it shows the deactivate text, and OK runs SubscribePushTopicAction, which calls
 * unsubscribeFromTopic; with false it shows the activate text, and OK runs
 * UnsubscribePushTopicAction, which calls subscribeToTopic.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

class StickyToggleHandler(
    private val state: FabQuickMenuViewModel.FabState,
    private val feature: ArticleFabFeature,
    private val url: String
) : Function1<Boolean, Unit>{
    override fun invoke(subscribe: Boolean) {
        if (subscribe) {
            val capture: String? = state.ressortName
            if (capture != null) {
                ArticleFabFeature.showStickyAlert(
                    feature,
                    false,
                    capture,
                    SubscribePushTopicAction(url, feature),
                    NoOpAction
                )
            }
        } else {
            val capture: String? = state.ressortName
            if (capture != null) {
                ArticleFabFeature.showStickyAlert(
                    feature,
                    true,
                    capture,
                    UnsubscribePushTopicAction(url, feature),
                    NoOpCallback
                )
            }
        }
    }
}
