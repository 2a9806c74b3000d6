/*
 * Holds four untyped fields whose meaning depends on the constructor used. The first constructor
 * serves channel topic readiness, and the second serves loaded static details. Each callback casts
 * the fields to the types its own constructor stored. So an instance must only receive the
 * callback that matches how it was built.
 */
package push

import com.elronex.ChannelTopic
import com.elronex.ElroNex
import com.elronex.listener.ChannelTopicsListener
import eg.StaticDetailsListener
import mg.StaticDetailResponse.StaticDetail
import tv.calbeto.android.play.apiv3.APIManager
import tv.calbeto.android.play.use_cases.GetStaticDetailsUseCase
import tv.calbeto.android.play.use_cases.IGetStaticDetailsUseCase

class TopicIdSubscriber : ChannelTopicsListener, StaticDetailsListener {
    private val topicId: String
    private val pushClient: Any?
    private val onTopicAdded: Any?
    private val onSubscribed: Any?

    constructor(topicId: String, pushClient: ElroNex?, onTopicAdded: Runnable?, onSubscribed: () -> Unit) {
        this.topicId = topicId
        this.pushClient = pushClient
        this.onTopicAdded = onTopicAdded
        this.onSubscribed = onSubscribed
    }

    constructor(apiManager: APIManager?, apiCallback: GetStaticDetailsUseCase?, topicId: String, detailsKey: String?) {
        this.pushClient = apiManager
        this.onTopicAdded = apiCallback
        this.topicId = topicId
        this.onSubscribed = detailsKey
    }

    /**
     * Forwards the stored API manager, use case, topic id and key, together with the loaded
     * detail, to APIManager.o.
     */
    override fun onDetailsLoaded(staticDetail: StaticDetail?) {
        APIManager.o(
            pushClient as APIManager?,
            onTopicAdded as IGetStaticDetailsUseCase?,
            topicId,
            onSubscribed as String?,
            staticDetail
        )
    }

    override fun ready(list: Set<ChannelTopic>?) {
        val clever = pushClient as ElroNex
        val pushSubscriptionID: Runnable? = onTopicAdded as Runnable?
        @Suppress("UNCHECKED_CAST")
        val onSubscriptionComplete = onSubscribed as () -> Unit
        val topicId = topicId
        // Resolves the external id to the topic's internal id, or uses the given string as is when
        // no topic matches. It throws if the set is null.
        val topicID = list!!.firstOrNull { it.externalId == topicId }?.id ?: topicId
        // If no push_activated topic exists, an empty string is used in its place.
        val pushActivatedTopicID: String = list.firstOrNull { it.externalId == "push_activated" }?.id ?: ""

        // The edits below work on a copy of the client's current topics.
        val existingTopics: MutableSet<String> = clever.subscriptionTopics.toMutableSet()

        // The activation topic is added only to the local set at this point. It reaches the push
        // client only if the requested topic is also new, because setSubscriptionTopics is called
        // only in the branch below. onTopicAdded runs whenever the activation id was missing.
        if (!existingTopics.contains(pushActivatedTopicID)) {
            existingTopics.add(pushActivatedTopicID)

            pushSubscriptionID?.run()
        }

        // If the topic is already subscribed, nothing is sent and onSubscribed is never called.
        if (!existingTopics.contains(topicID)) {
            existingTopics.add(topicID)
            clever.setSubscriptionTopics(
                existingTopics.toTypedArray<String>(),
                SubscribeCompletion(
                    onSubscriptionComplete
                )
            )
        }
    }
}
