// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary): the consents reported to the app.
package com.sourcepoint.cmplibrary.model.exposed

/** Grant state of one vendor/purpose id. */
data class GDPRPurposeGrants(val granted: Boolean, val purposeGrants: Map<String, Boolean> = emptyMap())

/**
 * The stand-in's message offers "accept all" and "reject all" only, so every id answers with the
 * one stored choice.
 */
class GrantsMap(private val accepted: Boolean) : AbstractMap<String, GDPRPurposeGrants>() {
    override val entries: Set<Map.Entry<String, GDPRPurposeGrants>> get() = emptySet()
    override fun get(key: String): GDPRPurposeGrants = GDPRPurposeGrants(accepted)
    override fun containsKey(key: String): Boolean = true
}

data class GDPRConsent(val uuid: String?, val grants: Map<String, GDPRPurposeGrants>, val applies: Boolean = true)

data class SPGDPRConsent(val consent: GDPRConsent)

data class SPCCPAConsent(val uuid: String?)

data class SPConsents(val gdpr: SPGDPRConsent? = null, val ccpa: SPCCPAConsent? = null)
