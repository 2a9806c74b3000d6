/*
 * Wraps a class descriptor as a context on a receiver type, giving ContextBase no listener;
 * toString shows the type and descriptor.
 */
package app.context.descriptor

import sources.ContextSource
import types.KotlinType
import descriptors.ClassDescriptor

internal class ClassContext(val classDescriptor: ClassDescriptor, receiverType: KotlinType,
	override val context: ContextSource?) : ContextBase(receiverType, null), PlayerControls {

	override fun toString(): String {
		return "" + type + ": Ctx { " + classDescriptor + " }"
	}
}
