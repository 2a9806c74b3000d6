/*
 * Holds three untyped slots and an action code, and serves as a consumer, a two-argument function
 * or a channel-topics listener, casting the slots inside each entry point. The caller must fill
 * the slots in the order the receiving entry point expects, or a cast throws. accept posts an
 * article's playlist state to a LiveData. apply builds teaser items into an ArticleList. ready
 * either reports whether a topic is subscribed or removes it from the subscriptions.
 */
package app.dispatch3

import com.elronex.ChannelTopic
import com.elronex.ElroNex
import com.elronex.listener.ChannelTopicsListener
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import androidx.lifecycle.MutableLiveData
import article.ArticleList
import com.fenrevia.noz_shz.data.app.model.resort.Ressort
import app.functional.ThrowingBiFunction
import app.functional.ThrowingConsumer
import app.push.UnsubscribeCallback
import app.ressort.TeaserListPresenter

class MultiActionCallback(
        val first: Any?,
        val second: Any?,
        val third: Any?,
        val actionCode: Int
) : ThrowingConsumer<Any?>, ThrowingBiFunction<Any?, Any?, Any?>,
        ChannelTopicsListener {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        // Every action code takes the same branch. A null metadata argument posts nothing.
        when (actionCode) {
            else -> {
                val presenter = first as TeaserListPresenter
                val article = second as Article?
                val liveData = third as MutableLiveData<AudioRepository.ItemPlaylistState>?
                val metadata = t as ArticleAudioMetadata?
                if (metadata != null) {
                    // Once metadata is non-null, the article must be non-null or !! throws. The
                    // state depends only on whether the audio player database already contains
                    // that article id.
                    val itemPlaylistState = if (presenter.audioRepository.audioPlayerDb.containsArticle(article!!.articleId)) AudioRepository.ItemPlaylistState.IN_PLAYLIST else AudioRepository.ItemPlaylistState.NOT_IN_PLAYLIST
                    // postValue allows this to run off the main thread; observers get the value
                    // later on the main thread.
                    liveData!!.postValue(itemPlaylistState)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any, u: Any): Any {
        // apply ignores actionCode.
        val presenter = first as TeaserListPresenter
        // Expected slot order: presenter, bottom menu, menu ressort. The arguments are the config
        // and a nullable list of ressorts.
        val menuBottom = second as MenuBottom
        val menuRessort = third as ConfigMenuRessort
        val config = t as Config
        val articles = u as List<Ressort>?
        val adapterItems = ArrayList<ArticleAdapter.AdapterItem<*>>()
        // The bottom menu id must be non-null. The teasers are appended into adapterItems, which
        // then backs the returned list.
        presenter.buildTeasers(adapterItems, menuBottom.id!!, ":TICKER_BOTTOM_NAVI:", articles, null, config, menuRessort)
        val paywallItems = ArticleList(adapterItems)
        // Scroll position is restored on the list before the caller receives it.
        presenter.restoreScroll(paywallItems)
        return paywallItems
    }

    override fun ready(topics: Set<ChannelTopic>) {
        // The slot order differs by code: for 6 it is name, callback, client; for any other code
        // it is name, client, callback.
        when (actionCode) {
            6 -> {
                val topicName = first as String
                val cb = second as (Boolean) -> Unit
                val clever = third as ElroNex
                // Uses the id of the first topic whose externalId equals the name, otherwise the
                // name itself. For example, name "x" with no match is checked as "x".
                val topicId = topics.firstOrNull { it.externalId == topicName }?.id ?: topicName
                val subscribedTopics = clever.subscriptionTopics
                cb.invoke(topicId in subscribedTopics)
            }
            else -> {
                val topicName = first as String
                val clever = second as ElroNex
                val cb = third as () -> Unit
                val topicId = topics.firstOrNull { it.externalId == topicName }?.id ?: topicName
                val subscribedTopics = clever.subscriptionTopics.toMutableSet()
                // When the topic is not subscribed, nothing is written and this code never invokes
                // cb.
                if (topicId in subscribedTopics) {
                    subscribedTopics.remove(topicId)
                    clever.setSubscriptionTopics(subscribedTopics.toTypedArray(), UnsubscribeCallback(cb))
                }
            }
        }
    }
}
