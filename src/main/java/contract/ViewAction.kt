package contract

import access.AccessCheck

/**
 * A user action on a view that needs the access check first; it receives the check's answer.
 */
interface ViewAction : AccessCheck.Callback
