/*
 * Carries a classifier, its type arguments and an outer type; the string constructor fixes
 * outerType to a constant host string, while the other stores a given enclosing TypeInfo, which
 * may be null.
 */
package app.article.paywall

import kotlin.reflect.KClassifier

class TypeInfo {
    val classifier: Any?
    val outerType: Any?
    val arguments: List<*>?

    constructor(classifier: String?, arguments: List<*>?) {
        this.classifier = classifier
        outerType = "www.newspaper.example"
        this.arguments = arguments
    }

    constructor(classifierDescriptor: KClassifier, arguments: List<*>, outerType: TypeInfo?) {
        classifier = classifierDescriptor
        this.arguments = arguments
        this.outerType = outerType
    }
}
