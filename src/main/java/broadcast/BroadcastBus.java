package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local broadcast bus: intents sent here reach only the receivers registered here (not
 * other apps), each receiver whose IntentFilter matches the intent, on the main thread.
 */
public final class BroadcastBus {
    private static BroadcastBus instance;

    private final Context appContext;
    private final Handler mainHandler;
    /** One entry per registration, in registration order. */
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private BroadcastBus(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized BroadcastBus getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastBus(context);
        }
        return instance;
    }

    /**
     * A receiver registered with a null filter receives nothing.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    /**
     * Removes every registration of the receiver; broadcasts already queued for it are still
     * delivered.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    /**
     * Queues the intent for every receiver whose filter matches it (action, data, categories),
     * to run on the main thread. Returns whether any receiver matched; a null intent matches none.
     */
    public boolean sendBroadcast(Intent intent) {
        if (intent == null) {
            return false;
        }
        final List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                int match = registration.filter.match(intent.getAction(),
                        intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "BroadcastBus");
                if (match >= 0 && !targets.contains(registration.receiver)) {
                    targets.add(registration.receiver);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
