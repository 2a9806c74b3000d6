/*
 * Identifies a receiver by its class descriptor alone: equals and hashCode both use it, and type
 * is that descriptor's default type.
 */
package app.context.descriptor

import descriptorbase.BaseClassDescriptor
import descriptors.ClassDescriptor
import types.KotlinType

internal class ClassReceiver(classDescriptor: BaseClassDescriptor) : PlayerClickListener,
		OverlayCloseListener {

	override val classDescriptor: ClassDescriptor = classDescriptor

	var cachedDescriptor: ClassDescriptor? = null

	override fun equals(other: Any?): Boolean {
		// Anything that is not a ClassReceiver gives null here, which never equals the non-null
		// descriptor; cachedDescriptor plays no part in equality.
		val otherDescriptor = (other as? ClassReceiver)?.classDescriptor

		return classDescriptor == otherDescriptor
	}

	override val type: KotlinType
		get() = classDescriptor.defaultType

	override fun hashCode(): Int {
		return classDescriptor.hashCode()
	}

	override fun toString(): String {
		return "Class{$type}"
	}
}
