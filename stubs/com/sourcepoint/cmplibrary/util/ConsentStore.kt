// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): keeps the user's choice
// in shared preferences, as the real library keeps its consent data on the device.
@file:JvmName("SpUtils")
package com.sourcepoint.cmplibrary.util

import android.content.Context
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GrantsMap
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SPGDPRConsent
import java.util.UUID

object ConsentStore {
    private const val PREFS = "sp_consent_stand_in"
    private const val KEY_CHOICE = "gdpr_accept_all"
    private const val KEY_UUID = "gdpr_uuid"

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun hasChoice(context: Context): Boolean = prefs(context).contains(KEY_CHOICE)

    fun store(context: Context, acceptAll: Boolean) {
        val p = prefs(context)
        val uuid = p.getString(KEY_UUID, null) ?: UUID.randomUUID().toString()
        p.edit().putBoolean(KEY_CHOICE, acceptAll).putString(KEY_UUID, uuid).commit()
    }

    /** Null GDPR part while the user has made no choice yet. */
    fun read(context: Context): SPConsents {
        val p = prefs(context)
        if (!p.contains(KEY_CHOICE)) return SPConsents(null, null)
        val accepted = p.getBoolean(KEY_CHOICE, false)
        return SPConsents(SPGDPRConsent(GDPRConsent(p.getString(KEY_UUID, null), GrantsMap(accepted))), null)
    }
}

/** The consents stored on this device. */
fun userConsents(context: Context): SPConsents = ConsentStore.read(context)
