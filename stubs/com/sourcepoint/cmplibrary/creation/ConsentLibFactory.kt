// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): creates the library object.
@file:JvmName("FactoryKt")
package com.sourcepoint.cmplibrary.creation

import android.app.Activity
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.SpConsentLibStandIn

fun makeConsentLib(spConfig: SpConfig, activity: Activity, spClient: SpClient): SpConsentLib =
    SpConsentLibStandIn(spConfig, activity, spClient)
