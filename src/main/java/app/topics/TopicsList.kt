/*
 * Wraps a topic list compared without regard to order; equals and hashCode both go through
 * HashSet, so they stay consistent.
 */
package app.topics

import java.util.Objects

class TopicsList(val topics: List<Topic>) {

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is TopicsList) {
			return false
		}

		if (topics.size != other.topics.size) {
			return false
		}

		// Counts are ignored: [a, a, b] and [a, b, b] have equal size and equal sets, so they are
		// equal.
		return HashSet(this.topics) == HashSet(other.topics)
	}

	override fun hashCode(): Int {
		return Objects.hash(HashSet(topics))
	}

	override fun toString(): String {
		return "Topics=$topics"
	}
}
