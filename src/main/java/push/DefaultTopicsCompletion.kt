/*
 * Hands the stored topic id list to the success callback once the push client reports completion;
 * any exception thrown by that callback is passed to the error callback.
 */
package push

import app.support.TopicSubscriber
import com.elronex.listener.CompletionListener

class DefaultTopicsCompletion(
    private val onFailure: TopicSubscriber.ErrorCallback,
    private val onSuccess: TopicSubscriber.TopicsCallback,
    defaultTopics: ArrayList<String>
) : CompletionListener {
    private val defaultTopics: List<String> = defaultTopics

    override fun onComplete() {
        try {
            onSuccess.onTopicsLoaded(defaultTopics)
        } catch (e: Exception) {
            onFailure.onError(e)
        }
    }
}
