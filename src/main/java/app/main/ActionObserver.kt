/*
 * Handles a LiveData value according to switchTarget. A value outside 0..1 hides the main content
 * and opens a month-pass paywall full screen. Target 1 passes a URL to the fragment's auth tracker
 * inside a CompositeTask. Target 0 either opens the notification screen or loads the config and
 * hands the URL to a DispatchCallback. The presenter's view must be a MainFragment, and Rx
 * subscriptions are stored in the presenter's disposables.
 */
package app.main

import android.os.Bundle
import androidx.lifecycle.Observer
import app.bundle.BundleDecoder
import app.dispatch3.DispatchCallback
import app.paywall.PaywallMonthpassFragment
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import de.shz.R
import app.push.FlagPushed
import contract.CompositeTask

// Shared observer for several LiveData sources; switchTarget selects the handler.
class ActionObserver(
    presenter: MainFragmentPresenter,
    private val switchTarget: Int
) : Observer<Any> {
    private val presenter: MainFragmentPresenter

    init {
        this.presenter = presenter
    }

    override fun onChanged(value: Any?) {
        val target = switchTarget
        val presenter = this.presenter
        when (target) {
            // This branch catches negatives and anything from 2 upward, so switchTarget 2 lands
            // here. The value must be a non-null String, or the cast throws.
            !in 0..1 -> {
                (presenter.view as MainFragment).setContentVisible(false)
                val childFragmentManager = (presenter.view as MainFragment).getChildFragmentManager()
                val transaction = childFragmentManager.beginTransaction()
                val split = value as String
                transaction.add(R.id.main_fullscreen, PaywallMonthpassFragment.newInstance(split, false))
                // The back stack entry lets a back press remove the paywall fragment.
                transaction.addToBackStack(null)
                transaction.commit()
            }
            1 -> {
                val url = value as String?
                val mainFragment = presenter.view as MainFragment
                // A null URL is ignored, so nothing is reported.
                if (url != null) {
                    val action = OpenLinkAction(mainFragment, url)
                    val supplier = StringSupplier(url, 0)
                    val task = CompositeTask(supplier, action, FlagPushed)
                    mainFragment.authTracker.reportPaywallEvent(task)
                }
            }
            else -> {
                val url = value as String
                // Only the exact string "push" opens notifications. Any other string goes to the
                // config fetch as the URL.
                if (url == "push") {
                    val mainFragment = presenter.view as MainFragment
                    val args = Bundle().apply {
                        putBoolean("arg_handle_audio_widget_view", true)
                    }
                    val notificationFragment = NotificationFragment().apply {
                        arguments = args
                    }
                    mainFragment.navigateInMainActivity(notificationFragment, "NotificationFragment")
                } else {
                    // The config is loaded on the IO scheduler and delivered on the main
                    // scheduler. A success goes to DispatchCallback(14) with the URL, and an error
                    // goes to BundleDecoder(26).
                    val subscription = presenter.configResort
                        .getConfig()
                        .subscribeOn(presenter.threading.getIoScheduler())
                        .observeOn(presenter.threading.getMainScheduler())
                        .subscribe(
                            DispatchCallback(14, presenter, url),
                            BundleDecoder(26)
                        )
                    // Adding the subscription to the presenter's CompositeDisposable ties its
                    // cleanup to the presenter.
                    presenter.disposables.add(subscription)
                }
            }
        }
    }
}
