/*
 * Runs on OK of the deactivate dialog and calls the push controller's unsubscribeFromTopic for the
 * topic. It passes ClearRefreshAction, which resets the feature's selected id to empty.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import com.fenrevia.noz_shz.App

class SubscribePushTopicAction(
    private val topic: String,
    private val feature: ArticleFabFeature
) : () -> Unit {
    override fun invoke() {
        App.instance.applicationComponent.getDataModule()
            .getPushController()
            .unsubscribeFromTopic(topic, ClearRefreshAction(feature))
    }
}
