package util

/**
 * Base for companion objects that keep one lazily created instance, built on the first
 * getInstance call from that call's argument. Later calls return the same instance whatever
 * argument they pass.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }
        return synchronized(this) {
            val again = instance
            if (again != null) {
                again
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
