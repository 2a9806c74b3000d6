/*
 * Supplies a value by delegating to a wrapped provider object, and separately finds the Lifecycle
 * behind an Android Context.
 */
package app.lifecycle

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.update.service.Provider
import com.google.android.play.core.appupdate.g_2
import tracker.TrackerComponent
import java.util.ArrayList

internal open class LifecycleProvider : Provider {

	var provider: Any? = null

	/**
	 * The stored provider must itself be a Provider whose value casts to g_2. A null result is
	 * turned into a NullPointerException, so callers never get null.
	 */
	override fun getValue(): Any {
		val result = (provider as Provider).getValue() as g_2?
		if (result == null) {
			throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
		}
		return result
	}

	constructor() {
		provider = ArrayList<Any?>(5)
	}

	constructor(provider: Any?) {
		this.provider = provider
	}

	constructor(serviceProvider: TrackerComponent) {
		provider = serviceProvider
	}

	@Suppress("UNUSED_PARAMETER")
	constructor(i: Int)

	companion object {

		@JvmStatic
		fun findLifecycle(context: Context): Lifecycle? {
			if (context is LifecycleOwner) {
				return context.lifecycle
			}

			if (context is ContextWrapper) {
				return findLifecycle(context.baseContext)
			}

			return null
		}
	}
}
