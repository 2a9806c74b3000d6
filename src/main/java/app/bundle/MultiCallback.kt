package app.bundle

import android.animation.ValueAnimator
import android.app.PendingIntent
import android.content.ComponentName
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button

import androidx.media3.common.t_2
import androidx.media3.common.u_2
import androidx.media3.session.d0_2
import androidx.media3.session.g0_2
import androidx.media3.session.l0_2
import androidx.media3.session.n0_2
import androidx.media3.session.o0_2
import androidx.media3.session.t0_2

import com.facebook.GraphRequest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension

import java.io.File
import java.util.ArrayList
import java.util.HashSet

import k2.q0_2

import mb.y0_2

import o8.c0_2
import o8.s_2

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import t2.r_2

import tv.calbeto.android.play.api.interceptor.ISessionStateCallback
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.control.tv.TvLiveControllersView
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine
import tv.calbeto.android.play.provider.ControllerProviderHelper

import yj.h0_2

/**
 * Implements several single-method callbacks at once; [kind] selects which behaviour a call runs.
 */
class MultiCallback(val kind: Int) :
    androidx.media3.common.d_2.a_2<androidx.media3.common.d_2>,
    v1.m_2.b_2<z1.b_2>,
    r_2,
    g0_2.a_2,
    c9.d_2.a_2,
    o9.j_2<Any?, Any?>,
    y9.o_2.a_2<Any?, Any?>,
    za.m_2.b_2,
    com.google.android.material.internal.h_2.a_2,
    ImmutableSortedMap.Builder.KeyTranslator<Any?, Any?>,
    Continuation<Any?, Any?>,
    o9.g_2,
    lf.f_2<Any?>,
    NexxLayout.OnClickListener,
    NexxLayout.ChangePositionOnClickListener,
    u5.a_2<Any?>,
    ISessionStateCallback {

    override fun a(exception: Exception?) {
        // The failure is ignored.
    }

    override fun accept(value: Any?) {
        // The value must be a Throwable or null, otherwise the cast throws.
        fl.a_2.a(value as Throwable?)
    }

    /**
     * Which result comes back depends on [kind]: 21 and 22 read a Cursor, and every other kind
     * treats the value as a MessagingClientEventExtension. Passing any other type throws
     * ClassCastException.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            21 -> {
                val cursor = value as Cursor
                // Only the first row is read. Its column 0 is returned as a long, and an empty
                // cursor yields 0L.
                if (cursor.moveToNext()) {
                    cursor.getLong(0)
                } else {
                    0L
                }
            }
            22 -> {
                val cursor = value as Cursor
                // True when the query returned at least one row. The cursor position is not moved.
                cursor.count > 0
            }
            else -> {
                (value as MessagingClientEventExtension).toByteArray()
            }
        }
    }

    /**
     * The uri and headers are ignored, and every call gets a fresh single-extractor array.
     */
    override fun b(uri: Uri, map: Map<String, List<String>>): Array<t2.n_2> {

        return createExtractors();
    }

    override fun c(value: za.d_2): za.d_2 {
        // Only za.a_2 values are converted, rebuilt as za.c_2 from their a field. All other values
        // pass through unchanged.
        if (value is za.a_2) {
            return za.c_2(value.a)
        }
        return value
    }

    fun createExtractors(): Array<t2.n_2> {
        return arrayOf<t2.n_2>(f3.d_2(0))
    }

    override fun e(target: d0_2) {
        // This entry point always throws NullPointerException.
        throw NullPointerException();
    }

    override fun f(listener: z1.b_2, flags: androidx.media3.common.g_2) {
        // No action needed.
    }

    /**
     * All keys are the field index written in base 36, so 0 to 9 are "0" to "9" and 10 would be
     * "a". Absent entries fall back to defaults rather than failing, except where noted below.
     */
    override fun h(bundle: Bundle): androidx.media3.common.d_2 {
        return when (kind) {
            0 -> {
                // containsKey is checked first so that the two middle fields default to 1 instead
                // of 0. For example, an empty bundle gives (0, 0, 1, 1, 0).
                val value0: Int =
                    if (bundle.containsKey(0.toString(36))) bundle.getInt(0.toString(36)) else 0
                val value1: Int =
                    if (bundle.containsKey(1.toString(36))) bundle.getInt(1.toString(36)) else 0
                val value2: Int =
                    if (bundle.containsKey(2.toString(36))) bundle.getInt(2.toString(36)) else 1
                val value3: Int =
                    if (bundle.containsKey(3.toString(36))) bundle.getInt(3.toString(36)) else 1
                val value4: Int =
                    if (bundle.containsKey(4.toString(36))) bundle.getInt(4.toString(36)) else 0
                androidx.media3.common.b_2(
                    value0,
                    value1,
                    value2,
                    value3,
                    value4
                )
            }
            1 -> {
                val value0: Int = bundle.getInt(0.toString(36), 0)
                val value1: Int = bundle.getInt(1.toString(36), 0)
                val value2: Int = bundle.getInt(2.toString(36), 0)
                androidx.media3.common.f_2(value0, value1, value2)
            }
            2 -> {
                // The default "" means the !! cannot throw when the key is absent.
                val string: String = bundle.getString(0.toString(36), "")!!
                val extras: androidx.media3.common.k_2.e_2
                val bundle1: Bundle? = bundle.getBundle(1.toString(36))
                // Each missing nested bundle is replaced by the matching shared default instance
                // instead of null.
                extras = if (bundle1 == null) androidx.media3.common.k_2.e_2.g
                else androidx.media3.common.k_2.e_2.h.h(bundle1) as androidx.media3.common.k_2.e_2
                val requestMetadata: androidx.media3.common.l_2
                val bundle2: Bundle? = bundle.getBundle(2.toString(36))
                requestMetadata =
                    if (bundle2 == null) androidx.media3.common.l_2.H
                    else androidx.media3.common.l_2.I.h(bundle2) as androidx.media3.common.l_2
                val controls: androidx.media3.common.k_2.c_2
                val bundle3: Bundle? = bundle.getBundle(3.toString(36))
                controls = if (bundle3 == null) androidx.media3.common.k_2.c_2.h
                else androidx.media3.common.k_2.b_2.g.h(bundle3) as androidx.media3.common.k_2.c_2
                val clientInfo: androidx.media3.common.k_2.h_2

                val bundle4: Bundle? = bundle.getBundle(4.toString(36))
                clientInfo =
                    if (bundle4 == null) androidx.media3.common.k_2.h_2.e
                    else androidx.media3.common.k_2.h_2.f.h(bundle4) as androidx.media3.common.k_2.h_2
                androidx.media3.common.k_2(string, controls, null, extras, requestMetadata, clientInfo)
            }
            3 -> {
                val windows = t_2.b(
                    t_2.d_2.v,
                    kotlin.jvm.internal.j_2.p(bundle, 0.toString(36))
                )
                val periods = t_2.b(
                    t_2.b_2.i,
                    kotlin.jvm.internal.j_2.p(bundle, 1.toString(36))
                )
                var intArray: IntArray? = bundle.getIntArray(2.toString(36))
                // Without a stored order, the identity order over all windows is used. For
                // example, 3 windows give [0, 1, 2].
                if (intArray == null) {
                    val size: Int = windows.e
                    intArray = IntArray(size)
                    for (i in 0 until size) {
                        intArray[i] = i
                    }
                }
                t_2.c_2(windows, periods, intArray)
            }
            5 -> {
                val parcelableArrayList =
                    bundle.getParcelableArrayList<Bundle>(0.toString(36))
                // A missing list gives the shared y0_2.f value instead of an empty parse.
                val cues = if (parcelableArrayList == null) {
                    y0_2.f
                } else {
                    v1.a_2.a(u1.a_2.t, parcelableArrayList)
                }
                u1.b_2(cues)
            }
            7 -> {
                val parcelableArrayList =
                    bundle.getParcelableArrayList<Bundle>(0.toString(36))
                // A missing list yields a q0_2 built from zero track groups.
                if (parcelableArrayList == null) {
                    val trackGroups: Array<u_2> = arrayOf<u_2>()
                    q0_2(*trackGroups)
                } else {
                    val trackGroups: Array<u_2> = v1.a_2.a(
                        u_2.g,
                        parcelableArrayList
                    ).toTypedArray()
                    q0_2(*trackGroups)
                }
            }
            9 -> {
                val value0: Int = bundle.getInt(0.toString(36), 0)
                // The binder is required. If key "1" is absent, !! throws NullPointerException.
                val binder: IBinder = m0.d_2.a(bundle, 1.toString(36))!!
                val parcelable: PendingIntent? =
                    bundle.getParcelable(2.toString(36))
                val sessionCommands: o0_2
                val bundle1: Bundle? = bundle.getBundle(3.toString(36))
                sessionCommands = if (bundle1 == null) o0_2.c else o0_2.d.h(bundle1) as o0_2
                val playerCommands: androidx.media3.common.p_2.a_2
                // Player commands are read from key "5" and the next value from key "4". Those
                // keys do not follow the declaration order here, so keep them as written.
                val bundle2: Bundle? = bundle.getBundle(5.toString(36))
                playerCommands =
                    if (bundle2 == null) androidx.media3.common.p_2.a_2.c
                    else androidx.media3.common.p_2.a_2.d.h(bundle2) as androidx.media3.common.p_2.a_2
                val playerInfo: androidx.media3.common.p_2.a_2
                val bundle3: Bundle? = bundle.getBundle(4.toString(36))
                playerInfo = if (bundle3 == null) androidx.media3.common.p_2.a_2.c
                else androidx.media3.common.p_2.a_2.d.h(bundle3) as androidx.media3.common.p_2.a_2
                val tokenExtras: Bundle? = bundle.getBundle(6.toString(36))
                val sessionActivity: l0_2
                val bundle4: Bundle? = bundle.getBundle(7.toString(36))
                sessionActivity =
                    if (bundle4 == null) l0_2.E else l0_2.F.h(bundle4) as l0_2
                // Use the local session interface if present, otherwise wrap the binder in a proxy.
                val localInterface: IInterface? =
                    binder.queryLocalInterface("androidx.media3.session.IMediaSession")
                val session: androidx.media3.session.h_2
                // queryLocalInterface returns the object itself only within the same process.
                // Across processes the raw binder is wrapped in a proxy so that calls go through
                // IPC.
                if (localInterface != null && localInterface is androidx.media3.session.h_2) {
                    session = localInterface
                } else {
                    val proxy = androidx.media3.session.h_2.a_2.a_3()
                    session = proxy
                    proxy.a = binder
                }
                androidx.media3.session.c_2(
                    value0,
                    session,
                    parcelable,
                    sessionCommands,
                    playerInfo,
                    playerCommands,
                    (if (tokenExtras == null) Bundle.EMPTY else tokenExtras) as Bundle,
                    sessionActivity
                )
            }
            12 -> {
                val parcelableArrayList =
                    bundle.getParcelableArrayList<Bundle>(0.toString(36))
                // A missing list is logged as a warning and the empty command set is returned
                // rather than throwing.
                if (parcelableArrayList == null) {
                    v1.n_2.f(
                        "SessionCommands",
                        "Missing commands. Creating an empty SessionCommands"
                    )
                    o0_2.c
                } else {
                    // A set is used, so duplicate command entries in the list collapse into one.
                    val commands: MutableSet<n0_2> =
                        HashSet()
                    var index: Int = 0
                    while (index < parcelableArrayList.size) {
                        val command: n0_2 = n0_2.e.h(
                            parcelableArrayList[index]
                        ) as n0_2
                        commands.add(command)
                        index++
                    }
                    o0_2(commands)
                }
            }
            else -> {
                val legacyTokenExtras: Bundle? =
                    bundle.getBundle(0.toString(36))
                var legacyToken: MediaSessionCompat.Token? = null
                if (legacyTokenExtras != null) {
                    // The class loader must be set before getParcelable below, or the Token class
                    // cannot be unparcelled from this bundle.
                    legacyTokenExtras.classLoader = (MediaSessionCompat.Token::class.java.getClassLoader());
                    val extraBinder = android.support.v4.media.session.b_2.a_2.N0(
                        m0.d_2.a(
                            legacyTokenExtras,
                            "android.support.v4.media.session.EXTRA_BINDER"
                        )
                    )
                    val sessionToken = v4.a_2.a(legacyTokenExtras)
                    val tokenFromParcel: MediaSessionCompat.Token? =
                        legacyTokenExtras.getParcelable("android.support.v4.media.session.TOKEN")
                    // legacyToken stays null when there are no legacy extras or they hold no TOKEN
                    // entry.
                    if (tokenFromParcel != null) {
                        legacyToken = MediaSessionCompat.Token(tokenFromParcel.c, extraBinder, sessionToken);
                    }
                }
                // uid and type have no usable default, so their absence fails the check instead of
                // silently reading 0.
                v1.r_2.b(
                    bundle.containsKey(1.toString(36)),
                    "uid should be set."
                )
                val uid: Int = bundle.getInt(1.toString(36))
                v1.r_2.b(
                    bundle.containsKey(2.toString(36)),
                    "type should be set."
                )
                val type: Int = bundle.getInt(2.toString(36))
                // The service component may be absent and is passed on as null.
                val serviceComponent: ComponentName? =
                    bundle.getParcelable(3.toString(36))
                var packageName: String? = bundle.getString(4.toString(36))
                // Both a null and an empty package name are rejected, which is why packageName!!
                // below cannot throw.
                if (TextUtils.isEmpty(packageName)) {
                    throw IllegalArgumentException("package name should be set.")
                }
                val tokenExtras: Bundle? = bundle.getBundle(5.toString(36))
                t0_2(
                    legacyToken,
                    uid,
                    type,
                    serviceComponent,
                    packageName!!,
                    (if (tokenExtras == null) Bundle.EMPTY else tokenExtras) as Bundle
                )
            }
        }
    }

    override fun i(enabled: Boolean) {
        when (kind) {
            14 -> {
                if (enabled) {
                    // Skipped when h9.a_2.b reports p8.n_2. Any Throwable from registering is
                    // handed to h9.a_2.a instead of reaching the caller.
                    if (!h9.a_2.b(p8.n_2::class.java)) {
                        try {
                            val callback = p8.m_2()
                            c9.h_2.f.add(callback)
                            c9.h_2.d()
                        } catch (error: Throwable) {
                            h9.a_2.a(p8.n_2::class.java, error)
                        }
                    }
                }
            }
            16 -> {
                if (enabled) {
                    val tag: String? = r8.d_2.b
                    val behavior = o8.t_2.APP_EVENTS
                    try {
                        val callback = r8.c_2()
                        val request: GraphRequest =
                            GraphRequest(
                                null,
                                kotlin.jvm.internal.k_2.l(
                                    "/cloudbridge_settings",
                                    o8.j_2.b()
                                ), null, s_2.GET,
                                callback,
                                32
                            )
                        tag as String
                        o8.j_2.g(behavior)
                        // The request is only sent when building it succeeds. A JSONException is
                        // passed to h0_2.e0, and the request is skipped.
                        request.d()
                    } catch (error: JSONException) {
                        tag as String
                        h0_2.e0(error)
                        o8.j_2.g(behavior)
                    }
                }
            }
            17 -> {
                if (enabled) {
                    if (!h9.a_2.b(w8.d_2::class.java)) {
                        try {
                            // The flag is set before a() runs. If a() throws, the flag stays true
                            // and the error goes to h9.a_2.a.
                            w8.d_2.b = true
                            w8.d_2.a_7.a()
                        } catch (error: Throwable) {
                            h9.a_2.a(w8.d_2::class.java, error)
                        }
                    }
                }
            }
            else -> if (enabled) {
                // Reports are gathered only when c0_2.c() is true and c9.t_2.s() is false.
                if (c0_2.c() && !c9.t_2.s()) {

                    val reportDirectory: File? = a.a_2.A()
                    val files: Array<File> =
                        if (reportDirectory == null) {
                            arrayOf()
                        } else {
                            // A missing report directory is treated as having no files.
                            reportDirectory.listFiles(e9.b_2(1))
                        }
                    val validReports: ArrayList<i9.a_2> =
                        ArrayList()
                    for (file in files) {
                        val report = i9.a_2()
                        val name: String = file.name
                        report.a = name
                        val reportJSON: JSONObject? = a.a_2.M(name)
                        if (reportJSON != null) {
                            report.c = reportJSON.optLong("timestamp", 0L)
                            report.b = reportJSON.optString("error_message", null)
                        }
                        // A report is kept only when its JSON was readable and held both an error
                        // message and a timestamp. An absent "error_message" stays null, so that
                        // file is dropped.
                        if (report.b != null && report.c != null) {
                            validReports.add(report)
                        }
                    }

                    // Sorting happens before truncation, so the comparator decides which reports
                    // survive the cap.
                    ug.o_2.n0(validReports, n0.d_2(5))
                    val validReportsArray: JSONArray = JSONArray()
                    for (i in 0 until validReports.size) {
                        // At most 1000 reports are sent. For example, 1500 valid reports send the
                        // first 1000 in sorted order.
                        if (i >= 1000) {
                            break
                        }
                        validReportsArray.put(validReports.get(i))
                    }
                    a.a_2.Q("error_reports", validReportsArray, i9.b_2(validReports))
                }
            }
        }
    }

    override fun j(animator: ValueAnimator, view: View) {
        // The animator must produce Float values. Any other type throws ClassCastException.
        view.alpha = animator.animatedValue as Float;
    }

    override fun onClick() {
        // [kind] picks the click action, and every kind not listed falls through to
        // PlayerLogicStateMachine.j0().
        when (kind) {
            1 -> {
                VideoControllerView.p()
            }
            2 -> {
                VideoControllerView.b()
            }
            3 -> {
                VideoControllerView.g0()
            }
            5 -> {
                VideoControllerView.F0()
            }
            else -> {
                PlayerLogicStateMachine.j0()
            }
        }
    }

    override fun onClick(position: Int) {
        VideoControllerView.Q0(position)
    }

    override fun onForbidden() {
        ControllerProviderHelper.b()
    }

    override fun test(value: Any?): Boolean {
        // Only a Button or null is accepted here.
        return TvLiveControllersView.e(value as Button?)
    }

    override fun then(task: Task<Any?>): Any? {
        return FcmBroadcastProcessor.d(task)
    }

    override fun translate(key: Any?): Any? {
        return ImmutableSortedMap.Builder.a(key)
    }

}
