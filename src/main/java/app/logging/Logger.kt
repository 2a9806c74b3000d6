package app.logging

import java.util.ArrayList

object Logger {

	internal abstract class LogTree {

		/**
		 * Per-thread, so a tag set on one thread is not seen by logging calls on another thread.
		 */
		val tag = ThreadLocal<String>()

		abstract fun logVerbose(message: String?, vararg args: Any?)

		abstract fun logExceptionWithMessage(e: Exception?, message: String?, vararg args: Any?)

		abstract fun logDebug(message: String?, vararg args: Any?)

		abstract fun logThrowable(t: Throwable?)

		abstract fun logInfo(message: String?, vararg args: Any?)

		abstract fun logObjects(vararg args: Any?)

		abstract fun logStackTrace(t: Throwable?)

		abstract fun logWarning(vararg args: Any?)
	}

	/**
	 * Fans each call out to every tree in the current trees array. With no trees, every call does
	 * nothing.
	 */
	internal class LogForest : LogTree() {

		override fun logVerbose(message: String?, vararg args: Any?) {
			for (tree in trees) {
				tree.logVerbose(message, *args)
			}
		}

		override fun logExceptionWithMessage(e: Exception?, message: String?, vararg args: Any?) {
			for (tree in trees) {
				tree.logExceptionWithMessage(e, message, *args)
			}
		}

		override fun logDebug(message: String?, vararg args: Any?) {
			for (tree in trees) {
				tree.logDebug(message, *args)
			}
		}

		override fun logThrowable(t: Throwable?) {
			for (tree in trees) {
				tree.logThrowable(t)
			}
		}

		override fun logInfo(message: String?, vararg args: Any?) {
			for (tree in trees) {
				tree.logInfo(message, *args)
			}
		}

		override fun logObjects(vararg args: Any?) {
			for (tree in trees) {
				tree.logObjects(*args)
			}
		}

		override fun logStackTrace(t: Throwable?) {
			for (tree in trees) {
				tree.logStackTrace(t)
			}
		}

		override fun logWarning(vararg args: Any?) {
			for (tree in trees) {
				tree.logWarning(*args)
			}
		}

		/**
		 * Sets the thread local tag of every registered tree.
		 * This tag only affects the currently running thread on which this method was invoked.
		 */
		fun tagTrees() {
			for (tree in trees) {
				tree.tag.set("PushController")
			}
		}
	}

	@JvmField
	internal val forest = LogForest()

	init {
		ArrayList<LogTree>()
	}

	/**
	 * Volatile so every thread reads the most recently assigned array reference.
	 */
	@Volatile
	private var trees = arrayOf<LogTree>()

	/**
	 * Log a throwable.
	 * @param e the throwable to log
	 */
	@JvmStatic
	fun logError(e: Throwable?) {
		// Routes to logThrowable on each tree. The logThrowable method below routes to
		// logStackTrace instead.
		forest.logThrowable(e)
	}

	/**
	 * Log forwarder for a throwable object.
	 * @param e the error to log
	 */
	@JvmStatic
	fun logThrowable(e: Throwable?) {
		forest.logStackTrace(e)
	}
}
