package app.bundle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Metadata;
import androidx.media3.common.q_2;
import androidx.media3.common.t_2;
import androidx.media3.common.u_2;
import androidx.media3.common.x_2;
import androidx.media3.session.q0_2;

import com.airbnb.epoxy.e0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import app.core.BarChartBaseHandler;
import app.core.PlaybackError;
import app.functional.ThrowingConsumer;
import app.logging.Logger;
import app.replay.crash.CrashShieldTracker;
import app.support.TopicSubscriber;
import codec.CodecDescriptor;
import codec.CodecSelector;
import common.Fallbacks;
import events.EventMonitor;
import extractor.ContainerExtractor;
import extractor.DispatchRequestCall;
import extractor.ExtractorRegistry;
import filter.EventFilter;
import internal.AppSettings;
import internal.FeatureGate;
import internal.SettingsManager;
import internal.Utilities;
import jobs.SdkJob;
import parser.FormatExtractor;
import sdk.AppContext;
import selection.SelectorParameters;
import util.ArgumentChecks;
import util.Checks;
import util.ListenerList;
import util.PlatformInfo;
import util.ValueConsumer;

/**
 * One class serves several interfaces. The kind field selects the behaviour of h and onToggle;
 * every other method ignores it.
 */
public final class BundleDecoder implements
        androidx.media3.common.d_2.a_2,
        ListenerList.Notification,
        ValueConsumer,
        CodecSelector.ScoreFunction,
        ExtractorRegistry.ExtensionSlot.ConstructorSource,
        DispatchRequestCall,
        FeatureGate.Callback,
        com.google.android.material.internal.h_2.a_2,
        LibraryVersionComponent.VersionExtractor,
        Continuation,
        ThrowingConsumer,
        TopicSubscriber.ErrorCallback {
    public final int kind;

    public BundleDecoder(int i) {
        this.kind = i;
    }

    /**
     * Returns null when FlacLibrary reports unavailable. If the FlacLibrary class itself is
     * absent, ClassNotFoundException propagates instead.
     */
    @Override
    public final Constructor getFlacExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] typeOrder = ExtractorRegistry.typeOrder;
        // Boolean.TRUE.equals treats a null or non-Boolean result from isAvailable as false.
        boolean isFlacExtractorAvailable = Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null));
        Constructor<?> declaredConstructor = null;
        if (isFlacExtractorAvailable) {
            Class<? extends ContainerExtractor> asSubclass = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor.class);
            declaredConstructor = asSubclass.getConstructor(Integer.TYPE);
        }
        return declaredConstructor;
    }

    @Override
    public final void accept(Object obj) {
        Logger.logError((Throwable) obj);
    }

    /**
     * The uri and map are ignored, and every call returns a fresh single-element array.
     */
    @Override
    public final ContainerExtractor[] createExtractors(Uri uri, Map map) {
        return newExtractors();
    }

    /**
     * Returns 1 for codec names starting with "OMX.google" and 0 for all others.
     */
    @Override
    public final int rankCodec(Object obj) {
        Pattern pattern = CodecSelector.codecPattern;
        int i = ((CodecDescriptor) obj).name.startsWith("OMX.google") ? 1 : 0;
        return i;
    }

    public final ContainerExtractor[] newExtractors() {
        return new ContainerExtractor[]{new FormatExtractor()};
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public final String extract(Object obj) {
        return FirebaseCommonRegistrar.c((Context) obj);
    }

    @Override
    public final void onError(Exception exc) {
        Logger.logError(exc);
    }

    /**
     * Keys are field numbers written in base 36, so field 10 is read under "a", 11 under "b" and
     * 22 under "m". Writers must use the same numbering.
     */
    @Override
    public final androidx.media3.common.d_2 h(Bundle bundle) {
        switch (this.kind) {
            case 0: {
                // If the list key is absent, the result has zero groups rather than failing.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(1, 36));
                androidx.media3.common.a_2.a_3[] groups = parcelableArrayList == null ? new androidx.media3.common.a_2.a_3[0] : new androidx.media3.common.a_2.a_3[parcelableArrayList.size()];
                if (parcelableArrayList != null) {
                    for (int i = 0; i < parcelableArrayList.size(); i++) {
                        groups[i] = (androidx.media3.common.a_2.a_3) androidx.media3.common.a_2.a_3.i.h((Bundle) parcelableArrayList.get(i));
                    }
                }
                // A missing key 2 reads as 0L and a missing key 4 as 0. Key 3 falls back to
                // -9223372036854775807L.
                return new androidx.media3.common.a_2(null, groups, bundle.getLong(Integer.toString(2, 36), 0L), bundle.getLong(Integer.toString(3, 36), -9223372036854775807L), bundle.getInt(Integer.toString(4, 36)));
            }
            case 1: {
                androidx.media3.common.h_2 defaults = androidx.media3.common.h_2.H;
                androidx.media3.common.h_2.a_2 builder = new androidx.media3.common.h_2.a_2();
                if (bundle != null) {
                    ClassLoader classLoader = Checks.class.getClassLoader();
                    int sdkVersion = PlatformInfo.sdkVersion;
                    bundle.setClassLoader(classLoader);
                }
                String string = bundle.getString(Integer.toString(0, 36));
                // Each absent string or int field takes its value from the defaults instance
                // h_2.H.
                builder.a = string == null ? defaults.a : string;
                String string1 = bundle.getString(Integer.toString(1, 36));
                builder.b = string1 == null ? defaults.c : string1;
                String string2 = bundle.getString(Integer.toString(2, 36));
                builder.c = string2 == null ? defaults.d : string2;
                builder.d = bundle.getInt(Integer.toString(3, 36), defaults.e);
                builder.e = bundle.getInt(Integer.toString(4, 36), defaults.f);
                builder.f = bundle.getInt(Integer.toString(5, 36), defaults.g);
                builder.g = bundle.getInt(Integer.toString(6, 36), defaults.h);
                String string3 = bundle.getString(Integer.toString(7, 36));
                builder.h = string3 == null ? defaults.j : string3;
                Metadata metadata = (Metadata) bundle.getParcelable(Integer.toString(8, 36));
                builder.i = metadata == null ? defaults.k : metadata;
                String string4 = bundle.getString(Integer.toString(9, 36));
                builder.j = string4 == null ? defaults.l : string4;
                String string5 = bundle.getString(Integer.toString(10, 36));
                builder.k = string5 == null ? defaults.m : string5;
                builder.l = bundle.getInt(Integer.toString(11, 36), defaults.n);
                // Byte arrays are stored under consecutive keys until the first missing one.
                ArrayList list = new ArrayList<>();
                for (int index = 0; ; index++) {
                    byte[] byteArray = bundle.getByteArray(androidx.media3.common.h_2.e(index));
                    if (byteArray == null) {
                        break;
                    }
                    list.add(byteArray);
                }
                // If no array is stored for index 0, this is an empty list, never null. Any
                // entries after a gap in the index sequence are not read.
                builder.m = list;
                builder.n = (DrmInitData) bundle.getParcelable(Integer.toString(13, 36));
                builder.o = bundle.getLong(Integer.toString(14, 36), defaults.q);
                builder.p = bundle.getInt(Integer.toString(15, 36), defaults.r);
                builder.q = bundle.getInt(Integer.toString(16, 36), defaults.s);
                builder.r = bundle.getFloat(Integer.toString(17, 36), defaults.t);
                builder.s = bundle.getInt(Integer.toString(18, 36), defaults.u);
                builder.t = bundle.getFloat(Integer.toString(19, 36), defaults.v);
                builder.u = bundle.getByteArray(Integer.toString(20, 36));
                builder.v = bundle.getInt(Integer.toString(21, 36), defaults.x);
                Bundle nestedBundle = bundle.getBundle(Integer.toString(22, 36));
                if (nestedBundle != null) {
                    // When key 22 is absent, builder.w is not assigned.
                    builder.w = (androidx.media3.common.e_2) androidx.media3.common.e_2.g.h(nestedBundle);
                }
                builder.x = bundle.getInt(Integer.toString(23, 36), defaults.z);
                builder.y = bundle.getInt(Integer.toString(24, 36), defaults.A);
                builder.z = bundle.getInt(Integer.toString(25, 36), defaults.B);
                builder.A = bundle.getInt(Integer.toString(26, 36), defaults.C);
                builder.B = bundle.getInt(Integer.toString(27, 36), defaults.D);
                builder.C = bundle.getInt(Integer.toString(28, 36), defaults.E);
                builder.D = bundle.getInt(Integer.toString(29, 36), defaults.F);
                return new androidx.media3.common.h_2(builder);
            }
            case 2:
                // Every absent key yields its fixed fallback, so an empty bundle still decodes.
                return new androidx.media3.common.k_2.e_2(bundle.getLong(Integer.toString(0, 36), -9223372036854775807L), bundle.getLong(Integer.toString(1, 36), -9223372036854775807L), bundle.getLong(Integer.toString(2, 36), -9223372036854775807L), bundle.getFloat(Integer.toString(3, 36), -3.4028235E38f), bundle.getFloat(Integer.toString(4, 36), -3.4028235E38f));
            case 3:
                return new androidx.media3.common.n_2(bundle);
            case 4: {
                // A missing type reads as -1, which falls through to the exception below.
                int ratingType = bundle.getInt(Integer.toString(0, 36), -1);
                androidx.media3.common.d_2 rating;
                if (ratingType == 0) {
                    rating = androidx.media3.common.j_2.e.h(bundle);
                } else if (ratingType == 1) {
                    rating = androidx.media3.common.m_2.d.h(bundle);
                } else if (ratingType == 2) {
                    rating = androidx.media3.common.r_2.e.h(bundle);
                } else if (ratingType == 3) {
                    rating = androidx.media3.common.s_2.e.h(bundle);
                } else {
                    // Only types 0 to 3 are decoded. Any other value fails the whole decode.
                    throw new IllegalArgumentException("Unknown RatingType: " + ratingType);
                }
                return (q_2) rating;
            }
            case 5: {
                Object marker = t_2.d_2.s;
                Bundle itemBundle = bundle.getBundle(Integer.toString(1, 36));
                // An absent item bundle leaves the item null. The same holds for the config bundle
                // under key 7.
                androidx.media3.common.k_2 item = itemBundle != null ? (androidx.media3.common.k_2) androidx.media3.common.k_2.i.h(itemBundle) : null;
                long firstTime = bundle.getLong(Integer.toString(2, 36), -9223372036854775807L);
                long secondTime = bundle.getLong(Integer.toString(3, 36), -9223372036854775807L);
                long thirdTime = bundle.getLong(Integer.toString(4, 36), -9223372036854775807L);
                boolean firstFlag = bundle.getBoolean(Integer.toString(5, 36), false);
                boolean secondFlag = bundle.getBoolean(Integer.toString(6, 36), false);
                Bundle configBundle = bundle.getBundle(Integer.toString(7, 36));
                androidx.media3.common.k_2.e_2 config = configBundle != null ? (androidx.media3.common.k_2.e_2) androidx.media3.common.k_2.e_2.h.h(configBundle) : null;
                boolean thirdFlag = bundle.getBoolean(Integer.toString(8, 36), false);
                long fourthTime = bundle.getLong(Integer.toString(9, 36), 0L);
                long fifthTime = bundle.getLong(Integer.toString(10, 36), -9223372036854775807L);
                int firstIndex = bundle.getInt(Integer.toString(11, 36), 0);
                int lastIndex = bundle.getInt(Integer.toString(12, 36), 0);
                long offset = bundle.getLong(Integer.toString(13, 36), 0L);
                t_2.d_2 window = new t_2.d_2();
                window.c(t_2.d_2.t, item, null, firstTime, secondTime, thirdTime, firstFlag, secondFlag, config, fourthTime, fifthTime, firstIndex, lastIndex, offset);
                // Key 8 is assigned after c() because it is not among c()'s arguments.
                window.m = thirdFlag;
                return window;
            }
            case 6: {
                Bundle groupBundle = bundle.getBundle(Integer.toString(0, 36));
                // The group bundle is mandatory, so an absent key 0 throws NullPointerException.
                Objects.requireNonNull(groupBundle);
                u_2 group = (u_2) u_2.g.h(groupBundle);
                int[] storedInts = bundle.getIntArray(Integer.toString(1, 36));
                int length = group.a;
                // Missing arrays are replaced with zero-filled arrays sized to group.a, so they
                // match the group length. Key 2 is not read.
                int[] ints = (int[]) Fallbacks.firstNonNull(storedInts, new int[length]);
                boolean[] flags = (boolean[]) Fallbacks.firstNonNull(bundle.getBooleanArray(Integer.toString(3, 36)), new boolean[length]);
                boolean flag = bundle.getBoolean(Integer.toString(4, 36), false);
                return new x_2.a_2(group, flag, ints, flags);
            }
            case 10: {
                int first = bundle.getInt(Integer.toString(0, 36), -1);
                int[] intArray = bundle.getIntArray(Integer.toString(1, 36));
                int second = bundle.getInt(Integer.toString(2, 36), -1);
                // Both indexes default to -1, so a missing key fails this check. The int array
                // must also be present.
                ArgumentChecks.require(first >= 0 && second >= 0);
                Objects.requireNonNull(intArray);
                return new SelectorParameters.TrackChoice(first, second, intArray);
            }
            default: {
                int code = bundle.getInt(Integer.toString(0, 36), -1);
                Bundle extras = bundle.getBundle(Integer.toString(1, 36));
                // A missing timestamp takes the current elapsed-realtime value, so decoding the
                // same bundle twice can produce different times.
                long time = bundle.getLong(Integer.toString(2, 36), SystemClock.elapsedRealtime());
                // Missing extras become Bundle.EMPTY, never null.
                return new q0_2(extras == null ? Bundle.EMPTY : extras, code, time);
            }
        }
    }

    /**
     * Kind 19 does nothing. Kind 20 and the default act only when enabled is true, and none of the
     * branches reverses earlier work when it is false.
     */
    @Override
    public final void onToggle(boolean enabled) {
        switch (this.kind) {
            case 19: {
                AppContext appContext = AppContext.INSTANCE;
                return;
            }
            case 20:
                if (enabled) {
                    EventMonitor monitor = EventMonitor.INSTANCE;
                    if (!CrashShieldTracker.isDisabled(EventMonitor.class)) {
                        // The job runs only while the tracker has not disabled EventMonitor. A
                        // failure is handed to the tracker instead of propagating.
                        try {
                            Utilities.runInBackground(new SdkJob(2));
                        } catch (Throwable e) {
                            CrashShieldTracker.handle(EventMonitor.class, e);
                        }
                    }
                }
                return;
            default:
                if (enabled) {
                    EventFilter eventFilter = EventFilter.INSTANCE;
                    if (!CrashShieldTracker.isDisabled(EventFilter.class)) {
                        try {
                            EventFilter instance = EventFilter.INSTANCE;
                            // There are two shields: one keyed by the instance around the settings
                            // read, and one keyed by the class around the whole step. A failed
                            // settings read still lets the names check below run.
                            if (!CrashShieldTracker.isDisabled(instance)) {
                                try {
                                    SettingsManager manager = SettingsManager.INSTANCE;
                                    AppSettings settings = SettingsManager.query(AppContext.getAppId(), false);
                                    if (settings != null) {
                                        Utilities utilities = Utilities.INSTANCE;
                                        HashSet<String> set = Utilities.toStringSet(settings.entries);
                                        // A null settings result or null set leaves the previous
                                        // names in place.
                                        if (set != null) {
                                            EventFilter.names = set;
                                        }
                                    }
                                } catch (Throwable e) {
                                    CrashShieldTracker.handle(instance, e);
                                }
                            }
                            HashSet names = EventFilter.names;
                            // The filter is switched on only when at least one name is known. It
                            // is never switched off here.
                            if (names != null && !names.isEmpty()) {
                                EventFilter.enabled = true;
                            }
                        } catch (Throwable e) {
                            CrashShieldTracker.handle(EventFilter.class, e);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        androidx.media3.common.p_2.c_2 listener = (androidx.media3.common.p_2.c_2) obj;
        int stateCode = BarChartBaseHandler.stateCode;
        // Every listener is given a new PlaybackError with the same fixed arguments on each call.
        listener.onPlayerError(new PlaybackError(2, new e0_2(1), 1003));
    }

    @Override
    public final void j(ValueAnimator valueAnimator, View view) {
        // The animator must produce Float values. The same value is applied to both axes so the
        // view scales uniformly.
        Float f = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(f.floatValue());
        view.setScaleY(f.floatValue());
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        return FcmBroadcastProcessor.c(task);
    }
}
