package push

/**
 * Runs the callback given to [PushController.unsubscribeFromTopic].
 */
internal suspend fun unsubscribeCallbackContinuation(callback: () -> Unit) {
    // unsubscribeFromTopic launches this on Dispatchers.Main, so the callback runs on the main
    // thread.
    callback()
}
