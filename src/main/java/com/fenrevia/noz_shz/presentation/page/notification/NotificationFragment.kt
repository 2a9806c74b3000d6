/*
 * Shows the list of push notification channels and hands user actions to a NotificationPresenter
 * built in onCreate. A channel is marked subscribed when its topic id is among the push SDK's
 * subscription topics. Each onStart gives the presenter this view, a fresh CompositeDisposable and
 * a TopicSubscriber that shares it. It then zips the resort config fetch with the SDK's available
 * topics on the IO scheduler and delivers the result on the main thread through
 * ChannelLoadCallbacks, and onStop disposes all of it. Click listeners and a 300 ms repeating
 * Timer exist only between onResume and onPause, and on tablets the list gets side padding scaled
 * to the screen width.
 */
package com.fenrevia.noz_shz.presentation.page.notification

import app.support.DeviceUtils
import app.support.TopicSubscriber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.elronex.ElroNex
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity
import de.shz.R
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Timer
import io.reactivex.disposables.CompositeDisposable
import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel
import push.PushController
import app.notification.NotificationAdapter
import app.notification.ChannelLoadCallbacks
import app.notification.ErrorResultTask
import app.notification.SubscriptionCallbacks
import app.notification.NotificationPresenter
import app.notification.NotificationView
import app.notification.NotificationRefreshTask
import app.notification.content.NotificationContent
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem

class NotificationFragment : BaseFragment(), NotificationView {
    /**
     * Created in onCreate and dereferenced with !! in onStart and onStop; it also receives clicks
     * from both buttons and from the list items.
     */
    var presenter: NotificationPresenter? = null
    lateinit var closeButton: ImageView
    lateinit var saveButton: FloatingActionButton
    lateinit var recyclerView: RecyclerView
    lateinit var progressLayout: RelativeLayout
    lateinit var titleView: CustomTextView
    var adapter: NotificationAdapter? = null
    lateinit var textView: TextView
    /**
     * Created in onResume and cancelled in onPause, in updateContentPadding on non-tablets, and
     * before each new schedule, so this field holds at most one live timer.
     */
    var timer: Timer? = null
    /**
     * Screen width the current padding was computed for; 0 means none yet, which forces the next
     * tablet update to apply padding.
     */
    var lastWidth = 0

    /**
     * On tablets this sets equal left and right padding on the list, but only when the screen
     * width differs from lastWidth. For example, width 1200 below a breakpoint of 1400 gives
     * 1200*25/100 = 300 px on each side, and width 1600 at or above it gives 560. Any exception,
     * such as requireContext failing once the fragment is detached, is printed and swallowed.
     */
    fun updateContentPadding() {
        try {
            if (DeviceUtils.isTablet()) {
                // The lateinit check lets this run before onCreateView has bound the list.
                if (this::recyclerView.isInitialized) {
                    val screenWidth = DeviceUtils.getScreenWidth(requireContext())
                    val breakpoint = DeviceUtils.breakpoint(requireContext())
                    if (lastWidth != screenWidth) {
                        lastWidth = screenWidth
                        val padding =
                            if (screenWidth < breakpoint) screenWidth * 25 / 100 else screenWidth * 35 / 100
                        recyclerView.setPadding(padding, 0, padding, 0)
                    }
                }
            } else {
                // On non-tablets the repeating timer started in onResume is cancelled and cleared.
                timer?.let {
                    it.cancel()
                    timer = null
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Applies loaded content: a null title or text leaves the current text as is, while the items
     * always replace the adapter's list.
     */
    fun showContent(content: NotificationContent) {
        updateContentPadding()
        content.title?.let { resources ->
            titleView.text = resources
        }

        content.text?.let { resources ->
            textView.text = resources
        }

        // The adapter is created once per inflated list, because onCreateView binds a new
        // RecyclerView that has none; its item clicks go to the presenter.
        if (null == recyclerView.adapter) {
            recyclerView.layoutManager = LinearLayoutManager(activity)
            val notificationAdapter = NotificationAdapter()
            notificationAdapter.itemClickListener = presenter
            adapter = notificationAdapter
            recyclerView.adapter = notificationAdapter
        }

        adapter!!.items = content.items
        // The whole list is redrawn because the items were replaced wholesale.
        adapter!!.notifyDataSetChanged()

        hideProgress()
    }

    fun hideProgress() {
        progressLayout.visibility = View.GONE
    }

    /**
     * With arg_should_start_main_activity_on_close set and the fragment hosted in
     * OnboardingActivity, this stores onboarding_key as true, calls logTutorialComplete, enables
     * app banners and finishes the activity. In any other host it calls onBackPressed, and with no
     * attached activity nothing happens. Without the flag, BaseFragment handles closing.
     */
    override fun close() {
        if (arguments != null && arguments!!
                .getBoolean("arg_should_start_main_activity_on_close")
        ) {
            val activity = activity
            if (activity != null) {
                if (activity is OnboardingActivity) {
                    App.instance.applicationComponent
                        .getSharedPreferencesModule()
                        .putBooleanSynchronously(
                            "onboarding_key",
                            true
                        )
                    logTutorialComplete()

                    App.instance
                        .applicationComponent
                        .getDataModule()
                        .getPushController()
                    ElroNex.getInstance(App.instance.applicationContext)
                        .enableAppBanners()

                    getActivity()!!.finish()
                } else {
                    activity.onBackPressed()
                }
            }
        } else {
            super.close()
        }
    }

    /**
     * Builds the presenter with activity-scoped MainViewModel and QuickMenuViewModel, so it shares
     * them with the host activity, plus two argument flags that are false when arguments are
     * missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = NotificationPresenter(
            App.instance.applicationComponent.getThreadingModule(),
            ConfigResortUseCase.create(App.instance),
            App.instance.applicationComponent.getSharedPreferencesModule(),
            requireActivity(),
            ViewModelProvider(requireActivity()).get(
                MainViewModel::class.java
            ),
            ViewModelProvider(requireActivity()).get(
                QuickMenuViewModel::class.java
            ),
            arguments != null && arguments!!.getBoolean(
                "arg_handle_audio_widget_view",
                false
            ),
            arguments != null && arguments!!
                .getBoolean("arg_enable_push_active_switch", false)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        closeButton = view.findViewById<ImageView>(R.id.button_close)!!
        titleView = view.findViewById<CustomTextView>(R.id.notification_fragment_title)!!
        textView = view.findViewById<TextView>(R.id.text)!!
        saveButton = view.findViewById<FloatingActionButton>(R.id.notification_fragment_save_button)!!

        recyclerView = view.findViewById<RecyclerView>(R.id.notification_recycler_view)!!
        // Reset so the first padding update applies to this new list even when the screen width is
        // unchanged.
        lastWidth = 0
        progressLayout = view.findViewById<RelativeLayout>(R.id.progress_layout)!!

        val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progressbar)!!

        DeviceUtils.tintProgressBar(progressBar, R.color.notification_fragment_progress)

        // In the flow where close() finishes onboarding, the close button is hidden.
        if (arguments != null && arguments!!
                .getBoolean("arg_should_start_main_activity_on_close")
        ) {
            closeButton.visibility = View.GONE
        }

        return view
    }

    override fun onPause() {
        // Listeners are removed so clicks while paused do not reach the presenter.
        closeButton.setOnClickListener(null)
        saveButton.setOnClickListener(null)
        timer?.let {
            it.cancel()
            timer = null
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        saveButton.setOnClickListener(presenter)
        closeButton.setOnClickListener(presenter)
        // Any earlier timer is cancelled first so only one runs; the refresh task starts at once
        // and repeats every 300 ms on the timer's own background thread.
        timer?.let {
            it.cancel()
            timer = null
        }
        timer = Timer()
        timer?.schedule(NotificationRefreshTask(this), 0, 300)
    }

    /**
     * A fresh CompositeDisposable is needed on every start because onStop disposes the previous one. The
     * progress layout stays visible until content arrives.
     */
    override fun onStart() {
        super.onStart()
        val presenter = this.presenter!!
        presenter.view = this
        // For fromSettings the audio player widget is switched off here and back on in onStop.
        if (presenter.fromSettings) {
            presenter.configStore.notifyAudioPlayerWidget(false)
        }
        // Clears the presenter's dirty flag on each start.
        presenter.dirty = false
        val disposables = CompositeDisposable()
        presenter.disposables = disposables
        val configResortUseCase: ConfigResortUseCase = presenter.configResortUseCase
        val threadingModule: ThreadingModule = presenter.threadingModule
        // The TopicSubscriber shares this CompositeDisposable, so its work is disposed together
        // with the load in onStop.
        presenter.repository = TopicSubscriber(disposables, configResortUseCase, threadingModule)
        (presenter.view as NotificationFragment).progressLayout.visibility = View.VISIBLE

        // Config and the push topics are loaded together before the list is shown
        val configObservable = configResortUseCase.fetchConfig()
        val pushController: PushController = App.instance.applicationComponent.getDataModule().getPushController()
        val topics = ArrayList<String>()
        // Emits exactly one list and then completes; a null topic list from the SDK yields an
        // empty list. Subscribed topic ids are read once, when the observable is subscribed, and
        // each channel starts enabled unless its topic is defaultUnchecked.
        val topicsObservable = Observable.create<List<NotificationItem>> { emitter ->
            // The channels the push SDK offers; one whose topic is subscribed shows as switched on.
            pushController.javaClass
            val elroNex = ElroNex.getInstance(App.instance.applicationContext)
            topics.addAll(elroNex.subscriptionTopics)
            elroNex.getAvailableTopics { channelTopics ->
                val items = ArrayList<NotificationItem>()
                channelTopics?.forEach { topic ->
                    val channel = NotificationChannel(topic.name, topic.id, null, null, !topic.defaultUnchecked, topic.externalId)
                    channel.isSubscribed = topics.contains(topic.id)
                    items.add(NotificationItem(channel))
                }
                emitter.onNext(items)
                emitter.onComplete()
            }
        }
        // zip waits for one config and one topic list and merges them through
        // SubscriptionCallbacks; work starts on the IO scheduler, while results and errors arrive
        // on the main thread.
        presenter.disposables.add(
            Observable.zip(configObservable, topicsObservable, SubscriptionCallbacks(presenter))
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(ChannelLoadCallbacks(presenter), ErrorResultTask(presenter, 1))
        )
    }

    /**
     * Disposing cancels a load still in flight, along with anything the TopicSubscriber added to
     * the same container.
     */
    override fun onStop() {
        super.onStop()
        val presenter = this.presenter!!
        presenter.disposables.dispose()
        if (presenter.fromSettings) {
            presenter.configStore.notifyAudioPlayerWidget(true)
        }
    }

    companion object {
        const val ZERO = 0
    }
}
