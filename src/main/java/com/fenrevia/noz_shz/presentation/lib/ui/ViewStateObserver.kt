/*
 * Handles a push-button click for the feature. With true and a current FabState whose
 * pushChannelName is non-empty, it asks the push controller to check that channel. It hands the
 * controller a StickyToggleHandler built from the same state and channel. With false, with no
 * state or with an empty channel, it does nothing.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import com.fenrevia.noz_shz.App

class ViewStateObserver(private val feature: ArticleFabFeature) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        if (enabled) {
            val viewCurrentState = feature.viewCurrentState
            if (viewCurrentState != null) {
                val pushChannelName = viewCurrentState.pushChannelName
                if (pushChannelName != null && pushChannelName.length > 0) {
                    // The handler learns whether the topic is subscribed and offers to toggle it
                    App.instance.applicationComponent.getDataModule()
                        .getPushController()
                        .checkTopicAvailable(pushChannelName,
                            StickyToggleHandler(viewCurrentState, feature, pushChannelName))
                }
            }
        }
    }
}
