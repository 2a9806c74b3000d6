/*
 * Holds immutable data types for the responses of login, token validation and access-listing
 * calls, plus the claims of a JWT user token. An AccessListResponse nests a list of
 * AccessListData, and each of those pairs one AccessListResource with one AccessListUser. A
 * PianoLoginResponse carries a list of ErrorCode values.
 */
package com.fenrevia.noz_shz.data.api.model.piano

/**
 * None of the nested classes extends PianoModels, so it only groups them under one name and is
 * never instantiated itself.
 */
sealed class PianoModels {

    /**
     * expires_in is an Int here but a Long in PianoValidationResponse, so sharing code between the
     * two needs an explicit conversion.
     */
    data class PianoLoginResponse(
        val access_token: String,
        val token_type: String,
        val refresh_token: String,
        val expires_in: Int,
        val email_confirmation_required: Boolean,
        val extend_expired_access_enabled: Boolean,
        val error_code_list: List<ErrorCode>,
        val force_show_captcha: Boolean
    )

    /**
     * Unlike the login response, email_confirmation_required is nullable and there is no refresh
     * token.
     */
    data class PianoValidationResponse(
        val access_token: String,
        val token_type: String,
        val expires_in: Long,
        val email_confirmation_required: Boolean?,
        val extend_expired_access_enabled: Boolean,
        val authorized_by_sso: Boolean,
        val error : String,
        val error_description: String
    )

    /**
     * Access/List API
     */
    data class AccessListResponse(
        val code: Int,
        val ts: Long,
        val limit: Int,
        val offset: Int,
        val total: Int,
        val count: Int,
        val accesses: List<AccessListData>
    )

    /**
     * start_date and expire_date are nullable, so comparisons need a null check first. custom_data
     * is Any? and must be cast before use.
     */
    data class AccessListData(
        val access_id: String?,
        val parent_access_id: String?,
        val granted: Boolean,
        val resource: AccessListResource,
        val user: AccessListUser,
        val start_date: Long?,
        val custom_data: Any?,
        val expire_date: Long?,
        val can_revoke_access: Boolean
    )

    data class AccessListResource(
        val rid: String,
        val aid: String,
        val deleted: Boolean,
        val disabled: Boolean,
        val create_date: Long,
        val update_date: Long,
        val publish_date: Long,
        val name: String,
        val description: String?,
        val image_url: String?,
        val type: String,
        val type_label: String,
        val purchase_url: String?,
        val resource_url: String?,
        val external_id: String?,
        val is_fbia_resource: Boolean,
        val bundle_type: String?,
        val bundle_type_label: String?
    )

    /**
     * Only email, uid and create_date are non-null; every name and image field may be absent.
     */
    data class AccessListUser(
        val first_name: String?,
        val last_name: String?,
        val personal_name: String?,
        val email: String,
        val uid: String,
        val image1: String?,
        val create_date: Long
    )

    /**
     * Gemeinsame Modelle
     */
    data class ErrorCode(
        val message: String
    )

    /**
     * iss, sub, aud, exp, iat and jti are the standard JWT claims. exp and iat are numeric Longs,
     * while login_timestamp is kept as a String.
     */
    data class JwtUserInfo(
        val iss: String,
        val sub: String,
        val aud: String,
        val login_timestamp: String,
        val given_name: String?,
        val family_name: String?,
        val email: String,
        val exp: Long,
        val iat: Long,
        val jti: String,
        val passwordType: String,
        val r: Boolean,
        val ls: String
    )
}
