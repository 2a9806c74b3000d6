package app.push

import com.elronex.listener.CompletionListener

/**
 * Completion of a topic change that removed a subscription: tells the caller once the push SDK has
 * stored the new topic set.
 */
class UnsubscribeCallback(private val onUnsubscribed: () -> Unit) : CompletionListener {
    override fun onComplete() {
        onUnsubscribed.invoke()
    }
}
