package com.fenrevia.noz_shz.froomle

/**
 * Common base of every event sent to Froomle. The subclasses carry the JSON keys; a batch of them
 * goes out in one PageVisitEventRequestBody.
 */
abstract class FroomleBaseEvent
