package app.dispatch3

import android.graphics.Bitmap
import android.net.Uri
import android.os.RemoteException
import android.view.Surface
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaLoadData

import audio.AudioPlayerFragment
import callbacks.ConsumerForwardingBlock

import com.android.billingclient.api.Purchase
import com.elronex.Notification
import com.elronex.listener.NotificationFromApiCallbackListener
import com.elronex.listener.NotificationsPageCallbackListener
import com.elronex.service.StoredNotificationsCursor
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.appcheck.interop.AppCheckTokenListener
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.BillingHelper
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment

import de.shz.R

import java.io.File
import java.util.concurrent.ExecutorService

import main.MainPresenter

import mb.y0_2

import notifications.ItemIdPredicate
import notifications.NotificationSettingsPresenter

import paywall.PaywallLoadBlock

import ressorts.RessortLookup

import tv.calbeto.android.play.Media
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVControllerView
import tv.calbeto.android.play.control.tv.NexxTVView
import tv.calbeto.android.play.logic.PlayerLogic
import tv.calbeto.android.play.logic.ReturnButtonData
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.reporting.ReportingManager

/**
 * Shared implementation of many callback interfaces; [kind] selects which captured
 * behaviour runs, with [first] and [second] as the captured values.
 */
class MultiplexCallback(
  val kind: Int,
  val first: Any?,
  val second: Any?,
) : ListenerSet.Event<AnalyticsListener>, o2.h_2.g_2.a_2<Any>, Consumer<Any?>, androidx.media3.session.d0_2.i_2,
  NotificationFromApiCallbackListener, s8.g_2.a_2, x8.g_2.a_2, AppCheckTokenListener, lf.f_2<Any?>, hf.q_2<Any?>, lf.a_2,
  NexxLayout.OnClickListener, NexxLayout.OnClickWithContextListener, ReturnButtonData.SwapNormalAction, hg.a_2,
  hg.b_2<Any?> {

  /**
   * Both fields are stored before the completion action runs, so the action sees this file and
   * model. No action runs when h is null.
   */
  override fun a(file: File) {
    val handler = first as y8.c_2.b_2
    val model = second as y8.b_2
    handler.g = model
    handler.f = file
    val onComplete = handler.h
    onComplete?.run()
  }

  /**
   * The branch is chosen by kind. Any kind without its own branch falls through to
   * PlayerLogicStateMachine.c0, so the captured values must match that branch's casts.
   */
  override fun accept(value: Any?) {
    var text: String? = null
    when (kind) {
      5 -> {
        val session = first as androidx.media3.session.f_2
        val metadata = second as androidx.media3.common.l_2
        val bitmap = value as Bitmap
        val artworkUri: Uri? = metadata.m
        throw NullPointerException()
      }
      12 -> {
        val model = first as AuthViewModel
        @Suppress("UNCHECKED_CAST")
        val consumer = second as lf.f_2<Any?>
        val config = value as Config
        // This needs at least one paywall entry. An empty list throws IndexOutOfBoundsException
        // before anything is loaded.
        val paywall: Paywall = config.paywall[0]
        val repository = model.paywallRepository
        val loadBlock = PaywallLoadBlock(paywall, repository, null)
        val flow = yj.h0_2.E(bk.x_2(loadBlock), yj.r0_2.b)
        val forwardBlock = ConsumerForwardingBlock(consumer, null)
        yj.h0_2.S(bk.s_2(flow, forwardBlock), com.google.android.play.core.appupdate.d_2.A(model))
      }
      16 -> {
        val presenter = first as MainPresenter
        val key = second as String?
        val config = value as Config
        // When the key matches no menu ressort, nothing is opened and no error is raised.
        val ressort: ConfigMenuRessort? = RessortLookup.find(key, config.menuRessorts)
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
            // Only tooltips with the id "audioPlayer" are considered.
            val list = tooltips.filter { it.id == "audioPlayer" }
            val tip = ug.t_2.F0(list) as ConfigToolTip?
            if (tip != null) {
              text = tip.text
            }
          }
        }
        // The bundled string is used whenever no tooltip text was found: the config is null, it
        // has no tooltips, none match, or the text is null.
        if (text == null) {
          text = fragment.getString(R.string.tooltip_info_audio)
        }
        view.text = text
      }
      else -> PlayerLogicStateMachine.c0(
        first as PlayerLogicStateMachine,
        second as MediaResult.ConnectedMedia.ConnectedEvent,
        value as PremiereJoin,
      )
    }
  }

  @Throws(RemoteException::class)
  override fun b(session: androidx.media3.session.h_2, seq: Int) {
    when (kind) {
      // Kind 6 passes the Surface through, and it may be null. Every other kind requires second to
      // be the type that provides toBundle.
      6 -> session.C(null, seq, second as Surface?)
      else -> session.U(null, seq, (second as androidx.media3.common.w_2).toBundle())
    }
  }

  override fun c(rendererIndex: Int, group: androidx.media3.common.u_2, support: IntArray): y0_2<Any> {
    val parameters = first as o2.h_2.c_2
    val selectedAudioLanguage = second as String?
    val builder = mb.y_2.a_2<Any>()
    // One entry is built per track in the group. The support array is indexed by track, so it must
    // hold at least group.a entries.
    for (trackIndex in 0 until group.a) {
      builder.b(o2.h_2.f_2(rendererIndex, group, trackIndex, parameters, support[trackIndex], selectedAudioLanguage))
    }
    return builder.g()
  }

  override fun d(emitter: uf.a0_2.a_2<Any?>) {
    when (kind) {
      14 -> RessortCache.emitRessort(first as RessortCache, second as String, emitter)
      else -> StoryCache.emitStories(first as StoryCache, second as ApiRootStories, emitter)
    }
  }

  fun e(result: com.android.billingclient.api.f_2) {
    BillingHelper.handleAcknowledgeResult(first as BillingHelper, second as Purchase, result)
  }

  fun f() {
    val settings = first as c9.g_2?
    val appId = second as String?
    if (!h9.a_2.b(s8.b_2::class.java)) {
      try {
        var enabled = false
        val autoLogging = settings != null && settings.g
        if (!h9.a_2.b(o8.c0_2::class.java)) {
          try {
            o8.c0_2.a.e()
            enabled = o8.c0_2.h.a()
          } catch (e: Throwable) {
            h9.a_2.a(o8.c0_2::class.java, e)
          }
        }
        // Work is submitted only when settings exist with g set and the check above returned true.
        // A failure in that check leaves enabled false.
        if (autoLogging && enabled) {
          val instance = s8.b_2.a
          if (!h9.a_2.b(instance)) {
            try {
              // Runs only once per process.
              if (!s8.b_2.h) {
                // The flag is set before submitting, so if execute throws, the work is not
                // attempted again.
                s8.b_2.h = true
                o8.j_2.c().execute(com.elronex.a_2(appId, 1))
              }
            } catch (e: Throwable) {
              h9.a_2.a(instance, e)
            }
          }
        }
      } catch (e: Throwable) {
        h9.a_2.a(s8.b_2::class.java, e)
      }
    }
  }

  /**
   * For every kind, first carries the EventTime. Kinds 0 to 2 have their own events, and every
   * other kind reports audio attributes.
   */
  override fun invoke(listener: AnalyticsListener) {
    when (kind) {
      0 -> listener.onUpstreamDiscarded(first as AnalyticsListener.EventTime, second as MediaLoadData)
      1 -> listener.onMetadata(first as AnalyticsListener.EventTime, second as Metadata)
      2 -> listener.onPlayerErrorChanged(first as AnalyticsListener.EventTime, second as PlaybackException?)
      else -> listener.onAudioAttributesChanged(first as AnalyticsListener.EventTime, second as AudioAttributes)
    }
  }

  override fun onAppCheckTokenChanged(result: AppCheckTokenResult) {
    AndroidAppCheckTokenProvider.a(first as ExecutorService, second as TokenProvider.TokenChangeListener, result)
  }

  override fun onClick() {
    when (kind) {
      19 -> NexxTVControllerView.o2(first as NexxTVControllerView, second as NexxLayout.OnClickListener)
      20 -> NexxTVView.f(first as NexxTVView, second as NexxLayout.OnClickListener)
      else -> PlayerLogicStateMachine.w(first as PlayerLogicStateMachine, second as Media)
    }
  }

  override fun ready(list: MutableList<Notification>?) {
    StoredNotificationsCursor.a(first as StoredNotificationsCursor, second as NotificationsPageCallbackListener, list)
  }

  override fun run() {
    when (kind) {
      17 -> {
        val presenter = first as NotificationSettingsPresenter
        val tag = second as CompoundTag
        val id = tag.id
        // The switch still shows its old state here, so subscribe is the requested new state. The
        // switch itself is flipped at the end.
        val subscribe = !tag.toggle.isChecked
        // A null or empty id changes nothing, not even the switch.
        if (id != null && id.isNotEmpty()) {
          presenter.changed = true
          // get() throws NoSuchElementException unless the store holds an item with this id.
          val externalId = (presenter.itemStore.items.stream().filter(ItemIdPredicate(id))
            .findFirst().get() as NotificationItem).notificationChannel.externalId
          // "push_activated", as either the id or the channel's external id, toggles push as a
          // whole rather than a single subscription.
          if (id != "push_activated" && (externalId == null || externalId != "push_activated")) {
            val item: NotificationItem? = presenter.itemStore.findItem(id)
            if (item != null) {
              val notificationChannel: NotificationChannel? = item.notificationChannel
              if (notificationChannel != null) {
                notificationChannel.setSubscribed(subscribe)
              } else {
                // The child subscription is changed only when the item has no channel.
                val notificationChannelChild: NotificationChannelChild? = item.notificationChannelChild
                notificationChannelChild?.setSubscribed(subscribe)
              }
            }
          } else if (subscribe) {
            // With permission already granted, push is enabled at once. Otherwise permission is
            // requested through the hosting activity, and any exception from that, including a
            // failed cast to BaseActivity, goes to fl.a_2.a.
            if (App.instance.appComponent.dataModule.pushController.isPermissionGranted()) {
              presenter.setPushEnabled(true)
            } else {
              val fragment: Fragment = presenter.view as NotificationFragment
              try {
                (fragment.activity as BaseActivity).requestPushPermission(androidx.activity.n_2(fragment, 14))
              } catch (e: Exception) {
                fl.a_2.a(e)
              }
            }
          } else {
            presenter.setPushEnabled(false)
          }
          val checked = tag.toggle.isChecked
          tag.toggle.isChecked = !checked
        }
      }
      else -> PlayerLogicStateMachine.u(first as PlayerLogicStateMachine, second as ReportingManager)
    }
  }

  override fun swap(primary: String?, secondary: String?, index: Int, position: Double) {
    PlayerLogicStateMachine.d0(first as PlayerLogicStateMachine, second as PlayerLogic, primary, secondary, index, position)
  }

  override fun onClick(context: String?) {
    PlayerLogicStateMachine.g0(first as PlayerLogicStateMachine, second as UserData, context)
  }
}
