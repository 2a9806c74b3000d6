/*
 * Push-topic callback that writes the subscription result as "true" or "false" into one Ref holder
 * and the ressort's push channel into another, for the caller to read afterwards.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import kotlin.jvm.internal.Ref

class PushStateUpdater(private val pushActivatedState: Ref.ObjectRef<String>, private val pushChannelState: Ref.ObjectRef<String>,
        private val ressort: ConfigMenuRessort) : (Boolean) -> Unit {

    override operator fun invoke(activated: Boolean) {
        pushActivatedState.element = activated.toString()
        pushChannelState.element = ressort.pushChannel
    }
}
