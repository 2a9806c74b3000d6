/*
 * Reports headset plug broadcasts to one HeadsetListener. The constructor registers the receiver
 * right away on the given context, and destroy unregisters it from that same context, so the
 * context must stay usable until destroy is called.
 */
package tv.calbeto.android.play.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class HeadsetObserver {
    public interface HeadsetListener {
        void headsetStateChanged(boolean plugged);
    }

    private HeadsetListener listener;
    private Context context;
    private BroadcastReceiver broadcastReceiver;

    public HeadsetObserver(Context context, HeadsetListener listener) {
        this.context = context;
        this.listener = listener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // A missing state extra reads as -1 and is ignored like any value other than 0
                    // or 1, so the listener hears only definite unplug (false) or plug (true)
                    // events.
                    switch (intent.getIntExtra("state", -1)) {
                        case 0:
                            HeadsetObserver.this.listener.headsetStateChanged(false);
                            break;
                        case 1:
                            HeadsetObserver.this.listener.headsetStateChanged(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // From Android 13 the receiver is registered with an export flag. Earlier versions use the
        // plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    public void destroy() {
        // The catch lets destroy be called more than once without an exception escaping.
        if (broadcastReceiver != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                // receiver was not registered or already removed
            }
        }
    }
}
