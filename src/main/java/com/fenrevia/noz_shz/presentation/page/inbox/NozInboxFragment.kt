/*
 * Shows the push-notification inbox as a list of article items and opens a tapped item in the
 * article pager. loadInbox fetches the notifications asynchronously and turns each one into an
 * Article with an id and read status. It then rebuilds the adapter and swipe handling, and updates
 * the unread count on the bottom navigation. loadInbox runs when the view is created and again
 * whenever the local "refresh_inbox_count" broadcast arrives. The receiver for that broadcast is
 * registered in onCreateView and unregistered in onDestroyView. A tap fetches the notifications
 * again to build the pager list, and cancels the matching status-bar notification.
 */
package com.fenrevia.noz_shz.presentation.page.inbox

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import de.shz.R
import app.functional.ThrowingFunction
import items.ArticleArgs
import items.ArticleItem
import items.ArticleTimeItem
import locator.ComponentLocator
import app.logging.Logger
import app.support.AppUtils
import app.support.ArticleReadStatus
import swipe.ItemSwipeCallback
import app.main.viewmodel.MainViewModel

class NozInboxFragment : BaseFragment(), View.OnClickListener {
    private lateinit var inboxList: RecyclerView
    private var inboxAdapter: ArticleAdapter? = null
    private lateinit var inboxEmptyView: ViewGroup
    /**
     * Kept so onDestroyView can unregister the same receiver instance it registered.
     */
    private var refreshReceiver: BroadcastReceiver? = null
    /**
     * The current swipe helper, kept so the next load can detach it before attaching a new one.
     */
    private var swipeTouchHelper: ItemTouchHelper? = null

    override fun onClick(v: View?) {
        try {
            val tag = v?.tag
            // Only views tagged with an ArticleTimeItem are handled; other tags fall through and
            // nothing happens.
            val item = if (tag is ArticleTimeItem) tag else null
            item?.let { articleTimeItem ->
                val pushController = App.instance.applicationComponent.dataModule.pushController
                pushController.fetchNotifications { fetched ->
                    val notifications = fetched.filterNotNull()
                    // Every fetched notification URL becomes the pager's page list, so the user
                    // can swipe through all pushed articles from the tapped one.
                    val pushedUrls = ArrayList(notifications.map { it.url })

                    val bundle = Bundle()
                    bundle.putString("arg_article_url", item.article!!.ampLink)
                    bundle.putStringArrayList("arg_article_urls", pushedUrls)
                    bundle.putBoolean("arg_is_pushed", true)
                    bundle.putBoolean("arg_is_deeplink", false)

                    activity?.let {
                        val viewModel =
                            ComponentLocator.get(
                                it, MainViewModel::class.java
                            )
                        // The article is opened through a property-change event on the activity's
                        // MainViewModel, not by calling an activity method directly.
                        viewModel.propertyChangeSupport.firePropertyChange(
                            "pcsOpenArticlePagerAction",
                            null,
                            bundle
                        )
                    }

                    val notification =
                        notifications.firstOrNull { it.url == articleTimeItem.article!!.ampLink }
                    if (notification != null) {
                        val notManager =
                            activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Status-bar entries are matched on title against the article subtitle and
                        // on text against the article title. loadInbox copies notification title
                        // into subtitle and text into title, so this reverses that mapping.
                        notManager.activeNotifications.forEach { statusBarNotification ->
                            val extras = statusBarNotification.notification.extras
                            val title =
                                extras.getString("android.title") ?: ""
                            val text =
                                extras.getString("android.text") ?: ""
                            if (title == articleTimeItem.article!!.subtitle && text == articleTimeItem.article!!.title) {
                                // Cancels by the stored notification id, passed as the tag,
                                // together with the status-bar entry's own id.
                                notManager.cancel(
                                    notification.id,
                                    statusBarNotification.id
                                )
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
            // Any failure in the tap handling is logged and swallowed, so a bad item cannot crash
            // the inbox.
            Logger.logError(ignored)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadInbox()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_noz_inbox, container, false)
        inboxList = root.findViewById<RecyclerView>(R.id.inbox_view_list)!!
        inboxEmptyView = root.findViewById<ViewGroup>(R.id.inbox_empty_view)!!

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                loadInbox()
            }
        }
        refreshReceiver = receiver
        // Registered with each view creation and removed in onDestroyView, which keeps one
        // receiver per view lifetime.
        App.instance.registerLocalReceiver(
            receiver,
            IntentFilter("refresh_inbox_count")
        )
        return root
    }

    override fun onDestroyView() {
        refreshReceiver?.let {
            App.instance.unregisterLocalReceiver(it)
        }

        super.onDestroyView()
    }

    /**
     * Rebuilds the whole list from scratch on each call: a new adapter, layout manager and swipe
     * helper every time.
     */
    fun loadInbox() {
        App.instance.applicationComponent.dataModule.pushController.fetchNotifications { fetched ->
            val notifications = fetched.filterNotNull()
            val activity = activity
            val mainActivity = if (activity is MainActivity) activity else null
            // With no notifications, the empty view replaces the list, but the unread count below
            // is still sent.
            if (notifications.isEmpty()) {
                inboxList.visibility = View.GONE
                inboxEmptyView.visibility = View.VISIBLE
            } else {
                inboxList.visibility = View.VISIBLE
                inboxEmptyView.visibility = View.GONE
                inboxList.layoutManager = LinearLayoutManager(context)
                val items = ArrayList<ArticleAdapter.AdapterItem<*>>()

                val preferences = App.instance.applicationComponent.sharedPreferencesModule

                var mapper: ThrowingFunction<ArticleArgs, ArticleAdapter.AdapterItem<*>> =
                    ThrowingFunction { ArticleTimeItem(it) }
                val imageSize = preferences.getIntSynchronously("imageSize_key", 0)
                val size: String

                // An imageSize of 1 selects the big ArticleItem layout; 2 and any other value,
                // including the default 0, select the small ArticleTimeItem layout.
                when (imageSize) {
                    1 -> {
                        mapper = ThrowingFunction { ArticleItem(it) }
                        size = "big"
                    }
                    2 -> {
                        mapper = ThrowingFunction { ArticleTimeItem(it) }
                        size = "small"
                    }
                    else -> size = "small"
                }

                for (notification in notifications) {
                    val articleId = AppUtils.extractLastNumber(notification.url)

                    val isLongArticleId = articleId.isNotEmpty()

                    val article = Article().also {
                        it.subtitle = notification.title
                        it.title = notification.text
                        it.image = notification.mediaUrl
                        it.imageSmall = notification.mediaUrl
                        it.ampLink = notification.url
                        it.shareLink = notification.url
                        it.lastModifiedDate = notification.createdAtDate.toString()
                        it.updateTime = notification.createdAtTime.toString()
                        // When the URL yields a non-empty last number, that number becomes the
                        // article id; otherwise the URL's hashCode is used, so each URL still maps
                        // to a stable id.
                        it.articleId = if (isLongArticleId) {
                            AppUtils.parseLastNumber(notification.url)
                        } else {
                            notification.url.hashCode()
                        }
                    }

                    // Articles without a numeric id are tracked by their AMP link
                    val read = if (AppUtils.parseLastNumber(article.ampLink) > 0) {
                        ArticleReadStatus.isArticleRead(article.articleId)
                    } else {
                        ArticleReadStatus.preferences.getBooleanSynchronously(
                            "article_read_key" + article.ampLink,
                            false
                        )
                    }

                    val mapperArgs = ArticleArgs(
                        article, "", "", read, null,
                        App.config?.readingTimeCharPerMinute,
                        App.config?.showReadingTime, false,
                        notification.id
                    )

                    val item = mapper.apply(mapperArgs)
                    // The size string is written into the item's title field, which carries the
                    // layout variant, not the headline.
                    item.title = size
                    items.add(item)
                }

                // The fragment itself is the adapter's click listener, so taps on items reach
                // onClick.
                inboxAdapter = ArticleAdapter(items, context, this)
                inboxList.adapter = inboxAdapter

                // The helper from the previous load is detached first; otherwise each reload would
                // attach one more swipe handler to the list.
                swipeTouchHelper?.attachToRecyclerView(null)
                val callback = ItemSwipeCallback(this)
                val itemTouchHelper = ItemTouchHelper(callback)
                itemTouchHelper.attachToRecyclerView(inboxList)
                swipeTouchHelper = itemTouchHelper
            }

            val count =
                App.instance.applicationComponent.dataModule.pushController.countUnreadNotifications(
                    notifications
                )
            // The unread count reaches the bottom navigation only when the host activity is
            // MainActivity.
            mainActivity?.selectBottomNavItem(count)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
