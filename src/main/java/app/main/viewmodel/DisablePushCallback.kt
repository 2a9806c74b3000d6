/*
 * Completion callback for unsubscribing a push channel: it refreshes subscribed channels, clears
 * the loading flag and logs an "off" event.
 */
package app.main.viewmodel

class DisablePushCallback(private val viewModel: QuickMenuViewModel,
                          private val channelId: String) : () -> Unit {

    override fun invoke() {
        viewModel.fetchSubscribedPushChannels()
        viewModel.pushLoading.value = false
        viewModel.logPushAnalyticsEvent("off", channelId)
    }
}
