/*
 * Holds a request's URL and optional data, plus a finished flag.
 */
package app.statemachine

class PendingRequest(val url: String, val data: String?) : PlayerControls {

    var finished: Boolean = false
}
