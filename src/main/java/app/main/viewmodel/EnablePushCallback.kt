/*
 * Completion callback for subscribing a push channel: it refreshes subscribed channels, clears the
 * loading flag and logs an "on" event.
 */
package app.main.viewmodel

class EnablePushCallback(private val viewModel: QuickMenuViewModel,
                         private val channelId: String) : () -> Unit {

    override fun invoke() {
        viewModel.fetchSubscribedPushChannels()
        viewModel.pushLoading.value = false
        viewModel.logPushAnalyticsEvent("on", channelId)
    }

}
