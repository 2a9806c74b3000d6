/*
 * Wraps one of two deferred calls as a Runnable. Kind 0 hands an IPlayerEvent to a
 * PlayerLogicListener, and every other kind passes a Throwable to NexxPLAY's Rx error handler.
 */
package tv.calbeto.android.play;

public final class DispatchRunnable implements Runnable {
    // selects which call run() performs
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NexxPLAY.PlayerLogicListener.dispatchPlayerEvent((NexxPLAY.PlayerLogicListener) this.target, (NexxPLAYNotification.IPlayerEvent) this.argument);
                return;
            // Any kind other than 0 ends here, so target must be a NexxPLAY and argument a
            // Throwable, or the casts throw ClassCastException.
            default:
                NexxPLAY.handleRxError((NexxPLAY) this.target, (Throwable) this.argument);
                return;
        }
    }
}
