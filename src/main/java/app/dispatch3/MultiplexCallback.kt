/*
 * Bundles several unrelated callbacks into one class: the integer kind picks a branch inside each
 * interface method, and first and second hold the captured objects, cast back to the types that
 * branch expects. As a ListenerSet event, invoke passes an EventTime and one payload to a single
 * analytics listener method. As a consumer, accept takes a Config and either opens a menu ressort
 * on the main fragment or fills the audio-player tooltip. As a runnable, run switches a
 * notification subscription or the push setting for a tapped tag. In accept and run an unmatched
 * kind does nothing, while in invoke it falls through to audio attributes.
 */
package app.dispatch3

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaLoadData

import app.audio.player.AudioPlayerFragment
import app.functional.Callback
import app.functional.ThrowingConsumer
import app.main.MainFragmentPresenter
import app.notification.ChannelIdPredicate
import app.notification.NotificationPresenter
import app.support.AppUtils

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment

import de.shz.R

import timber.log.Timber

/**
 * Shared implementation of many callback interfaces; [kind] selects which captured
 * behaviour runs, with [first] and [second] as the captured values.
 */
class MultiplexCallback(
  val kind: Int,
  val first: Any?,
  val second: Any?,
) : ListenerSet.Event<AnalyticsListener>, ThrowingConsumer<Any?>, Callback {

  /**
   * The branch is chosen by kind. Any kind without its own branch does nothing.
   */
  override fun accept(value: Any?) {
    // Holds the chosen tooltip text; it stays null unless kind 18 finds a matching tip.
    var text: String? = null
    when (kind) {
      16 -> {
        val presenter = first as MainFragmentPresenter
        val key = second as String?
        val config = value as Config
        // The ressort is looked up by key among config.menuRessorts; when the lookup returns null,
        // nothing opens.
        val ressort: ConfigMenuRessort? = AppUtils.findRessortById(key, config.menuRessorts)
        if (ressort != null) {
          (presenter.view as MainFragment).openRessort(ressort)
        }
      }
      18 -> {
        val view = first as TextView
        val fragment: Fragment = second as AudioPlayerFragment
        val config = value as Config?
        if (config != null) {
          val tooltips: List<ConfigToolTip>? = config.tooltips
          if (tooltips != null) {
            // Only tooltips whose id is exactly "audioPlayer" count; if two match, the first one's
            // text is used.
            val list = tooltips.filter { it.id == "audioPlayer" }
            val tip = list.firstOrNull() as ConfigToolTip?
            if (tip != null) {
              text = tip.text
            }
          }
        }
        // Falls back to the bundled string when the config, its tooltip list, a matching tip or
        // that tip's text is null.
        if (text == null) {
          text = fragment.getString(R.string.tooltip_info_audio)
        }
        view.text = text
      }
    }
  }

  override fun invoke(listener: AnalyticsListener) {
    when (kind) {
      // first always carries the EventTime and second is cast to the payload type of the chosen
      // method, so a kind paired with the wrong value throws ClassCastException.
      0 -> listener.onUpstreamDiscarded(first as AnalyticsListener.EventTime, second as MediaLoadData)
      1 -> listener.onMetadata(first as AnalyticsListener.EventTime, second as Metadata)
      // The exception is nullable here, so a cleared player error reaches the listener as null.
      2 -> listener.onPlayerErrorChanged(first as AnalyticsListener.EventTime, second as PlaybackException?)
      else -> listener.onAudioAttributesChanged(first as AnalyticsListener.EventTime, second as AudioAttributes)
    }
  }

  override fun run() {
    when (kind) {
      17 -> {
        val presenter = first as NotificationPresenter
        val tag = second as CompoundTag
        val id = tag.id
        // subscribe is the inverse of the toggle's current state, so tapping a checked toggle
        // means unsubscribing.
        val subscribe = !tag.toggle.isChecked
        // A null or empty id skips everything, including the toggle flip at the end.
        if (id != null && id.isNotEmpty()) {
          // Set before any branch, so the push path marks the presenter dirty as well.
          presenter.dirty = true
          // Child rows have no channel, so ChannelIdPredicate matches none and externalId is null.
          val externalId = (presenter.channelsData.items.stream().filter(ChannelIdPredicate(id))
            .findFirst().orElse(null) as NotificationItem?)?.notificationChannel?.externalId
          // The tag acts as the push master switch when its own id is "push_activated" or the
          // first matching channel has that externalId; every other tag updates a channel or child
          // subscription.
          if (id != "push_activated" && (externalId == null || externalId != "push_activated")) {
            val item: NotificationItem? = presenter.channelsData.findItem(id)
            if (item != null) {
              val notificationChannel: NotificationChannel? = item.notificationChannel
              if (notificationChannel != null) {
                // The channel takes precedence; the child is only used when the item has no
                // channel.
                notificationChannel.setSubscribed(subscribe)
              } else {
                val notificationChannelChild: NotificationChannelChild? = item.notificationChannelChild
                notificationChannelChild?.setSubscribed(subscribe)
              }
            }
          } else if (subscribe) {
            // With permission already granted, push is enabled at once. Otherwise permission is
            // requested through the hosting activity, and any exception from that, including a
            // failed cast to BaseActivity, goes to Timber.e.
            if (App.instance.applicationComponent.dataModule.pushController.checkNotificationPermission()) {
              presenter.setPushSubscribed(true)
            } else {
              val fragment: Fragment = presenter.view as NotificationFragment
              try {
                (fragment.activity as BaseActivity).requestNotificationPermission(Runnable { presenter.setPushSubscribed(true) })
              } catch (e: Exception) {
                Timber.e(e)
              }
            }
          } else {
            // Turning push off needs no permission check, so it is applied directly.
            presenter.setPushSubscribed(false)
          }
          val checked = tag.toggle.isChecked
          // The toggle is inverted here, after the model change, so its final state equals
          // subscribe even while a permission request is still pending.
          tag.toggle.isChecked = !checked
        }
      }
    }
  }
}
