package com.fenrevia.noz_shz.data.app.repository.config_ressort

import app.functional.ThrowingConsumer
import app.functional.ThrowingFunction

/**
 * Kind 0 calls the function directly or through the config mapper. Any other kind goes through
 * ConfigResortUseCase.invokeCallback or the result mapper.
 */
class Function1Adapter(
    @JvmField val kind: Int, @JvmField val function: Function1<Any?, Any?>
) : ThrowingConsumer<Any?>, ThrowingFunction<Any?, Any?> {

    override fun accept(p0: Any?) {
        when (kind) {
            0 -> function.invoke(p0)
            else -> ConfigResortUseCase.invokeCallback(function, p0)
        }
    }

    override fun apply(p0: Any): Any = when (kind) {
        0 -> ConfigResortUseCase.applyConfigMapper(function, p0)
        else -> ConfigResortUseCase.applyResultMapper(function, p0)
    }
}
