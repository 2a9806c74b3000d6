/*
 * Wraps a declaration descriptor as a context on a receiver type and passes an optional click
 * listener on to ContextBase; toString shows only the descriptor.
 */
package app.context.descriptor

import sources.ContextSource
import types.KotlinType
import descriptors.DeclarationDescriptor

internal class DeclarationContext(val declarationDescriptor: DeclarationDescriptor,
		receiverType: KotlinType, override val context: ContextSource?,
		listener: PlayerClickListener?) : ContextBase(receiverType, listener), PlayerControls {

	override fun toString(): String {
		return "Cxt { $declarationDescriptor }"
	}
}
