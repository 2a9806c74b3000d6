/*
 * Creates the four schedulers and keeps the SingleScheduler instance in the public scheduler
 * field. Each scheduler lives in its own nested holder class whose static initializer builds it,
 * so the JVM constructs each one once, on first access, under that class's initialization lock.
 * The IO, trampoline and computation instances are only checked here, not stored.
 */
package scheduling;

import java.util.Objects;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Class initialization creates and null-checks the IO, trampoline, single and computation
 * schedulers, in that order. Any failure is rethrown through ExceptionHelper.wrapOrThrow, so it fails the
 * initialization of this class.
 */
public final class SchedulerPlugins
{
    public static final SingleScheduler scheduler;
    
    static {
        try {
            // Reading the holder field triggers IoHolder's initialization; if the scheduler
            // constructor throws, the failure arrives here as an ExceptionInInitializerError.
            Objects.requireNonNull(IoHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            // An exception that escapes this static block fails the initialization of
            // SchedulerPlugins, and later uses of the class then get NoClassDefFoundError.
            throw ExceptionHelper.wrapOrThrow(cause);
        }
        try {
            Objects.requireNonNull(TrampolineHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrapOrThrow(cause);
        }
        SingleScheduler scheduler2;
        try {
            scheduler2 = SingleHolder.instance;
            Objects.requireNonNull(scheduler2, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrapOrThrow(cause);
        }
        // The public field is assigned only after the null check has passed.
        scheduler = scheduler2;
        try {
            Objects.requireNonNull(ComputationHolder.instance, "Scheduler Supplier result can't be null");
        }
        catch (Throwable cause) {
            throw ExceptionHelper.wrapOrThrow(cause);
        }
    }
    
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
            instance = TrampolineScheduler.instance();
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
