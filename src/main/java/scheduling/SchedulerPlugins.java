package scheduling;

import j$.util.Objects;

import exceptions.ExceptionHelper;
import schedulerimpl.ComputationScheduler;
import schedulerimpl.IoScheduler;
import schedulerimpl.SchedulerSettings;
import schedulerimpl.SingleScheduler;
import schedulerimpl.TrampolineScheduler;

/**
 * Class initialization creates and null-checks the IO, trampoline, single and computation
 * schedulers, in that order. Any failure is rethrown through ExceptionHelper.wrap, so it fails the
 * initialization of this class.
 */
public final class SchedulerPlugins
{
    /**
     * Assigned once in the static block, from the single-scheduler holder.
     */
    public static final SingleScheduler scheduler;
    
    static {
        try {
            Objects.requireNonNull(IoHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrap(cause);
        }
        try {
            Objects.requireNonNull(TrampolineHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrap(cause);
        }
        SingleScheduler scheduler2;
        try {
            scheduler2 = SingleHolder.instance;
            Objects.requireNonNull(scheduler2, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrap(cause);
        }
        scheduler = scheduler2;
        final int i = SchedulerSettings.value;
        try {
            Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrap(cause);
        }
    }
    
    /**
     * Each holder creates its scheduler only when the holder class is first touched. The static
     * block above touches all four, so all are built together.
     */
    public static final class ComputationHolder
    {
        public static final ComputationScheduler instance;
        
        static {
            instance = new ComputationScheduler();
        }
    }
    
    public static final class SingleHolder
    {
        public static final SingleScheduler instance;
        
        static {
            instance = new SingleScheduler();
        }
    }
    
    public static final class TrampolineHolder
    {
        public static final TrampolineScheduler instance;
        
        static {
            instance = new TrampolineScheduler();
        }
    }
    
    public static final class IoHolder
    {
        public static final IoScheduler instance;
        
        static {
            instance = new IoScheduler();
        }
    }
}
