package push

/**
 * Runs the callback given to [PushController.subscribeToTopic].
 */
internal suspend fun subscribeCallbackContinuation(callback: () -> Unit) {
    // subscribeToTopic launches this on Dispatchers.Main, so the callback runs on the main thread.
    callback()
}
