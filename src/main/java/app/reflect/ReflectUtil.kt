/*
 * Wraps class lookup, method lookup and invocation so that they return null instead of throwing.
 * Each call first returns null when CrashShieldTracker.isTracked reports ReflectUtil. Expected
 * reflection failures return null without a report, while any other Throwable is reported to
 * CrashShieldTracker and also yields null.
 */
package app.reflect

import app.replay.crash.CrashShieldTracker
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectUtil {

    @JvmStatic
    fun classForName(className: String): Class<*>? {
        if (CrashShieldTracker.isTracked(ReflectUtil::class.java)) return null
        return try {
            Class.forName(className)
        } catch (_: ClassNotFoundException) {
            null
        } catch (t: Throwable) {
            CrashShieldTracker.reportFailure(ReflectUtil::class.java, t)
            null
        }
    }

    @JvmStatic
    fun getDeclaredMethodSafely(clazz: Class<*>, name: String, vararg args: Class<*>): Method? {
        if (CrashShieldTracker.isTracked(ReflectUtil::class.java)) return null
        return try {
            // getDeclaredMethod finds methods of any visibility declared on clazz itself, but not
            // inherited ones.
            clazz.getDeclaredMethod(name, *args)
        } catch (_: NoSuchMethodException) {
            null
        } catch (t: Throwable) {
            CrashShieldTracker.reportFailure(ReflectUtil::class.java, t)
            null
        }
    }

    @JvmStatic
    fun getPublicMethodSafely(clazz: Class<*>, name: String, vararg paramTypes: Class<*>): Method? {
        if (CrashShieldTracker.isTracked(ReflectUtil::class.java)) return null
        return try {
            // getMethod finds only public methods, including inherited ones.
            clazz.getMethod(name, *paramTypes)
        } catch (_: NoSuchMethodException) {
            null
        } catch (t: Throwable) {
            CrashShieldTracker.reportFailure(ReflectUtil::class.java, t)
            null
        }
    }

    @JvmStatic
    fun invokeMethodSafely(method: Method, clazz: Class<*>, obj: Any?, vararg args: Any?): Any? {
        if (CrashShieldTracker.isTracked(ReflectUtil::class.java)) return null
        return try {
            // A null obj is passed through for static methods. An obj that is not a clazz instance
            // makes cast throw ClassCastException, which is reported by the last catch.
            val target = obj?.let { clazz.cast(it) }
            method.invoke(target, *args)
        } catch (_: IllegalAccessException) {
            null
        } catch (_: InvocationTargetException) {
            null
        } catch (t: Throwable) {
            CrashShieldTracker.reportFailure(ReflectUtil::class.java, t)
            null
        }
    }
}
