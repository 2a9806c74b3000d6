/*
 * Turns TopicsRequestParams into the platform's GetTopicsRequest by copying the SDK name and
 * record-observation flag, for use with the TopicsManager held by the base class.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint

@SuppressLint("NewApi", "ClassVerificationFailure")

class TopicsServiceImpl(mTopicsManager: TopicsManager)
	: TopicsServiceBase(mTopicsManager) {

	override fun toPlatformRequest(request: TopicsRequestParams): GetTopicsRequest {
		return GetTopicsRequest.Builder()
			.setAdsSdkName(request.adsSdkName)
			.setShouldRecordObservation(request.shouldRecordObservation)
			.build()
	}

}
