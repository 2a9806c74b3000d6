/*
 * Value object for a topics request: equality and hash cover both fields, and the no-arg
 * constructor gives an empty SDK name with recording off.
 */
package app.topics

class TopicsRequestParams(
		val adsSdkName: String,
		val shouldRecordObservation: Boolean
) {

	companion object {}

	constructor() : this("", false)

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is TopicsRequestParams) {
			return false
		}

		return adsSdkName == other.adsSdkName && this.shouldRecordObservation == other.shouldRecordObservation
	}

	override fun hashCode(): Int {
		val result = adsSdkName.hashCode() * 31

		// 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the result is
		// 31 times the name hash plus the flag hash.
		return result + (
				if (shouldRecordObservation) 1231
				else 1237
				)
	}

	override fun toString(): String {
		return "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
	}

}
