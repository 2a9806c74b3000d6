/*
 * Looks up a work spec by id and, only when the spec exists and has constraints, registers it with
 * the dispatcher and starts constraint tracking for it.
 */
package app.service.foreground;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import com.bumptech.glide.request.target.f_2;

import constraints.ConstraintTracking;

import spec.WorkDescription;

public final class ForegroundStartRunnable implements Runnable {

    public final String workSpecId;

    public final SystemForegroundDispatcher foregroundProcessor;

    public ForegroundStartRunnable(SystemForegroundDispatcher foregroundProcessor, String workSpecId) {
        this.foregroundProcessor = foregroundProcessor;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        // The lookup can return null for an unknown id, and then nothing is registered.
        WorkDescription workSpec = foregroundProcessor.a.f.c(workSpecId);
        if (workSpec != null && workSpec.hasConstraints()) {
            // Both puts happen while holding d's monitor, so other code synchronizing on d sees
            // the g and h entries appear together. Both maps use the same key, derived from the
            // spec by f_2.E.
            synchronized (foregroundProcessor.d) {
                foregroundProcessor.g.put(f_2.E(workSpec), workSpec);
                SystemForegroundDispatcher processor = foregroundProcessor;
                // Start tracking the constraints of the running work spec.
                processor.h.put(f_2.E(workSpec), ConstraintTracking.listen(processor.i, workSpec, processor.c.b(), processor));
            }
        }

    }
}
