package app.piano

import app.auth.login.Result
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.api.service.PianoService
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The Piano sign-in: login, logout and token check run through [pianoService] (see LoginFlow,
 * LogoutFlow, ValidateTokenFlow, CheckEntitlementsFlow); the session (tokens, user) lives in the
 * app's shared preferences, the granted entitlement and bundle ids of the last access-list check
 * in [resourceIds] and [bundleIds]. DataModule keeps one instance (getPianoComponent).
 */
class AuthService(val pianoService: PianoService) {

    /** Logs in at Piano; see LoginFlow for the results it emits. */
    fun login(email: String, password: String, paywall: Paywall): Flow<Result<Any?>> =
        flow { login(email, password, paywall, this@AuthService) }

    /** Logs out at Piano and clears the session; see LogoutFlow. */
    fun logoutFlow(): Flow<Result<Any?>> = flow { logout(this@AuthService) }

    /** Forgets the tokens, the user and the entitlements of the last check. */
    fun clearSession() {
        val prefs = prefs()
        prefs.removeSynchronously(SharedPreferencesModule.PIANO_ACCESS_TOKEN)
        prefs.removeSynchronously(SharedPreferencesModule.PIANO_REFRESH_TOKEN)
        prefs.removeSynchronously(SharedPreferencesModule.PIANO_UID)
        prefs.removeSynchronously(SharedPreferencesModule.USER_EMAIL)
        prefs.putBooleanSynchronously(SharedPreferencesModule.IS_USER_LOGGED_IN, false)
        resourceIds = ArrayList()
        bundleIds = ArrayList()
        customerTypeCache = ArrayList()
    }

    fun isLoggedIn(): Boolean = UserSessionStore.isLoggedIn()

    fun statusCode(): Int = checkStatus()

    /**
     * The stored session. String getters answer SharedPreferencesModule.KEY_NOT_FOUND for a value
     * that is not stored.
     */
    object UserSessionStore {
        @JvmStatic
        fun isLoggedIn(): Boolean = prefs().stringIsValid(getAccessToken())

        @JvmStatic
        fun getEmail(): String = prefs().getStringSynchronously(SharedPreferencesModule.USER_EMAIL)

        @JvmStatic
        fun getAccessToken(): String =
            prefs().getStringSynchronously(SharedPreferencesModule.PIANO_ACCESS_TOKEN)

        @JvmStatic
        fun getUserId(): String = prefs().getStringSynchronously(SharedPreferencesModule.PIANO_UID)
    }

    companion object {
        /** External ids of the granted, valid standard entitlements (CheckEntitlementsFlow). */
        @JvmField
        var resourceIds: List<String> = ArrayList()

        /** External ids of the granted bundles (CheckEntitlementsFlow). */
        @JvmField
        var bundleIds: List<String> = ArrayList()

        /** The customer types of the session, as last worked out by [customerTypes]. */
        @JvmField
        var customerTypeCache: List<String> = ArrayList()

        /**
         * The customer types sent to the push SDK ("nozmhn_customertype") and kept in the
         * preference "piano_cached_customer_type" for ads and analytics: the user's granted
         * entitlement and bundle ids; none without a session. Worked out again after
         * [customerTypeCache] was emptied.
         */
        @JvmStatic
        fun customerTypes(): Array<String> {
            if (customerTypeCache.isEmpty() && UserSessionStore.isLoggedIn()) {
                customerTypeCache = (resourceIds + bundleIds).distinct()
            } else if (!UserSessionStore.isLoggedIn()) {
                customerTypeCache = ArrayList()
            }
            prefs().putStringSynchronously("piano_cached_customer_type", customerTypeCache.joinToString(","))
            return customerTypeCache.toTypedArray()
        }

        private fun prefs(): SharedPreferencesModule =
            App.instance.applicationComponent.getSharedPreferencesModule()

        /** The access token, or "" without a session. */
        @JvmStatic
        fun accessToken(): String =
            if (UserSessionStore.isLoggedIn()) UserSessionStore.getAccessToken() else ""

        /** The token this device's session holds, sent to validate it and to log it out. */
        @JvmStatic
        fun deviceId(): String = accessToken()

        /**
         * Stores the tokens of a login or token check and marks the user logged in. A null refresh
         * token keeps the stored one.
         */
        @JvmStatic
        fun saveTokens(accessToken: String, refreshToken: String?) {
            val prefs = prefs()
            prefs.putStringSynchronously(SharedPreferencesModule.PIANO_ACCESS_TOKEN, accessToken)
            if (refreshToken != null) {
                prefs.putStringSynchronously(SharedPreferencesModule.PIANO_REFRESH_TOKEN, refreshToken)
            }
            prefs.putBooleanSynchronously(SharedPreferencesModule.IS_USER_LOGGED_IN, true)
        }

        /** The API token sent with Piano calls: the config's apiType; "" when there is none. */
        @JvmStatic
        fun authType(apiType: String?): String = apiType ?: ""

        /**
         * 200 when the logged-in user holds a granted entitlement or bundle, 403 when logged in
         * without one, 401 without a session.
         */
        @JvmStatic
        fun checkStatus(): Int = when {
            !UserSessionStore.isLoggedIn() -> 401
            resourceIds.isNotEmpty() || bundleIds.isNotEmpty() -> 200
            else -> 403
        }

        /** Whether there is a session whose access can be checked. */
        @JvmStatic
        fun isReady(): Boolean = UserSessionStore.isLoggedIn()

        /** The status known from the last access-list check; 0 while none is known. */
        @JvmStatic
        fun getStoredId(): Int =
            if (resourceIds.isEmpty() && bundleIds.isEmpty()) 0 else checkStatus()
    }
}
