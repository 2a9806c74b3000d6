/*
 * Fetches the user's Piano access list and writes the filtered ids into two shared `AuthService`
 * properties: Standard entitlement ids go to `resourceIds` and bundle ids go to `bundleIds`. The
 * request is made only when a Piano entry, an aid and a non-empty access token are all present.
 * `FailureResult` is emitted on normal completion even when the request was skipped or returned no
 * body, so it marks completion rather than failure.
 */
package app.piano

import app.auth.login.Result
import app.support.AppUtils
import com.fenrevia.noz_shz.data.api.model.piano.PianoModels
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.app.model.config.PianoData
import com.fenrevia.noz_shz.data.plenigo.CheckEntitlementsPostResponse
import com.fenrevia.noz_shz.data.plenigo.UserProduct
import kotlinx.coroutines.flow.FlowCollector
import java.time.Instant

/**
 * Loads the user's Piano access list and stores the ids of the granted entitlements and bundles.
 *
 * Emits:
 *   SuccessResult(null, null, null) — before the network call
 *   FailureResult(...)              — after entitlements have been fetched and parsed
 *   ErrorResult(...)                — on exception
 */
internal suspend fun FlowCollector<Result<Any?>>.checkEntitlements(paywall: Paywall, auth: AuthService) {
    val token = AuthService.accessToken()
    emit(Result.SuccessResult(null, null, null))
    // Only the first Piano entry is used, and this line sits outside the try, so an empty list
    // throws out of the flow instead of producing an `ErrorResult`.
    val piano: PianoData? = paywall.piano?.get(0)
    try {
        val aid = piano?.aid
        if (piano != null && aid != null && token.isNotEmpty()) {
            val apiUrl = piano.apiBaseUrl
            val url = "$apiUrl/api/v3/publisher/user/access/list"
            val authType = AuthService.authType(piano.apiType)
            // `execute()` blocks the calling thread, so collectors must run this flow off the main
            // thread, as `validateUserToken` does with `Dispatchers.IO`.
            val response = auth.pianoService
                .getAccessList(url, aid, authType, 0, 1000, true, true, token)
                .execute()
            val body = response.body()
            val accesses = body?.accesses
            val verifiedAccesses = accesses?.filter { it.granted }
            // When there is no body, both stored id lists keep their previous values; a body with
            // no granted accesses overwrites them with empty lists.
            if (verifiedAccesses != null) {
                // standard entitlements with a parent access that have not expired
                val verifiedEntitlementsFirst: List<PianoModels.AccessListData> = verifiedAccesses.filter { ent ->
                    val isValid = ent.expire_date?.let { it <= Instant.now().epochSecond } != true
                    ent.resource.type_label == "Standard" && !ent.parent_access_id.isNullOrEmpty() && isValid
                }
                val verifiedEntitlements: List<PianoModels.AccessListResource> = verifiedEntitlementsFirst
                    .map { it.resource }
                    .filter { !it.deleted && !it.disabled }
                val verifiedEntitlementIds: List<String> = verifiedEntitlements.mapNotNull { it.external_id }
                AuthService.resourceIds = verifiedEntitlementIds
                // extract bundle resource IDs
                val allResources: List<PianoModels.AccessListResource> = verifiedAccesses.map { it.resource }
                // Bundles are taken from every granted access, so the Standard, parent-access,
                // expiry, deleted and disabled filters above do not apply to them.
                val bundleResources: List<PianoModels.AccessListResource> = allResources.filter { it.type == "bundle" }
                val bundleAccesses: List<PianoModels.AccessListResource> = bundleResources
                val bundleIds: List<String> = bundleAccesses.mapNotNull { it.external_id }
                AuthService.bundleIds = bundleIds
            }
        }
        emit(Result.FailureResult(CheckEntitlementsPostResponse(true, arrayListOf<UserProduct>()), null, null))
    } catch (e: Exception) {
        piano?.let {
            if (it.debug == true) {
                AppUtils.logCrash("/api/v3/publisher/user/access/list", e.localizedMessage)
            }
        }
        // The status code is always 500 here, whatever the exception was.
        emit(Result.ErrorResult(e.localizedMessage ?: e.toString(), 500, false))
    }
}
