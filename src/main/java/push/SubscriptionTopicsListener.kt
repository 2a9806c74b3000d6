/*
 * Serves two listener roles through four untyped fields, which each method casts to the types it
 * needs. The caller must pass objects that match the role that will be used. As a rack item click
 * listener, it forwards the click to VideoControllerView. As a channel topics listener, it gathers
 * topic ids and sets them as the push client's subscription topics. The DefaultTopicsCompletion it
 * attaches reports that same id list on success.
 */
package push

import app.support.TopicSubscriber
import com.elronex.ChannelTopic
import com.elronex.ElroNex
import com.elronex.listener.ChannelTopicsListener
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.RackAlternativeItemAdapter
import tv.calbeto.android.play.control.VideoControllerView

class SubscriptionTopicsListener(
    private val target: Any?,
    private val onFailure: Any?,
    private val topicExternalId: Any?,
    private val onSuccess: Any?
) : ChannelTopicsListener, RackAlternativeItemAdapter.ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        VideoControllerView.invokeRackEnabledWithPosition(
            target as VideoControllerView,
            onFailure as RelativeLayout,
            topicExternalId as NexxLayout.ChangePositionOnClickListener,
            onSuccess as ViewGroup,
            view,
            position)
    }

    override fun ready(sets: Set<ChannelTopic>?) {
        val clever = target as ElroNex
        val onFailureCallback = onFailure as TopicSubscriber.ErrorCallback
        val topicExternal = topicExternalId as String?
        val onSuccessCallback = onSuccess as TopicSubscriber.TopicsCallback
        val topicIds: ArrayList<String> = ArrayList<String>()

        if (sets != null) {
            // The topic whose external id matches goes first. If it is not default-unchecked, the
            // loop below adds it again, so the list can hold its id twice.
            val channelTopic: ChannelTopic? = sets.firstOrNull { it.externalId == topicExternal }
            if (channelTopic != null) {
                topicIds.add(channelTopic.id)
            }

            // Every topic that is not marked default-unchecked is subscribed.
            for (topic in sets) {
                if (!topic.defaultUnchecked) {
                    topicIds.add(topic.id)
                }
            }

            clever.setSubscriptionTopics(
                topicIds.toTypedArray<String>(),
                DefaultTopicsCompletion(
                    onFailureCallback,
                    onSuccessCallback,
                    topicIds
                )
            )
        } else {
            // A null topic set reports an error that carries no exception.
            onFailureCallback.onError(null)
        }

    }

}
