/*
 * Runs on OK of the activate dialog and calls the push controller's subscribeToTopic with two
 * callbacks. Both post an empty id to the feature's selectedIdData, the second through
 * ClearRefreshOrNullAction.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import com.fenrevia.noz_shz.App

class UnsubscribePushTopicAction(
    private val topic: String,
    private val feature: ArticleFabFeature
) : () -> Unit {
    override fun invoke() {
        App.instance.applicationComponent.getDataModule()
            .getPushController()
            .subscribeToTopic(
                topic,
                { feature.viewModel?.selectedIdData?.postValue("") },
                { ClearRefreshOrNullAction(feature).invoke() })
    }
}
