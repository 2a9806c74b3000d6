/*
 * Lists the subscription states carried by AppEvent.OnC1DidTrack.
 */
package com.fenrevia.noz_shz.component.module.eventbus

enum class UserAboStatus {
    PREMIUM, BASIS, INAPPABO, OTHER, UNKNOWN, UNDEFINED
}
