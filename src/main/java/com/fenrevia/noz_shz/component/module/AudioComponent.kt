/*
 * Creates one AudioUseCase with the application instance, and that construction registers the
 * lifecycle callbacks that run the download heartbeat.
 */
package com.fenrevia.noz_shz.component.module

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.audio.AudioUseCase
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

/**
 * Handles Audio Use case logic
 */
class AudioComponent(sharedPreferencesModule: SharedPreferencesModule) {

    val audioUseCase = AudioUseCase(sharedPreferencesModule, App.AppHolder.getInstance())
}
